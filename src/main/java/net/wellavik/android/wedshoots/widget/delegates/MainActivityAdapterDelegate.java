/*
 * Backs a gallery view of album photos whose rows are the rows of a content-provider cursor plus
 * the items AlbumItemsDelegate reports as uploading for this album and phone. Cursor rows are
 * shifted by that uploading count. getView inflates a grid cell (mode 0) or a data-bound list row
 * (mode 1), then binds it either from the current cursor row or from upload state. List rows also
 * get avatar, like, comment, share, delete and download handling. Tapping comments or likes
 * queries that photo's row into cursorShowComments and posts a message to a Handler, which builds
 * an AlbumPhoto and opens the matching activity. A finished like writes to the provider and calls
 * refreshCursor, which reloads through a LoaderManager, swaps the cursor and notifies the owning
 * BaseAdapter.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.users.DeletePhoto;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.data.db.AppDatabase;
import net.wellavik.android.wedshoots.data.db.CommentsUseCase;
import net.wellavik.android.wedshoots.data.db.LikeRepository;
import net.wellavik.android.wedshoots.data.db.LikeUseCase;
import net.wellavik.android.wedshoots.databinding.ListAdapterItemAlbumPhotoListBinding;
import net.wellavik.android.wedshoots.entity.events.ItemDeletedEvent;
import net.wellavik.android.wedshoots.presentation.AlbumPhotosCommentsActivity;
import net.wellavik.android.wedshoots.presentation.AlbumPhotosLikeActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.ImageLoaderKt;
import net.wellavik.android.wedshoots.util.ImageViewScale;
import net.wellavik.android.wedshoots.util.MediaUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.AlbumPhotosAdapterThumbnailer;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableGrid;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the home album gallery for a host that must be a FragmentActivity, is cast to HomeActivity
 * for opening photos and reading the user name, and is cast to AlbumPhotosAdapterDelegate for the
 * heart animation and download permission.
 */
@SuppressWarnings("WeakerAccess")
public class MainActivityAdapterDelegate extends GalleryBaseAdapterDelegate {

    /**
     * Columns read from the single-row query in makeQueryAndShowData. The main cursor loaded by
     * refreshCursor uses a null projection, so it carries every column, including photo_url_small
     * and upload_file, which manageThumbnail reads.
     */
    public static final String[] PROJECTION = new String[]{
            "_id", "user_id", "user_name",
            "user_lock_status", "user_avatar",
            "photo_id", "photo_url_big", "photo_url_share",
            "photo_url_download", "photo_url_video", "liked",
            "likes_count", "comments_count",
            "date", "type", "created_at"
    };

    /**
     * Main data rows; row i is shown at adapter position i plus the number of uploading items. It
     * is replaced, not closed, by setCursor.
     */
    private Cursor cursor;
    private Context context;
    /**
     * Both use cases are built over one LikeRepository on the app database; they asynchronously
     * fill a list row's likes and comments bindings.
     */
    private final LikeUseCase likeUsecase;
    private final CommentsUseCase commentsUseCase;

    /**
     * Row and holder of the last comments/likes tap, kept so the Handler can build the AlbumPhoto
     * after the click returns; a newer tap closes and replaces the older cursor.
     */
    private Cursor cursorShowComments;
    private HolderMediaTableList holderShowComments;

    /**
     * The same loader id is used for init and restart, so refreshCursor always reruns one loader
     * rather than creating a new one.
     */
    private final int LOADER_CURSOR_GENERAL_ID = 999999;

    public MainActivityAdapterDelegate(Context context, BaseAdapter baseAdapter, Session session,
                                       String albumCode, int numColumns, int mode) {
        super();
        super.init(context, baseAdapter, session, albumCode,
                numColumns, mode);
        this.context = context;

        // The database comes from mContext rather than the constructor argument, so it depends on
        // init having run just before.
        AppDatabase localDatabase = AppDatabase.Companion.getAppDatabase(mContext);
        LikeRepository likeRepository = new LikeRepository(localDatabase);
        this.likeUsecase = new LikeUseCase(likeRepository);
        this.commentsUseCase = new CommentsUseCase(likeRepository);

    }

    /**
     * Cursor rows plus uploading items; for example 10 rows and 2 uploads gives 12. A null cursor
     * still yields the uploading count, so uploads show before any data has loaded.
     */
    public int getCount() {
        int count = 0;
        if (cursor != null) count = cursor.getCount();
        return count + AlbumItemsDelegate.getInstance().getNumUploadingItems(albumCode, idPhone);
    }

