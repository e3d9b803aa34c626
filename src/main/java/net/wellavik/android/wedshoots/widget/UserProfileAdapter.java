/*
 * Shows profile items by forwarding every BaseAdapter call, scroll-state change and video control
 * to a UserProfileAdapterDelegate built in the constructor. The delegate receives this adapter
 * together with the session, account id, cell layout, mode and callback, and holds the items and
 * the video state. Each method checks the delegate for null and otherwise returns a fixed default:
 * 0, null, false or an empty list.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.widget.delegates.UserProfileAdapterDelegate;

import org.json.JSONObject;

public class UserProfileAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Private and assigned only in the constructor, so it is set for the whole life of the
     * adapter.
     */
    private UserProfileAdapterDelegate mUserProfileAdapterDelegate;

    /**
     * Hands this adapter itself to the delegate along with the caller's arguments.
     */
    public UserProfileAdapter(Context context, Session session, String accountId, int listViewCell, int mode,
                              UserProfileAdapterDelegate.GridViewAdapterDelegate adapterDelegate) {
        mUserProfileAdapterDelegate = new UserProfileAdapterDelegate(context, this, session, accountId, listViewCell,
                mode, adapterDelegate);
    }

    @Override
    public int getCount() {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getItem(position) : null;
    }

    /**
     * Every item reports id 0, so ids cannot tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getView(position, view, viewGroup) : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Left empty, so scroll positions are not passed on; of the two scroll callbacks, only state
     * changes reach the delegate.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setMode(int mode) {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.setMode(mode);
        }
    }

    public void clearItems() {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.clearItems();
        }
    }

    public void setNumColumns(int viewSectionType) {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.setNumColumns(viewSectionType);
        }
    }

    public void addItemsToList(ArrayList<JSONObject> items) {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.addItemsToList(items);
        }
    }

    public String getPhotoId(int position) {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getPhotoId(position) : null;
    }

    /**
     * Without a delegate, each call returns a new empty list, so items added to it are not kept
     * anywhere.
     */
    public CopyOnWriteArrayList<JSONObject> getItems() {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getItems() : new CopyOnWriteArrayList<JSONObject>();
    }

    /**
     * Falls back to position 0, which is also a valid index.
     */
    public int getPositionOpened() {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getPositionOpened() : 0;
    }

    public void pauseVideo() {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.pauseVideo();
        }
    }

    public void destroyVideo() {
        if (mUserProfileAdapterDelegate != null) {
            mUserProfileAdapterDelegate.destroyVideo();
        }
    }

    public int getMode() {
        return mUserProfileAdapterDelegate != null ? mUserProfileAdapterDelegate.getMode() : 0;
    }

    public boolean isVideoPlaying() {
        return mUserProfileAdapterDelegate != null && mUserProfileAdapterDelegate.isVideoPlaying();
    }

    /**
     * Unlike the other methods, this one falls back to true, so a missing delegate counts the
     * video cell as visible.
     */
    public boolean isVideoCellVisible(int firstVisibleItem, int lastVisibleItem) {
        return mUserProfileAdapterDelegate == null || mUserProfileAdapterDelegate.isVideoCellVisible(
                firstVisibleItem, lastVisibleItem);
    }
}
