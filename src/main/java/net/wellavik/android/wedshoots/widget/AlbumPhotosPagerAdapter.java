/*
 * Feeds a ViewPager from a cursor of album media by forwarding page creation, album code, cursor
 * swaps, listener setup and video controls to an AlbumPhotosPagerAdapterDelegate built in the
 * constructor. Each page's key object is the page View itself, so the pager matches pages by
 * identity and discarding a page removes that view from the container. swapCursor replaces the
 * data and then notifies the pager so it recounts pages.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate;

public class AlbumPhotosPagerAdapter extends PagerAdapter {

    private AlbumPhotosPagerAdapterDelegate mAlbumPhotosPagerAdapterDelegate;

    public AlbumPhotosPagerAdapter(Context context, Cursor cursor, String idMediaToAutoplay) {
        mAlbumPhotosPagerAdapterDelegate = new AlbumPhotosPagerAdapterDelegate(context, cursor);
        // The autoplay media id is handed to the delegate right after it is created and before any
        // page is built.
        mAlbumPhotosPagerAdapterDelegate.setIdMediaToAutoplay(idMediaToAutoplay);
        notifyDataSetChanged();
    }

    /**
     * The page count comes from the delegate, and 0 is returned if it is absent.
     */
    public int getCount() {
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            return mAlbumPhotosPagerAdapterDelegate.getCount();
        }else{
            return 0;
        }

    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Positions at or past the delegate's count give null instead of a page.
        if(mAlbumPhotosPagerAdapterDelegate != null && position < mAlbumPhotosPagerAdapterDelegate.getCount()) {
            return mAlbumPhotosPagerAdapterDelegate.instantiateItem(container, position);
        }else {
            return null;
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the key back to a View, which matches the identity check in isViewFromObject.
        container.removeView((View)object);
    }

    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setAlbumCode(String albumCode) {
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.setAlbumCode(albumCode);
        }
    }

    public void swapCursor(Cursor cursor) {
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.swapCursor(cursor);
        }
        // Notifies even when no delegate exists, so the pager always recounts after a swap.
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            return mAlbumPhotosPagerAdapterDelegate.getCursor();
        }
        return null;
    }

    public AlbumPhotosPagerAdapterDelegate.AlbumPhoto getAlbumPhoto(int index) {
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            return mAlbumPhotosPagerAdapterDelegate.getAlbumPhoto(index);
        }
        return null;
    }

    public void pauseVideo(){
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.pauseVideo();
        }
    }

    public void destroyVideo(){
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.destroyVideo();
        }
    }

    public void setAlbumPhotoListener(AlbumPhotosPagerAdapterDelegate.AlbumPhotoListener listener){
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.setAlbumPhotoListener(listener);
        }
    }

    public void updatePlayerViewAfterScreenRotated(){
        if(mAlbumPhotosPagerAdapterDelegate != null) {
            mAlbumPhotosPagerAdapterDelegate.updatePlayerViewAfterScreenRotated();
        }
    }
}
