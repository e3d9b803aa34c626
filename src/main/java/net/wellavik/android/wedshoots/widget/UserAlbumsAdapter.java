/*
 * Shows a cursor of albums as a list of text rows and turns single rows into Album values.
 * bindView makes each row label using the same rule as Album.getAlbumName. It highlights the row
 * whose album_code equals currentAlbumCode, and it adds ring and edit icons when owner_id equals
 * userLoginId. Both strings start empty and the setters store null as empty, so the equals calls
 * in bindView never run on null. getAlbum moves the cursor to a position and copies that row into
 * an Album.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import net.wellavik.android.wedshoots.R;

public class UserAlbumsAdapter extends CursorAdapter {

    /**
     * Changing this through the setter calls notifyDataSetChanged, so the highlight is redrawn at
     * once. setUserLoginId does not, so a new login id shows only when rows are next bound.
     */
    private String currentAlbumCode = "";
    private String userLoginId = "";

    /**
     * bindView and getAlbum look up columns by these names, and the list includes the _id column
     * that CursorAdapter requires.
     */
    public static String[] PROJECTION = { "_id", "title",  "owner", "owner_id", "fiance", "album_code", "lock_status", "download_images", "share_images", "is_owner"};

    public String getCurrentAlbumCode() {
        return currentAlbumCode;
    }

    public void setCurrentAlbumCode(String currentAlbumCode) {
        if(currentAlbumCode != null) {
            this.currentAlbumCode = currentAlbumCode;
        }else{
            this.currentAlbumCode = "";
        }
        notifyDataSetChanged();
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        if(userLoginId != null) {
            this.userLoginId = userLoginId;
        }else{
            this.userLoginId = "";
        }
    }

    /**
     * A snapshot of one album row. The lock, download and share flags are kept as the raw ints
     * read from the cursor.
     */
    public static class Album{

        private String title;
        private String owner;
        private String ownerId;
        private String fiance;
        private String code;
        private int lockStatus;
        private int downloadImages;
        private int shareImages;
        private boolean isOwner;


        public Album(String title, String owner, String ownerId, String fiance, String code, int lockStatus, int downloadImages, int shareImages, boolean isOwner) {
            this.title = title;
            this.owner = owner;
            this.ownerId = ownerId;
            this.fiance = fiance;
            this.code = code;
            this.lockStatus = lockStatus;
            this.downloadImages = downloadImages;
            this.shareImages = shareImages;
            this.isOwner = isOwner;
        }

        public String getOwner() {
            return owner;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getFiance() {
            return fiance;
        }

        public String getCode() {
            return code;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        /**
         * Title wins if it is non-empty. Otherwise a non-empty fiance gives the owner_and_fiance
         * string formatted with owner then fiance. Otherwise the result is owner alone, which may
         * be null. For example, title "" with owner "A" and fiance "B" formats with "A", "B".
         */
        public String getAlbumName(Context context) {
            String albumName = owner;
            if(title != null && title.length() > 0){
                albumName = title;
            }else if(fiance != null && fiance.length() > 0){
                albumName = String.format(context.getString(R.string.owner_and_fiance), owner, fiance);
            }
            return albumName;
        }

        public boolean isOwnerOfAlbum(){
            return isOwner;
        }

        public String getTitle() {
            return title;
        }

        public int getDownloadImages() {
            return downloadImages;
        }

        public int getShareImages() {
            return shareImages;
        }
    }

    public UserAlbumsAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // when the view is created.
        return inflater.inflate(R.layout.list_adapter_item_user_album, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The layout's root view must be a TextView for this cast to succeed.
        TextView textView = (TextView)view;

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String owner = cursor.getString(cursor.getColumnIndex("owner"));
        String ownerId = cursor.getString(cursor.getColumnIndex("owner_id"));
        String fiance = cursor.getString(cursor.getColumnIndex("fiance"));
        String code = cursor.getString(cursor.getColumnIndex("album_code"));

        // Same naming rule as Album.getAlbumName, so a change to one should be made in the other
        // as well.
        String albumName = owner;
        if(title != null && title.length() > 0){
            albumName = title;
        }else if(fiance != null && fiance.length() > 0){
            albumName = String.format(context.getString(R.string.owner_and_fiance), owner, fiance);
        }

        // Stores the album code on the view as its tag.
        textView.setTag(code);

        // Both branches set the background because recycled views keep the previous row's color. A
        // row with a null code compares unequal and gets white.
        if(!currentAlbumCode.equals(code)) {
            textView.setBackgroundResource(android.R.color.white);
        }else {
            textView.setBackgroundResource(R.color.light_green);
        }

        textView.setText(albumName);

        // The icon is rings on the left and edit on the right for the user's own albums. Passing
        // all zeros clears icons left over from a recycled row.
        if(!userLoginId.equals(ownerId)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rings, 0, R.drawable.ic_edit_small, 0);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public Album getAlbum(int position){
        Cursor localCursor = this.getCursor();

        // Requires a cursor to be set. A position outside the cursor's rows makes moveToPosition
        // fail, and the method returns null.
        if(!localCursor.moveToPosition(position))
        {
            return null;
        }

        String tmp = localCursor.getString(localCursor.getColumnIndex("is_owner"));
        // is_owner is read as text, and only the exact string "1" counts as owner; null, "0" or
        // any other value gives false.
        boolean owner = tmp != null && tmp.compareTo("1") == 0;

        return new Album(localCursor.getString(localCursor.getColumnIndex("title")),
                localCursor.getString(localCursor.getColumnIndex("owner")),
                localCursor.getString(localCursor.getColumnIndex("owner_id")),
                localCursor.getString(localCursor.getColumnIndex("fiance")),
                localCursor.getString(localCursor.getColumnIndex("album_code")),
                localCursor.getInt(localCursor.getColumnIndex("lock_status")),
                localCursor.getInt(localCursor.getColumnIndex("download_images")),
                localCursor.getInt(localCursor.getColumnIndex("share_images")),
                owner);
    }
}