    /**
     * Chooses or inflates a holder for the current mode, then binds it as an uploading item or as
     * a cursor row, and finally sets size and padding. The holder type check makes a view recycled
     * from the other mode be reinflated rather than cast wrongly.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderMediaTable holder;
        if (mode == 0) {
            // a recycled view may come without a tag or with a holder of the other mode
            if (convertView == null || convertView.getTag() == null
                    || (convertView.getTag() != null && !(convertView.getTag() instanceof HolderMediaTableGrid))) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_adapter_item_album_photo_grid, parent, false);
                holder = createHolderPhotosGrid(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HolderMediaTableGrid) convertView.getTag();
            }
        } else
        {
            if (convertView == null || convertView.getTag() == null
                    || (convertView.getTag() != null && !(convertView.getTag() instanceof HolderMediaTableList))) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final ListAdapterItemAlbumPhotoListBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.list_adapter_item_album_photo_list, parent, false);
                // Starts each new list row with an empty likes list so the binding has a value
                // before the async like query fills it.
                binding.setLikes(new ArrayList<>());
                convertView = binding.getRoot();
                holder = createHolderPhotosList(convertView,
                        position + AlbumItemsDelegate.getInstance().getNumUploadingItems(albumCode, idPhone), binding);
                convertView.setTag(holder);
            } else {
                holder = (HolderMediaTableList) convertView.getTag();
            }
        }

        // Uploading items are bound only from AlbumItemsDelegate state; every other position reads
        // the cursor.
        if (!AlbumItemsDelegate.getInstance().isUploadingItem(albumCode, idPhone, position)) {
            try {
                // With 2 uploading items, position 5 reads cursor row 3; a negative result falls
                // back to row 0.
                int positionPhoto = position - AlbumItemsDelegate.getInstance().getNumUploadingItems(albumCode, idPhone);
                if (positionPhoto >= 0) {
                    cursor.moveToPosition(positionPhoto);
                } else {
                    cursor.moveToPosition(0);
                }

                setNewDataToHolder(holder);
                manageView(convertView, position, holder);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            setVideoUploadingHolder(holder, position, convertView);
            manageViewSizeAndPadding(convertView, position);
        }
        return convertView;
    }

    /**
     * Finishes binding a cursor row. In list mode, it first makes the controls visible again
     * because setVideoUploadingHolder hides them on views that may be recycled here. Listeners are
     * set on every bind because they capture this holder and position.
     */
    private void manageView(View view, int position, HolderMediaTable holder) {

        if (mode == 1) {
            HolderMediaTableList tempHolderPhotos = (HolderMediaTableList) holder;
            tempHolderPhotos.ivUserActions.setVisibility(View.VISIBLE);
            tempHolderPhotos.llBottom.setVisibility(View.VISIBLE);
            tempHolderPhotos.rlLeftContainer.setVisibility(View.VISIBLE);
            tempHolderPhotos.ivLikeButton.setVisibility(View.VISIBLE);
            tempHolderPhotos.ivCommentsButton.setVisibility(View.VISIBLE);

            // A null photo_id marks a local row not yet on the server; it gets placeholder values
            // instead of a database lookup.
            if (tempHolderPhotos.photoId != null)
                managePhotoDataFromDB((HolderMediaTableList) holder);
            else manageDefaultValuesForUploadingPhoto((HolderMediaTableList) holder);

            // Overrides the VISIBLE set above, so the actions button shows only when
            // hasActionsPermission allows it.
            tempHolderPhotos.ivUserActions.setVisibility(hasActionsPermission(tempHolderPhotos.userId) ? View.VISIBLE : View.GONE);
        }

        manageThumbnail(holder);
        manageViewSizeAndPadding(view, position);
        manageImageClicked(view, holder, position);
        if (mode == 1) {
            manageAvatarClicked((HolderMediaTableList) holder, getAlbumCode());
            manageLikeClicked((HolderMediaTableList) holder, position, getAlbumCode());
            manageCommentsClicked((HolderMediaTableList) holder);
        }

        manageType(holder, position);
    }

    /**
     * Personal albums always allow actions. Otherwise the row's owner may act, and anyone may act
     * when the album enables sharing or downloading. A null current user id only fails the owner
     * test.
     */
    private boolean hasActionsPermission(String userId) {
        if (AlbumUtils.isPersonalAlbum(session)) return true;
        String currentUserId = session.getUser().getId();
        return (currentUserId != null && currentUserId.equals(userId))
                || (Method.isValidBooleanStatus(album.getShareImages()))
                || (Method.isValidBooleanStatus(album.getDownloadImages()));
    }

