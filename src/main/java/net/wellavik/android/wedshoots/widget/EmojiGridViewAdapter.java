/*
 * Builds one square image cell per name in the list, loading each name's thumbnail from the app
 * assets and showing a bundled heart drawable when that load returns null. A new ImageView is
 * created on every getView call. Each cell gets 8 dp of padding and is sized to the pixel size
 * passed to the constructor.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.Utils;

public class EmojiGridViewAdapter extends BaseAdapter{

    private Context mContext;
    private String[] mEmojisList;
    private int mEmojiSize;
    private float mDensity;

    public EmojiGridViewAdapter(Context context, String[] emojisList, int emojiSize, float density){
        mContext = context;
        // A null list is replaced by an empty array, so getCount returns 0 and getView is never
        // asked for a position.
        if(emojisList != null){
            mEmojisList = emojisList;
        }else{
            mEmojisList = new String[0];
        }
        mEmojiSize = emojiSize;
        mDensity = density;
    }

    @Override
    public int getCount() {
        return mEmojisList.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView emojiView = new ImageView(mContext);

        // The asset path is the thumbnails directory and the entry name joined by a slash.
        Drawable img = Utils.getDrawableFromAsset(mContext, Constants.Emojis.Dirs.DIR_THUMBNAILS + "/" + mEmojisList[position]);
        if(img!= null){
            emojiView.setImageDrawable(img);
        }else{
            emojiView.setImageResource(R.drawable.big_heart);
        }

        // Converts 8 dp to pixels; for example, density 2.0 gives 16 px on each side, and density
        // 1.5 gives 12 px after the cast truncates.
        int padding = (int) (8 * mDensity);
        emojiView.setPadding(padding, padding, padding , padding);

        // Width and height are both mEmojiSize, so every cell is square whatever the thumbnail's
        // own shape.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(mEmojiSize, mEmojiSize);
        emojiView.setLayoutParams(layoutParams);

        return emojiView;
    }
}
