/*
 * Holds the views and download state for one row showing a user's avatar, an activity icon and
 * text, a date and an optional photo. Two bitmap consumers fill the avatar and photo when
 * downloads arrive, and each ignores results whose URL no longer matches the one stored here, so a
 * reused row does not show another row's image. When the matching avatar download returns no
 * bitmap, the row falls back to a coloured background with the user's letter.
 */
package net.wellavik.android.wedshoots.widget.holders;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.graphics.BitmapDownloadManager;

import java.net.URL;

import net.wellavik.android.wedshoots.util.Utils;

public class HolderActivity {

    //------------------------------------------------------------------------------------------------------------------
    // ATTRIBUTES
    //------------------------------------------------------------------------------------------------------------------

    public RoundedImageView avatarImageView;
    public TextView tvAvatarLetter;
    public Group avatarFrameLayout;
    public ImageView deletedImageView;
    public ImageView photoImageView;

    /**
     * The consumers compare incoming URLs against these fields, so they must be set before a
     * download is requested.
     */
    public URL avatarURL;
    public URL photoURL;
    public boolean avatarDownloaded = false;
    public boolean photoDownloaded = false;
    public ImageView activityIconImageView;
    public TextView activityTextView;
    public TextView dateTextView;
    public String userId;
    public String valid;
    public String userName;




    /**
     * Avatar bitmap consumer
     */
    public BitmapDownloadManager.BitmapConsumer avatarBitmapConsumer = new BitmapDownloadManager.BitmapConsumer()
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onBitmapAvailable(URL url, Bitmap bitmap)
        {
            // If the URL is not null and the URL corresponds to the saved one
            if (url != null && url.equals(avatarURL))
            {
                // Copy the bitmap to the holder view
                if (bitmap != null) {
                    // The letter is made INVISIBLE rather than GONE, so it keeps its layout space
                    // behind the real avatar.
                    tvAvatarLetter.setVisibility(View.INVISIBLE);
                    avatarImageView.setImageBitmap(bitmap);
                } else {
                    manageDefaultAvatar();
                }

                // Set even when the bitmap was null, so the default avatar also counts as
                // finished.
                avatarDownloaded = true;

            }
        }
    };

    /**
     * The colour comes from userId and the letter from userName, so both should be set before this
     * runs.
     */
    public void manageDefaultAvatar() {
        avatarImageView.setImageBitmap(null);
        avatarImageView.setBackgroundColor(Utils.getUserColor(userId));
        tvAvatarLetter.setText(Utils.getUserLetter(userName));
        tvAvatarLetter.setVisibility(View.VISIBLE);
    }

    /**
     * Photo bitmap consumer
     */
    public BitmapDownloadManager.BitmapConsumer photoBitmapConsumer = new BitmapDownloadManager.BitmapConsumer()
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onBitmapAvailable(URL url, Bitmap bitmap)
        {
            // If the URL is not null and the URL corresponds to the saved one
            if (url != null && url.equals(photoURL))
            {
                // Copy the bitmap to the holder view
                photoImageView.setImageBitmap(bitmap);
            }
        }
    };


}