    /**
     * Opens the tapped user's profile on a list row; with no connection it only shows a toast.
     */
    protected void manageAvatarClicked(final HolderMediaTableList holder, final String albumCode) {
        if (mode != 1) {
            return;
        }

        holder.rlLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.hasInternetConnection()) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_PROFILE_TOUCHED);
                    openUserProfile(holder, albumCode);
                }
                else Utils.showToastNoInternet(mContext);
            }
        });
    }

    /**
     * Does nothing unless both the row's user id and the album code are set. The host must be an
     * Activity, and the result comes back under REQUEST_OPEN_USER_PROFILE.
     */
    private void openUserProfile(HolderMediaTableList holder, String albumCode) {
        final String fromUserId = holder.userId;
        if (fromUserId == null || albumCode == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, UserProfileActivity.class);
        intent.putExtra("user_id", fromUserId);
        intent.putExtra("access_code", albumCode);
        ((Activity) mContext).startActivityForResult(intent, Constants.IntentRequests.REQUEST_OPEN_USER_PROFILE);
    }

    /**
     * Shows the session user's name with zero counts and no date for a row that has no photo_id.
     * If SessionManager.mSession is null, the name text keeps its previous value.
     */
    private void manageDefaultValuesForUploadingPhoto(HolderMediaTableList holderPhotos) {
        holderPhotos.ivLikeButton.setImageResource(R.drawable.ic_like);
        if (SessionManager.mSession != null) {
            holderPhotos.tvUserName.setText(SessionManager.mSession.getUserName());
        }
        holderPhotos.tvDate.setText("");
        holderPhotos.tvNumComments.setText(String.valueOf(0));
        holderPhotos.tvNumLikes.setText(String.valueOf(0));

        manageDefaultAvatar(holderPhotos, holderPhotos.userId, holderPhotos.userName);
    }

    /**
     * Copies the current cursor row into the holder, so the cursor must already be moved to the
     * right position. It clears the upload progress view left by an uploading binding.
     */
    private void setNewDataToHolder(HolderMediaTable holder) {
        holder.photoId = this.cursor.getString(this.cursor.getColumnIndex("photo_id"));
        holder.setType(this.cursor.getString(this.cursor.getColumnIndex("type")));
        holder.setUrlDownload(this.cursor.getString(this.cursor.getColumnIndex("photo_url_download")));
        holder.setUrlVideo(this.cursor.getString(this.cursor.getColumnIndex("photo_url_video")));
        holder.userId = this.cursor.getString(this.cursor.getColumnIndex("user_id"));

        holder.uploadProgressView.setVisibility(View.INVISIBLE);
        if (mode == 1) {
            HolderMediaTableList tempHolder = (HolderMediaTableList) holder;
            tempHolder.userId = holder.userId;
            tempHolder.userName = this.cursor.getString(this.cursor.getColumnIndex("user_name"));
            // The liked column is stored as an integer, and any nonzero value counts as liked.
            tempHolder.liked = this.cursor.getInt(this.cursor.getColumnIndex("liked")) != 0;

            // Re-enables the buttons that setVideoUploadingHolder disables on a recycled view.
            tempHolder.ivLikeButton.setEnabled(true);
            tempHolder.ivCommentsButton.setEnabled(true);
        }
    }

    /**
     * Binds an item that is still uploading. It hides player and action controls, clears tap
     * listeners so the cell does nothing when touched, and shows the current user with today's
     * date. The host cast to HomeActivity sits inside the try, so a different host only skips the
     * name, date and avatar.
     */
    private void setVideoUploadingHolder(HolderMediaTable holder, int position, View convertView) {
        holder.hideProgressBar();
        holder.darkView.setVisibility(View.INVISIBLE);
        if (mode == 0) {
            holder.getIvVideoIcon().setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
        } else {
            HolderMediaTableList tempHolder = (HolderMediaTableList) holder;
            tempHolder.hidePlayVideo();
            tempHolder.getIvExpandVideo().setVisibility(View.INVISIBLE);
            tempHolder.getRlVideoContainer().setVisibility(View.INVISIBLE);
            tempHolder.ivUserActions.setVisibility(View.INVISIBLE);
            tempHolder.llBottom.setVisibility(View.GONE);
            tempHolder.rlLeftContainer.setVisibility(View.VISIBLE);
            tempHolder.ivLikeButton.setVisibility(View.INVISIBLE);
            tempHolder.ivCommentsButton.setVisibility(View.INVISIBLE);
            tempHolder.ivLikeAnimation.setVisibility(View.INVISIBLE);

            tempHolder.tvUserName.setVisibility(View.VISIBLE);
            tempHolder.tvDate.setVisibility(View.VISIBLE);

            tempHolder.ivLikeButton.setEnabled(false);
            tempHolder.ivCommentsButton.setEnabled(false);

            tempHolder.tvNumComments.setText(String.valueOf(0));
            tempHolder.tvNumLikes.setText(String.valueOf(0));

            try {
                tempHolder.tvDate.setText(humanReadableDateFormat.formatToHumanReadable(this.mContext, new Date()));

                HomeActivity homeActivity = (HomeActivity) this.mContext;
                tempHolder.tvUserName.setText(homeActivity.getUserName());

                manageDefaultAvatar(tempHolder, holder.userId, homeActivity.getUserName());
            } catch (Throwable t) {
                t.printStackTrace();
            }

            tempHolder.rlPhotoContainer.setOnClickListener(null);
            tempHolder.rlLeftContainer.setOnClickListener(null);
        }

        // Hands this holder to AlbumItemsDelegate for the given position and gets back the upload
        // item, if any, whose local thumbnail and status are shown.
        UploadVideoItem uploadVideoItem = AlbumItemsDelegate.getInstance()
                .setHolderByPositionAndReturnUploadItem(albumCode, idPhone, position, holder);
        if (uploadVideoItem != null) {
            if (uploadVideoItem.localThumbnailPath != null) {
                holder.photoImageView.setVisibility(View.VISIBLE);
                ImageLoaderKt.load(holder.photoImageView, uploadVideoItem.localThumbnailPath, null, null, ImageViewScale.CenterCrop, null, null, null, null);
            }

            holder.uploadProgressView.setVisibility(View.VISIBLE);
            holder.uploadProgressView.setStatus(uploadVideoItem);
        }

        // Connectivity is checked last and overrides the progress visibility set above. Offline,
        // it shows the dark overlay and hides progress even when an upload item was found; online,
        // progress is shown even when none was found.
        if (Utils.hasInternetConnection()) {
            holder.darkView.setVisibility(View.INVISIBLE);
            holder.uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            holder.darkView.setVisibility(View.VISIBLE);
            holder.uploadProgressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Server photos load from a URL authorized with the album code. Grid cells use photo_url_small
     * sized to one column, for example 1080 px wide and 3 columns gives 360. List rows use
     * photo_url_big at full screen width. Local rows, with no photo_id, keep their _id as uploadId
     * and build a thumbnail from the upload_file path.
     */
    private void manageThumbnail(HolderMediaTable holder) {
        String photoId = this.cursor.getString(this.cursor.getColumnIndex("photo_id"));
        if (photoId != null) {
            // Marks the holder as not tied to any local upload row.
            holder.uploadId = -1;
            String thumbUrl;
            int size;

            if (mode == 0) {
                thumbUrl = this.cursor.getString(this.cursor.getColumnIndex("photo_url_small"));
                holder.photoURL = Method.createAuthorizedURL(thumbUrl, albumCode);
                size = mContext.getResources().getDisplayMetrics().widthPixels / numColumns;
            } else {
                thumbUrl = this.cursor.getString(this.cursor.getColumnIndex("photo_url_big"));
                holder.photoURL = Method.createAuthorizedURL(thumbUrl, albumCode);
                size = mContext.getResources().getDisplayMetrics().widthPixels;
            }

            manageThumbnailForDownloadPhoto(holder, size);
        } else {
            int uploadPhotoId = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
            holder.photoURL = null;
            holder.uploadId = this.cursor.getInt(this.cursor.getColumnIndex("_id"));

            if (Utils.hasInternetConnection()) {
                holder.showProgressBar();
            } else {
                holder.hideProgressBar();
            }
            holder.darkView.setVisibility(View.VISIBLE);
            // Clears the bitmap so a recycled view does not show its previous image while the
            // thumbnail is produced.
            holder.photoImageView.setImageBitmap(null);

            String path = this.cursor.getString(this.cursor.getColumnIndex("upload_file"));
            if (path != null) {
                int size = Utils.getCellWidth((Activity) mContext, numColumns);
                AlbumPhotosAdapterThumbnailer adapterThumbnailer =
                        new AlbumPhotosAdapterThumbnailer(path, size, holder);
                // The thumbnailer is given the upload id together with the holder and target size.
                adapterThumbnailer.uploadId = holder.uploadId;
                adapterThumbnailer.execute();
            }
        }
    }

    /**
     * Padding depends on the position and on getCount, which includes uploading items, so the last
     * row is detected across both kinds.
     */
    private void manageViewSizeAndPadding(View view, int position) {
        int[] pads = null;
        if (mode == 1) {
            pads = Utils.getPadsForRowList(mContext, position, getCount());
        } else {
            pads = Utils.getPadsForRow(mContext, position, getCount(), numColumns);
        }
        _manageViewSizeAndPadding(view, pads);
    }

    /**
     * Grid cells open the photo pager on a tap. List rows wrap the photo in a DoubleClick
     * listener: a single tap plays a video through mVideoPlayerDelegate when present and otherwise
     * opens the pager, and a double tap likes the photo. Both paths recheck the upload state at
     * tap time, because the position's content may have changed since binding.
     */
    private void manageImageClicked(View view, final HolderMediaTable holder, final int position) {
        final Context contextLocal = this.mContext;
        if (mode == 0) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!AlbumItemsDelegate.getInstance().isUploadingItem(albumCode, idPhone, position)) {
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_PHOTO_TOUCHED);
                        ((HomeActivity) contextLocal).startAlbumPhotosPagerActivity(holder.photoId, false);
                    }
                }
            });
        } else {
            final HolderMediaTableList holderMediaTableList = (HolderMediaTableList) holder;
            ((HolderMediaTableList) holder).rlPhotoContainer.setOnClickListener(
                    new DoubleClick(new DoubleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            if (!AlbumItemsDelegate.getInstance().isUploadingItem(albumCode, idPhone, position)) {
                                if (isVideoType(holder) && mVideoPlayerDelegate != null) {
                                    mVideoPlayerDelegate._manageVideoClicked(holder, position);
                                } else {
                                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_PHOTO_TOUCHED);
                                    ((HomeActivity) contextLocal).startAlbumPhotosPagerActivity(holder.photoId, false);
                                }
                            }
                        }

                        @Override
                        public void onDoubleClick(View view) {
                            // The final true marks this like as coming from a double tap.
                            like(holderMediaTableList, position, albumCode, true);
                        }
                    }));
        }
    }

    /**
     * The comments button and comments block share one listener. The likes block opens the likes
     * screen instead, and each requires a connection.
     */
    private void manageCommentsClicked(final HolderMediaTableList holder) {
        if (mode != 1) {
            return;
        }

        View.OnClickListener onCommentsClickListener = view -> {
            if (Utils.hasInternetConnection()) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_COMMENT_TOUCHED);
                loadPhotoCursorForShowCommentsLikes(holder, OPEN_COMMENTS);
            }
            else Utils.showToastNoInternet(mContext);
        };

        holder.ivCommentsButton.setOnClickListener(onCommentsClickListener);
        holder.commentsBlock.setOnClickListener(onCommentsClickListener);
        holder.likesBlock.setOnClickListener(view -> {
            if (Utils.hasInternetConnection()) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_LIKE_TOUCHED);
                loadPhotoCursorForShowCommentsLikes(holder, OPEN_LIKES);
            }
            else Utils.showToastNoInternet(mContext);
        });
    }

    /**
     * Message codes sent to the Handler to choose between the comments and likes screens.
     */
    private final int OPEN_COMMENTS = 1;
    private final int OPEN_LIKES = 2;

    /**
     * Does nothing when the holder or its photoId is missing. It queries all columns of that
     * photo's row and positions the cursor on the first row. It then closes any earlier cursor
     * that is a different object and queues a message, so the screen opens on a later pass of this
     * thread's message loop.
     */
    private void loadPhotoCursorForShowCommentsLikes(HolderMediaTableList holder, int whatMessage) {
        if (holder == null || TextUtils.isEmpty(holder.photoId) ) return;
        String[] selectionArgs = new String[]{
                holder.photoId
        };
        Cursor cursor = mContext.getContentResolver().query(Contract.AlbumPhotos.URI,
                null, "photo_id=?", selectionArgs, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursorShowComments != null && cursorShowComments != cursor) cursorShowComments.close();
            cursorShowComments = cursor;

            holderShowComments = holder;
            handler.sendEmptyMessage(whatMessage);
        }
    }

    /**
     * Dispatches the queued message. It needs holderShowComments set, and both branches read the
     * row stored in cursorShowComments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == OPEN_COMMENTS && holderShowComments != null) {
                showComments();
            } else if (msg.what == OPEN_LIKES && holderShowComments != null) {
                showLikes();
            }
        }
    };

    /**
     * The full AlbumPhoto travels through the DataManager singleton together with the provider
     * URI; only liked and type go in the intent. The result returns under
     * REQUEST_ALBUM_PHOTOS_DETAIL.
     */
    private void showComments() {
        AlbumPhotosPagerAdapterDelegate.AlbumPhoto item = getAlbumPhoto();
        DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(item);
        DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

        Intent intent = new Intent();
        intent.setClass(mContext, AlbumPhotosCommentsActivity.class);
        intent.putExtra("liked", item.isLiked());
        intent.putExtra("type", item.getType());

        ((Activity) mContext).startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);
    }

    /**
     * Same hand-off as showComments, but it opens the likes screen.
     */
    private void showLikes() {
        AlbumPhotosPagerAdapterDelegate.AlbumPhoto item = getAlbumPhoto();
        DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(item);
        DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

        Intent intent = new Intent();
        intent.setClass(mContext, AlbumPhotosLikeActivity.class);
        intent.putExtra("liked", item.isLiked());
        intent.putExtra("type", item.getType());

        ((Activity) mContext).startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);
    }

    /**
     * Called once a like finishes. It writes the given values to that photo's row, with the id
     * placed straight into the selection, then reloads the cursor so the list picks up the change.
     */
    @Override
    public void manageLikeClickedFinished(ContentValues values, HolderMediaTableList holder,
                                           int position, boolean isByDoubleTap, int likeOperationCount) {
        Uri uri = Contract.AlbumPhotos.URI;
        mContext.getContentResolver().update(uri, values, "photo_id=" + holder.photoId, null);
        refreshCursor();
    }

    // ------------------- MEDIA LIST MODE -------------
    private void managePhotoDataFromDB(HolderMediaTableList holderPhotos) {
        final String photoId = holderPhotos.photoId;

        if (holderPhotos.liked) {
            holderPhotos.ivLikeButton.setImageResource(R.drawable.ic_liked);
        } else {
            holderPhotos.ivLikeButton.setImageResource(R.drawable.ic_like);
        }

        if (photoId != null) makeQueryAndShowData(holderPhotos);

        manageUserActionsButtons(holderPhotos, new GalleryBaseAdapterDelegate.ListItemListener() {
            @Override
            public void onShareClicked() {
                // urlShare is filled by makeQueryAndShowData, so sharing does nothing until that
                // row query has set it.
                if (holderPhotos.urlShare == null) return;
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_SHARE_PHOTO_TOUCHED);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name_ww));
                intent.putExtra(Intent.EXTRA_TEXT, holderPhotos.urlShare);
                intent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getText(R.string.share)));
            }

            @Override
            public void onDeleteClicked() {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_DELETE_TOUCHED);
                AlertDialog.Builder buildAlertDialog = new AlertDialog.Builder(mContext);

                buildAlertDialog.setMessage(R.string.remove_album_image_question);
                // Deletion runs only after the user confirms; cancel just dismisses.
                buildAlertDialog.setPositiveButton(R.string.remove, (dialog, which) -> deletePhoto(holderPhotos, photoId));
                buildAlertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                buildAlertDialog.show();
            }

            @Override
            public void onDownloadClicked() {
                // Download goes through the host, which must implement AlbumPhotosAdapterDelegate
                // to request the needed permission first.
                AlbumPhotosAdapterDelegate guestDelegate = (AlbumPhotosAdapterDelegate) mContext;
                guestDelegate.requestPermissionOnDownload(holderPhotos, photoId);
            }
        });
    }

    /**
     * Asks for confirmation with photo wording when the type is "0" and video wording otherwise.
     * On OK, it saves the item under the album's name and date using the holder's download URL.
     */
    public void downloadPhoto(HolderMediaTable holder, String photoId) {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_DOWNLOAD_TOUCHED);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle(R.string.download);
        dialogBuilder.setMessage(("0".equals(holder.getType()))
                ? R.string.download_photo_question : R.string.download_video_question);
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            MediaUtils.downloadItemInAlbumFolder(mContext, album.getName(), album.getFecha(),
                    photoId, holder.getType(), holder.getUrlDownload());
        });
        dialogBuilder.create().show();
    }

    /**
     * Deletes on the server first. On error, it shows a toast worded for a video when the type is
     * "1", otherwise for a photo. On success, it removes the local row by the id the task reports
     * and notifies the photo URIs only if a row was actually removed. The sticky ItemDeletedEvent
     * is posted either way, so subscribers registered later still receive it.
     */
    private void deletePhoto(final HolderMediaTable holder, final String photoId) {
        DeletePhoto deletePhotoTask = new DeletePhoto(albumCode, photoId, mContext, (apiTask, result) -> {
            if (result.getError() != null) {
                int toast = R.string.couldnt_remove_the_photo;
                if ("1".equals(holder.getType())) {
                    toast = R.string.couldnt_remove_the_video;
                }
                Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
            } else {
                DeletePhoto task = (DeletePhoto) apiTask;
                final ContentResolver resolver = mContext.getContentResolver();
                int rowsDeleted = resolver.delete(Contract.AlbumPhotos.URI,
                        "photo_id=" + task.getPhotoId(), null);
                if (rowsDeleted > 0) {
                    Utils.notifyChangeMade(mContext);
                    resolver.notifyChange(Contract.AlbumPhotos.URI, null);
                    resolver.notifyChange(Contract.AlbumPhotosAdapterData.URI, null);
                    resolver.notifyChange(Contract.PersonalPhotosAdapterData.URI, null);
                }

                EventBus.getDefault().postSticky(new ItemDeletedEvent());
            }
        });
        deletePhotoTask.execute();
    }

    /**
     * Fills a list row from a fresh query of its own photo row, but only when exactly one row
     * matches. The cursor is closed before the like and comment use cases run, and they fill the
     * binding asynchronously; their failures are ignored.
     */
    private void makeQueryAndShowData(HolderMediaTableList holderPhotos) {
        int likesCount, commentsCount;
        boolean liked;
        String[] selectionArgs = new String[]{
                holderPhotos.photoId
        };

        Cursor cursor = mContext.getContentResolver().query(Contract.AlbumPhotos.URI,
                PROJECTION, "photo_id=?", selectionArgs, null);

        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();

            String userName = cursor.getString(cursor.getColumnIndex("user_name"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            commentsCount = cursor.getInt(cursor.getColumnIndex("comments_count"));
            likesCount = cursor.getInt(cursor.getColumnIndex("likes_count"));
            liked = cursor.getInt(cursor.getColumnIndex("liked")) != 0;

            if (holderPhotos != null) {
                manageAvatar(holderPhotos, cursor);
                holderPhotos.urlShare = cursor.getString(cursor.getColumnIndex("photo_url_share"));

                if (userName != null) holderPhotos.tvUserName.setText(userName);

                if (date != null) {
                    holderPhotos.tvDate.setText(humanReadableDateFormat.formatToHumanReadable(mContext, Utils.getDateFromStringDateAPI(date)));
                } else {
                    holderPhotos.tvDate.setText("");
                }

                // A zero count hides the label; for example, 3 comments shows the see_x_comments
                // plural for quantity 3.
                if (commentsCount == 0) {
                    holderPhotos.tvNumComments.setVisibility(View.GONE);
                } else {
                    holderPhotos.tvNumComments.setVisibility(View.VISIBLE);
                    holderPhotos.tvNumComments.setText(
                            mContext.getResources().getQuantityString(R.plurals.see_x_comments, commentsCount, commentsCount));
                }

                if (likesCount == 0) {
                    holderPhotos.tvNumLikes.setVisibility(View.GONE);
                } else {
                    holderPhotos.tvNumLikes.setVisibility(View.VISIBLE);
                    holderPhotos.tvNumLikes.setText(
                            mContext.getResources().getQuantityString(R.plurals.x_likes, likesCount, likesCount));

                    // The like icon is refreshed here only when likesCount is above zero; at zero
                    // it keeps the icon set in managePhotoDataFromDB.
                    if (liked) {
                        holderPhotos.ivLikeButton.setImageResource(R.drawable.ic_liked);
                    } else {
                        holderPhotos.ivLikeButton.setImageResource(R.drawable.ic_like);
                    }
                }
            }
        }

        if (cursor != null) cursor.close();

        likeUsecase.execute(new LikeUseCase.Params(holderPhotos.photoId), failuresLikes -> {
            failuresLikes.choose(failure -> Unit.INSTANCE, users -> {
                holderPhotos.binding.setLikes(users);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });

        commentsUseCase.execute(new CommentsUseCase.Params(holderPhotos.photoId), failureComments -> {
            failureComments.choose(failure -> Unit.INSTANCE, comments -> {
                holderPhotos.binding.setComments(comments);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Reads the avatar, name and id from the same row. It applies the lock-status handling first,
     * then the base avatar loading.
     */
    private void manageAvatar(HolderMediaTableList holderPhotos, Cursor cursor) {
        String userAvatarThumb = cursor.getString(cursor.getColumnIndex("user_avatar"));
        String userName = cursor.getString(cursor.getColumnIndex("user_name"));
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));

        manageDeletedImageAvatar(holderPhotos, cursor);
        _manageAvatar(userAvatarThumb, holderPhotos, userName, userId);
    }

    /**
     * user_lock_status is passed as an integer to the base class's lock-status handling.
     */
    private void manageDeletedImageAvatar(HolderMediaTableList holderPhotos, Cursor cursor) {
        int lockStatus = cursor.getInt(cursor.getColumnIndex("user_lock_status"));
        _manageDeletedImageAvatar(holderPhotos, lockStatus);
    }
    // ------------------- / MEDIA LIST MODE -------------

    public void refreshCursor() {
        // Reloads the main cursor from AlbumPhotosAdapterData with all columns. If the loader
        // already exists it is restarted, otherwise it is created; both paths install identical
        // callbacks. The host must be a FragmentActivity.
        final Context contextLocal = this.mContext;
        Loader<Cursor> cursorLoader = ((FragmentActivity) mContext).getSupportLoaderManager().getLoader(LOADER_CURSOR_GENERAL_ID);
        if (cursorLoader != null) {
            ((FragmentActivity) mContext).getSupportLoaderManager().
                    restartLoader(LOADER_CURSOR_GENERAL_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                        @Override
                        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                            return new CursorLoader(contextLocal, Contract.AlbumPhotosAdapterData.URI,
                                    null, null, null, null);
                        }

                        @Override
                        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                            // The new cursor replaces the old one, and the base adapter is told to
                            // rebind; closing the previous cursor is left to the loader.
                            setCursor(cursor);
                            if (mBaseAdapter != null) mBaseAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoaderReset(Loader<Cursor> loader) {

                        }
                    });
        }
        else
        {
            ((FragmentActivity) mContext).getSupportLoaderManager().
                    initLoader(LOADER_CURSOR_GENERAL_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                        @Override
                        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                            return new CursorLoader(contextLocal, Contract.AlbumPhotosAdapterData.URI,
                                    null, null, null, null);
                        }

                        @Override
                        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                            setCursor(cursor);
                            if (mBaseAdapter != null) mBaseAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoaderReset(Loader<Cursor> loader) {

                        }
                    });
        }
    }

    /**
     * Builds an AlbumPhoto from the current row of cursorShowComments, so
     * loadPhotoCursorForShowCommentsLikes must have run first. Empty or malformed URL strings
     * become null. created_at becomes epoch milliseconds, or 0 when it is missing or fails to
     * parse. The avatar and big photo URLs are authorized with the album code.
     */
    public AlbumPhotosPagerAdapterDelegate.AlbumPhoto getAlbumPhoto() {
        boolean liked = cursorShowComments.getInt(cursorShowComments.getColumnIndex("liked")) != 0;
        Date date = Utils.getDateFromStringDateAPI(cursorShowComments.getString(cursorShowComments.getColumnIndex("date")));
        URL urlShare = null;
        URL urlDownload = null;
        URL urlVideo = null;

        String stringURL = cursorShowComments.getString(cursorShowComments.getColumnIndex("photo_url_share"));
        if (!TextUtils.isEmpty(stringURL)) {
            try {
                urlShare = new URL(stringURL);
            } catch (MalformedURLException e) {
                // it will be null
            }
        }

        stringURL = cursorShowComments.getString(cursorShowComments.getColumnIndex("photo_url_download"));
        if (!TextUtils.isEmpty(stringURL)) {
            try {
                urlDownload = new URL(stringURL);
            } catch (MalformedURLException e) {
                // it will be null
            }
        }

        stringURL = cursorShowComments.getString(cursorShowComments.getColumnIndex("photo_url_video"));
        if (!TextUtils.isEmpty(stringURL)) {
            try {
                urlVideo = new URL(stringURL);
            } catch (MalformedURLException e) {
                // it will be null
            }
        }

        long createdAt = 0;
        try {
            Date createdAtDate = Utils.getDateFromStringDateAPI(cursorShowComments.getString(
                    cursorShowComments.getColumnIndex("created_at")
            ));
            createdAt =  (createdAtDate != null)? createdAtDate.getTime() : 0;
        } catch (Exception ignored) { }

        AlbumPhotosPagerAdapterDelegate.AlbumPhoto item = new AlbumPhotosPagerAdapterDelegate.AlbumPhoto(
                cursorShowComments.getString(cursorShowComments.getColumnIndex("user_id")),
                cursorShowComments.getString(cursorShowComments.getColumnIndex("user_name")),
                cursorShowComments.getInt(cursorShowComments.getColumnIndex("user_lock_status")),
                Method.createAuthorizedURL(cursorShowComments.getString(cursorShowComments.getColumnIndex("user_avatar")), albumCode),
                cursorShowComments.getString(cursorShowComments.getColumnIndex("photo_id")),
                Method.createAuthorizedURL(cursorShowComments.getString(cursorShowComments.getColumnIndex("photo_url_big")), albumCode),
                urlShare, urlDownload, urlVideo, liked,
                cursorShowComments.getInt(cursorShowComments.getColumnIndex("likes_count")),
                cursorShowComments.getInt(cursorShowComments.getColumnIndex("comments_count")),
                date,
                cursorShowComments.getString(cursorShowComments.getColumnIndex("type")),
                createdAt
        );

        return item;
    }

    /**
     * Computes where the heart should appear for this row and asks the host to play the animation
     * there.
     */
    @Override
    public void manageLikeAnimation(HolderMediaTableList holder) {
        int location = getHeartLikeLocation(holder);
        ((AlbumPhotosAdapterDelegate)mContext).showHeartAnimation(location, holder);
    }

    /**
     * Returns the window y of the photo container plus half the screen width, minus the heart's
     * height. For example, a top of 400, a width of 1080 and a heart 200 tall give 400 + 540 - 200
     * = 740. Any failure returns 0.
     */
    private int getHeartLikeLocation(HolderMediaTableList holder){
        try {
            final int heightDisplay = mContext.getResources().getDisplayMetrics().widthPixels;
            int[] location = new int[2];
            holder.rlPhotoContainer.getLocationInWindow(location);
            int imageViewY = location[1];

            return imageViewY + (heightDisplay / 2) - holder.ivLikeAnimation.getHeight();
        }catch (Exception ex){
            return 0;
        }
    }

    /**
     * With no video player delegate, nothing can be playing, so this returns false.
     */
    public boolean isVideoPlaying(){
        if (mVideoPlayerDelegate != null){
            return mVideoPlayerDelegate.isVideoPlaying();
        }
        return false;
    }

    /**
     * With no video player delegate, this reports true, so callers treat the cell as visible.
     */
    public boolean isVideoCellVisible(int first, int last) {
        if (mVideoPlayerDelegate != null){
            return mVideoPlayerDelegate.isVideoCellVisible(first, last);
        }
        return true;
    }

    /**
     * Album code used for authorizing URLs, opening profiles and matching uploading items.
     */
    public String getAlbumCode() {
        return albumCode;
    }

    /**
     * Changing the album code does not reload the cursor; refreshCursor or a new setCursor must
     * follow.
     */
    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    /**
     * Column count feeds the grid thumbnail size and row padding; it takes effect on the next
     * bind.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * 0 selects grid cells and 1 list rows; holders of the other mode are reinflated on their next
     * bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Replaces the cursor without closing the old one and without notifying the adapter.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Contract the host activity must meet; mContext is cast to it for the heart animation and for
     * download permission.
     */
    public interface AlbumPhotosAdapterDelegate {
        void showHeartAnimation(int location, HolderMediaTableList holder);
        void changeCameraButtonVisibility(int visibility);
        void startAlbumPhotosPagerActivity(String photoId, boolean userPhotos);
        void invalidateGridView();
        void requestPermissionOnDownload(HolderMediaTableList holderPhotos, String photoId);
    }
}
