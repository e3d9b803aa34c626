/*
 * Grid-cell form of the table holder that adds avatar, letter, deleted-marker and like-animation
 * views.
 */
package net.wellavik.android.wedshoots.widget.holders;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class HolderMediaTableGrid extends HolderMediaTable {

    // Only in HolderMediaTableGrid
    public FrameLayout flAvatar;
    public TextView tvAvatarLetter;
    public RoundedImageView avatar;
    public ImageView deleted;
    public ImageView ivLikeAnimation;
    /**
     * This declaration hides HolderMediaTable.userId, so code holding a HolderMediaTable reference
     * reads a different field than code holding this type.
     */
    public String userId;
}
