/*
 * List-row form of the table holder that adds the row's view binding, user info, like and comment
 * counts, and action buttons.
 */
package net.wellavik.android.wedshoots.widget.holders;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import net.wellavik.android.wedshoots.databinding.ListAdapterItemAlbumPhotoListBinding;

public class HolderMediaTableList extends HolderMediaTable {

    // Only in HolderMediaTableList
    public ListAdapterItemAlbumPhotoListBinding binding;
    public RelativeLayout rlPhotoContainer;

    public ViewGroup llBottom;
    public TextView tvDate;
    public RelativeLayout rlLeftContainer;

    // User info layout
    public FrameLayout flAvatar;
    public RoundedImageView avatar;
    public TextView tvAvatarLetter;
    public TextView tvUserName;
    public ImageView deleted;

    public ImageView ivLikeAnimation;

    // Bottom layout
    public TextView tvNumLikes;
    public ImageView ivLikes;
    public LinearLayout likesBlock;

    // Button actions layout
    public ImageView ivUserActions;
    public ImageView ivCommentsButton;
    public ImageView ivLikeButton;
    public boolean liked;

    public LinearLayout commentsBlock;
    public TextView tvNumComments;

    /**
     * Hides the inherited HolderMediaTable.userId; which field is read depends on the reference's
     * declared type.
     */
    public String userId;
    public String userName;


}
