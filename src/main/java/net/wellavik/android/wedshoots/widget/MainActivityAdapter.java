/*
 * A list adapter that hands almost all of its work to a MainActivityAdapterDelegate built in its
 * constructor. The adapter passes itself to the delegate so the delegate can refer back to it.
 * Every forwarding method first checks the delegate for null. With no delegate, most methods
 * return 0, null or false, but isVideoCellVisible returns true. The row count depends on a
 * connection check: until the app-wide firstOpenWithInternet flag has been set, the adapter
 * reports zero rows and rechecks the connection on each getCount call. Cursor handling, photo
 * downloads and video playback all go through the delegate.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.delegates.MainActivityAdapterDelegate;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;

public class MainActivityAdapter extends BaseAdapter {

    /**
     * Assigned only in the constructor.
     */
    private MainActivityAdapterDelegate mMainActivityAdapterDelegate;

    public MainActivityAdapter(Context context, Session session, String codeAlbum, int mode, int columnCount){
        mMainActivityAdapterDelegate = new MainActivityAdapterDelegate(context, this, session, codeAlbum, mode, columnCount);
    }

    @Override
    public int getCount() {
        int count = 0;

        // Once an internet connection has been seen, the flag stays set
        if(!WedshootsApplication.firstOpenWithInternet){
            WedshootsApplication.firstOpenWithInternet = Utils.hasInternetConnection();
        }

        // If no connection has yet been seen, the count stays 0 and the list shows no rows even
        // when the delegate has data.
        if(WedshootsApplication.firstOpenWithInternet && mMainActivityAdapterDelegate != null){
            count = mMainActivityAdapterDelegate.getCount();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object or row id is exposed through the adapter, and every position reports id
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when there is no delegate.
        View vi = null;
        if(mMainActivityAdapterDelegate != null){
            vi = mMainActivityAdapterDelegate.getView(position, convertView, parent);
        }
        return vi;
    }

    public void refreshCursor(){
        if(mMainActivityAdapterDelegate != null){
            mMainActivityAdapterDelegate.refreshCursor();
        }
    }

    public void pauseVideo(){
        if(mMainActivityAdapterDelegate != null){
            mMainActivityAdapterDelegate.pauseVideo();
        }
    }

    public void destroyVideo(){
        if(mMainActivityAdapterDelegate != null){
            mMainActivityAdapterDelegate.destroyVideo();
        }
    }

    public int getMode(){
        if(mMainActivityAdapterDelegate != null) {
            return mMainActivityAdapterDelegate.getMode();
        }
        return 0;
    }

    public boolean isVideoPlaying(){
        return mMainActivityAdapterDelegate != null && mMainActivityAdapterDelegate.isVideoPlaying();
    }

    public boolean isVideoCellVisible(int i, int j){
        // With no delegate, every cell counts as visible, unlike the other queries, which fall
        // back to false, 0 or null.
        return mMainActivityAdapterDelegate == null || mMainActivityAdapterDelegate.isVideoCellVisible(i, j);
    }

    public Cursor getCursor(){
        if(mMainActivityAdapterDelegate != null) {
            return mMainActivityAdapterDelegate.getCursor();
        }
        return null;
    }

    public void setCursor(Cursor cursor){
        if(mMainActivityAdapterDelegate != null) {
            mMainActivityAdapterDelegate.setCursor(cursor);
        }
    }

    /**
     * Forwards to the delegate's downloadPhoto along with the holder the photo belongs to.
     */
    public void onDownloadPhoto(HolderMediaTable holder, String url){
        if(mMainActivityAdapterDelegate != null) {
            mMainActivityAdapterDelegate.downloadPhoto(holder, url);
        }
    }
}
