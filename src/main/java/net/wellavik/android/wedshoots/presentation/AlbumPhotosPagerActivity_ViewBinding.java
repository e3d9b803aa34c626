/*
 * Binds twenty views of an AlbumPhotosPagerActivity. The constructor finds each one under a root
 * view by resource id and assigns it to the matching activity field. unbind sets those same twenty
 * fields back to null. No click listeners are attached, so unbind has nothing else to undo. The
 * target field is the only state, and it shows whether the binding is still live.
 */
package net.wellavik.android.wedshoots.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.wellavik.android.wedshoots.R;

public class AlbumPhotosPagerActivity_ViewBinding implements Unbinder {
  private AlbumPhotosPagerActivity target;

  @UiThread
  public AlbumPhotosPagerActivity_ViewBinding(AlbumPhotosPagerActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPhotosPagerActivity_ViewBinding(AlbumPhotosPagerActivity target, View source) {
    // Kept so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup fails at once if the id is absent under source or the view is not of the given
    // class. The quoted string names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.ownerTextView = Utils.findRequiredViewAsType(source, R.id.owner, "field 'ownerTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
    target.likesCountTextView = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'likesCountTextView'", TextView.class);
    target.commentsCountTextView = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'commentsCountTextView'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", ConstraintLayout.class);
    target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.ivOption1, "field 'ivOption1'", ImageView.class);
    target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.ivOption2, "field 'ivOption2'", ImageView.class);
    target.ivOption3 = Utils.findRequiredViewAsType(source, R.id.ivOption3, "field 'ivOption3'", ImageView.class);
    target.ivOption4 = Utils.findRequiredViewAsType(source, R.id.ivOption4, "field 'ivOption4'", ImageView.class);
    target.ivOption5 = Utils.findRequiredViewAsType(source, R.id.ivOption5, "field 'ivOption5'", ImageView.class);
    target.rlLeftContainer = Utils.findRequiredViewAsType(source, R.id.rlLeftContainer, "field 'rlLeftContainer'", RelativeLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundedImageView.class);
    target.tvAvatarLetter = Utils.findRequiredViewAsType(source, R.id.tvAvatarLetter, "field 'tvAvatarLetter'", TextView.class);
    target.deleted = Utils.findRequiredViewAsType(source, R.id.deleted, "field 'deleted'", ImageView.class);
    target.pbLikeAnimation = Utils.findRequiredViewAsType(source, R.id.pbLikeAnimation, "field 'pbLikeAnimation'", CircularProgressBar.class);
    // A ConstraintLayout Group acts on a set of referenced views rather than containing them, so
    // its visibility applies to all of those views together.
    target.topFooter = Utils.findRequiredViewAsType(source, R.id.all_footer, "field 'topFooter'", Group.class);
    target.roundedSeparator = Utils.findRequiredViewAsType(source, R.id.separator_point, "field 'roundedSeparator'", RoundedImageView.class);
    target.photoLikes = Utils.findRequiredViewAsType(source, R.id.photoLikes, "field 'photoLikes'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPhotosPagerActivity target = this.target;
    // Clearing target before the fields means a second call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds its views through any of these twenty
    // fields.
    target.viewPager = null;
    target.ownerTextView = null;
    target.dateTextView = null;
    target.likesCountTextView = null;
    target.commentsCountTextView = null;
    target.rlTop = null;
    target.llBottom = null;
    target.ivOption1 = null;
    target.ivOption2 = null;
    target.ivOption3 = null;
    target.ivOption4 = null;
    target.ivOption5 = null;
    target.rlLeftContainer = null;
    target.avatar = null;
    target.tvAvatarLetter = null;
    target.deleted = null;
    target.pbLikeAnimation = null;
    target.topFooter = null;
    target.roundedSeparator = null;
    target.photoLikes = null;
  }
}
