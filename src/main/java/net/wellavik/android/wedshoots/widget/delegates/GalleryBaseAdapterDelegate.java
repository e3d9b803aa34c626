/*
 * Provides the shared binding logic for album photo adapters that show media cells either as a
 * grid (mode 0) or as a list (mode 1). The owning adapter calls init once with the session, then
 * uses the holder builders, sizing, media-type, avatar, like and user-action helpers while it
 * binds each row. Like requests go through LikePhoto, and the outcome is passed to two empty
 * public hooks, manageLikeAnimation and manageLikeClickedFinished, which a subclass can override.
 * List-mode video playback is handed to a VideoPlayerListDelegate created in init, and pauseVideo
 * and destroyVideo simply forward to it. The user-actions sheet builds its entries from album
 * permissions and maps the chosen entry back to a ListItemListener callback.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.graphics.BitmapDownloadManager;
import egle.android.util.JSONRPCResponse;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.LikePhoto;
import net.wellavik.android.wedshoots.camera.widgets.UploadProgressView;
import net.wellavik.android.wedshoots.databinding.ListAdapterItemAlbumPhotoListBinding;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.HumanReadableDateFormat;
import net.wellavik.android.wedshoots.util.ReviewsHelper;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.util.views.BottomSheetDialog;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableGrid;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class GalleryBaseAdapterDelegate {

    protected BaseAdapter mBaseAdapter;
    /**
     * The context is cast to Activity for grid sizing and to BaseActivity for the review prompt
     * and the options sheet, so it must be a BaseActivity.
     */
    protected Context mContext;

    protected String albumCode;
    protected Session.Album album;
    protected Session session;
    protected String idPhone;
    protected HumanReadableDateFormat humanReadableDateFormat;

    /* mode GRID = 0; LIST = 1*/
    protected int mode = 0;
    /**
     * Read only in grid mode, to work out the cell width.
     */
    protected int numColumns = 0;
    protected VideoPlayerListDelegate mVideoPlayerDelegate = null;
    /**
     * Screen width in pixels, used as the list-mode photo container height so list photos come out
     * square at full width.
     */
    protected int screenSize = 0;

    /**
     * Must run before any other method, because nothing else assigns the context, session or mode.
     * It needs session.getAlbum() to be non-null.
     */
    protected void init(Context c, BaseAdapter baseAdapter, Session session,
                        String idPhone, int mode,
                        int numColumns) {
        this.mContext = c;
        this.mBaseAdapter = baseAdapter;
        this.session = session;
        this.albumCode = session.getAlbum().getCode();
        this.album = session.getAlbum();
        this.idPhone = idPhone;
        this.mode = mode;
        this.numColumns = numColumns;
        // The delegate is created only here, so the null checks elsewhere matter only for calls
        // made before init.
        mVideoPlayerDelegate = new VideoPlayerListDelegate(mContext);
        screenSize = c.getResources().getDisplayMetrics().widthPixels;
        this.humanReadableDateFormat = new HumanReadableDateFormat(Utils.getDateFormatterDDMMYYYHHMMFromAlbumCode(albumCode));
    }

    /**
     * Clears any bitmap left by a recycled row before showing the user's colour and initial letter
     * instead of a picture.
     */
    protected void manageDefaultAvatar(HolderMediaTableList holder, String userId, String userName) {
        holder.avatar.setImageBitmap(null);
        holder.avatar.setBackgroundColor(getUserColor(userId));
        holder.tvAvatarLetter.setText(getUserLetter(userName));
        holder.tvAvatarLetter.setVisibility(View.VISIBLE);
    }

    private String getUserLetter(String userName) {
        String userLetter;
        if (userName != null) {
            userLetter = Utils.getUserLetter(userName);
        } else {
            userLetter = "";
        }

        return userLetter;
    }

    /**
     * With a null user id, the colour falls back to the first entry of the avatar colour table.
     */
    private int getUserColor(String userId) {
        String[] avatarColors = Constants.Miscellaneous.AVATAR_COLORS;
        int userColor;
        if (userId != null) {
            userColor = Utils.getUserColor(userId);
        } else {
            userColor = Color.parseColor(avatarColors[0]);
        }
        return userColor;
    }

    /**
     * Grid mode only toggles the video badge, using INVISIBLE rather than GONE so the layout keeps
     * its space. List mode skips the row whose video is currently playing so its player is not
     * reset. It wires the play and full-screen listeners on other video rows and clears the video
     * container on non-video rows so recycled rows lose stale players. Any other mode value does
     * nothing.
     */
    protected void manageType(HolderMediaTable holderPhoto, int position) {
        if (mode == 0) {
            RelativeLayout ivSound = holderPhoto.getIvVideoIcon();
            if (isVideoType(holderPhoto) && ivSound != null) {
                ivSound.setVisibility(View.VISIBLE);
            } else if (!isVideoType(holderPhoto) && ivSound != null) {
                ivSound.setVisibility(View.INVISIBLE);
            }

        } else if (mode == 1) {
            if (isVideoType(holderPhoto) && !isVideoPlayingInCell(position)) {
                holderPhoto.showPlayVideo();
                if (mVideoPlayerDelegate != null)
                    mVideoPlayerDelegate.addListenerToVideoIcon(holderPhoto, position, albumCode, idPhone);
                if (mVideoPlayerDelegate != null)
                    mVideoPlayerDelegate.addListenerToFullScreenIcon(holderPhoto);
            } else if (!isVideoType(holderPhoto)) {
                holderPhoto.hidePlayVideo();
                holderPhoto.getRlVideoContainer().removeAllViews();
            }
        }
    }

    /**
     * Returns true only when the delegate's texture view sits at this position and it reports that
     * playback is running.
     */
    private boolean isVideoPlayingInCell(int position) {
        boolean playing = false;
        if (mVideoPlayerDelegate != null && mVideoPlayerDelegate.getPositionTextureVideoView() == position) {
            playing = mVideoPlayerDelegate.isVideoPlaying();
        }
        return playing;
    }

    /**
     * A type string of "1" marks a video. A null holder or an empty type counts as not a video.
     */
    protected boolean isVideoType(HolderMediaTable holderPhoto) {
        return holderPhoto != null && !TextUtils.isEmpty(holderPhoto.getType()) && holderPhoto.getType().compareTo("1") == 0;
    }

    /**
     * A tap records the tracking event and then runs the full like flow with onlyManageAnimation
     * set to false.
     */
    protected void manageLikeClicked(final HolderMediaTableList holder, final int position, final String albumCode) {
        holder.ivLikeButton.setOnClickListener(v -> {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_LIKE_TOUCHED);
            like(holder, position, albumCode, false);
        });
    }

    /**
     * When onlyManageAnimation is set and the photo is already liked, only the animation replays
     * and no request is sent. If it is set but the photo is not liked, it falls through to the
     * network request. With no connection a toast is shown and the animation flag is left alone.
     */
    protected void like(final HolderMediaTableList holder, int position, String albumCode, boolean onlyManageAnimation) {
        if (onlyManageAnimation && holder.liked) {
            holder.enableIsShowingLikeAnimation();
            manageLikeAnimation(holder);
        } else if (Utils.hasInternetConnection()) {
            holder.enableIsShowingLikeAnimation();
            if (holder.photoId != null)
                new LikePhoto(albumCode, holder.photoId, mContext, (theAsyncTask, result) -> {
                    JSONRPCResponse jsonResult = (JSONRPCResponse) result;
                    Object obj = jsonResult.getResult();
                    if (jsonResult.getError() == null && obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) obj;
                        boolean liked = jsonObject.optBoolean("liked");
                        int numLikes = jsonObject.optInt("numLikes");
                        // Only a liked result counts toward the review prompt and plays the
                        // animation. An unliked result just resets the flag and the icon.
                        if (liked) {
                            ReviewsHelper.increaseNumLikesDone(mContext);
                            ((BaseActivity) mContext).manageOpenReviewView();
                            manageLikeAnimation(holder);
                            holder.ivLikeButton.setImageResource(R.drawable.ic_liked);
                        } else {
                            holder.disableIsShowingLikeAnimation();
                            holder.ivLikeButton.setImageResource(R.drawable.ic_like);
                        }
                        holder.tvNumLikes.setText(String.valueOf(numLikes));
                        // The keys here look like database column names; the values go to the hook
                        // together with the same data as plain arguments.
                        ContentValues cvLike = new ContentValues();
                        cvLike.put("liked", liked);
                        cvLike.put("likes_count", numLikes);
                        manageLikeClickedFinished(cvLike, holder, position, liked, numLikes);
                    } else {
                        holder.hideProgressBarInLikeAnimation();
                        holder.disableIsShowingLikeAnimation();
                    }

                }).execute();
            else
                holder.disableIsShowingLikeAnimation();
        } else {
            Utils.showToastNoInternet(mContext);
        }
    }

    /**
     * Empty here; a subclass can override it to play the like animation.
     */
    public void manageLikeAnimation(HolderMediaTableList holder) {
    }

    /**
     * Empty here; a subclass can override it to store the new like state.
     */
    public void manageLikeClickedFinished(ContentValues cvLike, HolderMediaTableList holder, int position, boolean liked, int numLikes) {

    }

    protected void _manageAvatar(String urlAvatar, final HolderMediaTableList holder, final String userName, final String userId) {
        // The URL is stored in the view tag before the async request. The callback compares
        // against this tag, so a holder that was recycled for another user is not overwritten.
        // Example: a row requests avatar A and is then rebound to B, so the tag becomes B; when A
        // arrives, equals fails and the bitmap is dropped.
        holder.avatar.setTag(R.id.avatar, urlAvatar);
        // A null, empty or unparsable URL goes straight to the coloured letter avatar.
        if (urlAvatar != null && urlAvatar.compareTo("") != 0) {

            URL url = Utils.getURLFromString(urlAvatar);
            if (url != null) {
                BitmapDownloadManager bdm = BitmapDownloadManager.getInstance(mContext);
                bdm.requestBitmap(url, true, new BitmapDownloadManager.BitmapConsumer() {

                    @Override
                    public void onBitmapAvailable(URL url, Bitmap result) {
                        if (!urlAvatar.equals(holder.avatar.getTag(R.id.avatar))) {
                            return;
                        }
                        if (result != null) {
                            holder.avatar.setImageBitmap(result);
                            holder.tvAvatarLetter.setVisibility(View.INVISIBLE);
                        } else {
                            manageDefaultAvatar(holder, userId, userName);
                        }
                    }

                });
            } else {
                manageDefaultAvatar(holder, userId, userName);
            }
        } else {
            manageDefaultAvatar(holder, userId, userName);
        }
    }

    /**
     * Statuses 0 and 1 hide the deleted marker, while 3 and any other value show it.
     */
    protected void _manageDeletedImageAvatar(HolderMediaTableList holder, int status) {
        switch (status) {
            case 0:
            case 1:
                holder.deleted.setVisibility(View.GONE);
                break;

            case 3:
            default:
                holder.deleted.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * sidesPadding holds left, top, right and bottom in that order and needs at least four
     * entries. List mode makes the photo container full width and as tall as the screen is wide.
     * Grid mode sizes the whole cell from the column count and shortens its height by the padding
     * difference.
     */
    protected void _manageViewSizeAndPadding(View v, int[] sidesPadding) {
        if (mode == 1) {
            ((RelativeLayout) v.findViewById(R.id.rlPhotoContainer)).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize));
        } else {
            int cellWidthPx = Utils.getCellWidth((Activity) mContext, numColumns);
            v.setLayoutParams(new AbsListView.LayoutParams(cellWidthPx, cellWidthPx - getPaddingDifference(sidesPadding)));
        }

        v.setPadding(sidesPadding[0], sidesPadding[1], sidesPadding[2], sidesPadding[3]);
    }

    /**
     * Gives the configured grid padding minus the cell's own top and bottom padding. Example: with
     * a maximum of 8px and top and bottom of 2px each, it returns 4, so the cell height is the
     * width minus 4. If the cell padding exceeds the maximum, the result is negative and the cell
     * grows taller than it is wide.
     */
    private int getPaddingDifference(int[] sidesPaddingArr) {
        int currentPadding = sidesPaddingArr[1] + sidesPaddingArr[3];
        int maxPadding = mContext.getResources().getDimensionPixelSize(R.dimen.gridview_padding);
        return maxPadding - currentPadding;
    }

    /**
     * Grid cells bind only the image, spinner, like animation, dark overlay, video badge and
     * upload progress views.
     */
    protected HolderMediaTableGrid createHolderPhotosGrid(View view) {
        HolderMediaTableGrid holder = new HolderMediaTableGrid();
        holder.photoImageView = view.findViewById(R.id.photo);
        holder.setProgressBar(view.findViewById(R.id.indeterminate));
        holder.ivLikeAnimation = view.findViewById(R.id.ivLikeAnimation);
        holder.darkView = view.findViewById(R.id.darkView);
        holder.setIvVideoIcon(view.findViewById(R.id.rlVideoIcon));
        holder.uploadProgressView = view.findViewById(R.id.uploadProgress);
        return holder;
    }

    /**
     * List rows also bind the avatar, header, counters and video controls. The expand-video icon
     * starts hidden, fonts are set once at creation rather than on every bind, and the row
     * position is recorded.
     */
    protected HolderMediaTableList createHolderPhotosList(View view, int positionInTable, ListAdapterItemAlbumPhotoListBinding binding) {
        HolderMediaTableList holder = new HolderMediaTableList();

        holder.binding = binding;

        holder.photoImageView = view.findViewById(R.id.photo);
        holder.setProgressBar(view.findViewById(R.id.indeterminate));
        holder.ivLikeAnimation = view.findViewById(R.id.ivLikeAnimation);
        holder.darkView = view.findViewById(R.id.darkView);

        holder.rlLeftContainer = view.findViewById(R.id.rlLeftContainer);
        holder.rlPhotoContainer = view.findViewById(R.id.rlPhotoContainer);
        holder.flAvatar = view.findViewById(R.id.flAvatar);
        holder.avatar = view.findViewById(R.id.avatar);
        holder.tvAvatarLetter = view.findViewById(R.id.tvAvatarLetter);
        holder.deleted = view.findViewById(R.id.deleted);
        holder.ivUserActions = view.findViewById(R.id.ivUserActions);
        holder.tvUserName = view.findViewById(R.id.tvUserName);
        holder.tvDate = view.findViewById(R.id.tvDate);
        holder.llBottom = view.findViewById(R.id.llBottom);
        holder.commentsBlock = view.findViewById(R.id.commentsBlock);
        holder.likesBlock = view.findViewById(R.id.likesBlock);
        holder.tvNumComments = view.findViewById(R.id.tvNumComments);
        holder.tvNumLikes = view.findViewById(R.id.tvNumLikes);
        holder.ivLikeButton = view.findViewById(R.id.ivLikeButton);
        holder.ivCommentsButton = view.findViewById(R.id.ivCommentsButton);
        holder.setIvPlayVideo(view.findViewById(R.id.icPlayVideo));
        holder.setIvExpandVideo(view.findViewById(R.id.ivExpandVideo));
        holder.getIvExpandVideo().setVisibility(View.INVISIBLE);

        holder.tvAvatarLetter.setTypeface(Utils.getProximaRegular(mContext));
        holder.tvUserName.setTypeface(Utils.getProximaRegular(mContext));
        holder.tvDate.setTypeface(Utils.getProximaRegular(mContext));
        holder.tvNumComments.setTypeface(Utils.getProximaRegular(mContext));
        holder.tvNumLikes.setTypeface(Utils.getProximaRegular(mContext));

        holder.setRlVideoContainer(view.findViewById(R.id.rlVideoContainer));

        holder.positionInTable = positionInTable;
        holder.uploadProgressView = view.findViewById(R.id.uploadProgress);

        return holder;
    }

    /**
     * The bitmap is cleared first so a recycled cell never shows the previous photo. With a URL,
     * the spinner and dark overlay stay visible while the download runs. Without a URL, the cell
     * is left empty.
     */
    protected void manageThumbnailForDownloadPhoto(HolderMediaTable holderPhoto, int position) {
        holderPhoto.photoImageView.setImageBitmap(null);
        if (holderPhoto.photoURL != null) {

            holderPhoto.showProgressBar();
            holderPhoto.darkView.setVisibility(View.VISIBLE);
            try {
                holderPhoto.downloadBitmapAndShow(position);
            } catch (Exception e) {
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void pauseVideo() {
        if (mVideoPlayerDelegate != null) {
            mVideoPlayerDelegate.pauseVideo();
        }
    }

    public void destroyVideo() {
        if (mVideoPlayerDelegate != null) {
            mVideoPlayerDelegate.destroyVideo();
        }
    }

    /**
     * Receives the option the user picks in the actions sheet opened by manageUserActionsButtons.
     */
    public interface ListItemListener {
        void onDownloadClicked();

        void onShareClicked();

        void onDeleteClicked();
    }

    /**
     * Options are rebuilt on each tap, so they reflect the session at that moment. data and
     * optionsCodes are filled in the same loop, so position i in the sheet maps to code i.
     * Example: if only download and delete are allowed, picking position 0 yields code 1 and calls
     * onDownloadClicked.
     */
    public void manageUserActionsButtons(HolderMediaTableList holder, ListItemListener listener) {
        holder.ivUserActions.setOnClickListener(v -> {
            final HolderMediaTableList holderMediaTableList = (HolderMediaTableList) holder;
            final Map<Integer, String> options = manageUserOptions(holderMediaTableList.userId, holder.getType());
            final String[] data = new String[options.size()];
            final int[] optionsCodes = new int[options.size()];

            int index = 0;
            for (Map.Entry<Integer, String> entry : options.entrySet()) {
                data[index] = entry.getValue();
                optionsCodes[index] = entry.getKey();
                index++;
            }

            Bundle bundle = new Bundle();
            bundle.putStringArray("data", data);
            BottomSheetDialog bottomSheetDialogFragment = new BottomSheetDialog();
            bottomSheetDialogFragment.setArguments(bundle);
            // The callback returns Unit.INSTANCE because it is a Kotlin function type. Codes
            // outside 0 to 2 fall through with no action.
            bottomSheetDialogFragment.setCallback((selector, pos) -> {
                int optionClicked = optionsCodes[pos];
                // 0 = share, 1 = download, 2 = delete
                switch (optionClicked) {
                    case 0:
                        listener.onShareClicked();
                        break;
                    case 1:
                        listener.onDownloadClicked();
                        break;
                    case 2:
                        listener.onDeleteClicked();
                        break;
                }
                return Unit.INSTANCE;
            });

            bottomSheetDialogFragment.show(
                    ((BaseActivity) mContext).getSupportFragmentManager(),
                    "USER OPTIONS");
        });
    }

    /**
     * Keys 0, 1 and 2 stand for share, download and delete, and their labels are read from the
     * same indexes of the photoOptions array, so that array needs at least three entries. For
     * videos, only the share label is swapped.
     */
    private Map<Integer, String> manageUserOptions(String userId, String type) {

        Map<Integer, String> map = new HashMap<>();

        String[] options = mContext.getResources().getStringArray(R.array.photoOptions);

        if ("1".equals(type)) {
            options[0] = mContext.getString(R.string.pager_option_share_video);
        }

        boolean canShare;
        boolean canDownload;
        boolean showDelete = false;

        Session.User user = session.getUser();
        Session.Album currentAlbum = session.getAlbum();

        // A personal album offers all three options. Otherwise delete appears only for the current
        // user's own uploads, and share and download follow the album's flags.
        if (AlbumUtils.isPersonalAlbum(session)) {
            canShare = true;
            canDownload = true;
            showDelete = true;
        } else {
            String myId = user.getId();
            // A null current user id never matches, so delete is hidden in that case.
            if (myId != null && myId.equals(userId)) {
                showDelete = true;
            } else {
                showDelete = false;
            }

            canShare = Method.isValidBooleanStatus(currentAlbum.getShareImages());
            canDownload = Method.isValidBooleanStatus(currentAlbum.getDownloadImages());

        }

        if (canShare) {
            map.put(0, options[0]);
        }

        if (canDownload) {
            map.put(1, options[1]);
        }

        if (showDelete) {
            map.put(2, options[2]);
        }

        return map;
    }
}
