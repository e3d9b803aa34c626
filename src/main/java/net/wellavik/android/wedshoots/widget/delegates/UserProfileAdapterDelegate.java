/*
 * Supplies rows for an AbsListView from a list of JSON objects, drawn in one of three layouts
 * chosen by mode: 0 is a photo grid, 1 is a photo list with likes, comments and user actions, and
 * 2 is an activity feed. getView asks GridViewAdapterDelegate for the next page when binding nears
 * the end of the list. addItemsToList merges the page it returns, skipping ids already present,
 * and notifies the BaseAdapter. Each bind reuses a tagged holder, fills it from the row JSON and
 * wires handlers that open the pager, comments or likes screens, like, share, delete or download a
 * photo. Like results come back through manageLikeClickedFinished, which writes them to the
 * content provider and to the cached JSON row.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;

import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import egle.android.graphics.BitmapDownloadManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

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
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.holders.HolderActivity;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableGrid;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileAdapterDelegate extends GalleryBaseAdapterDelegate {


    /**
     * Host callbacks used for paging, opening the photo pager and playing the heart animation. It
     * is set before init runs and is never reassigned.
     */
    private GridViewAdapterDelegate delegate;


    /**
     * Implemented by the host screen. makeRequestPhotos serves modes 0 and 1 and
     * makeRequestActivities serves every other mode. showHeartAnimation receives the window y
     * coordinate of the row's like animation view.
     */
    public interface GridViewAdapterDelegate {
        void startAlbumPhotosPagerActivity(String photoId, String userId);
        void makeRequestPhotos();
        void makeRequestActivities();
        void showHeartAnimation(int location, HolderMediaTableList holder);
    }

    /**
     * List of JSONObjects
     */
    private CopyOnWriteArrayList<JSONObject> items = new CopyOnWriteArrayList<JSONObject>();

    /***
     * Rows before the end of the list at which the next page is requested.
     */
    private static final int OFFSET_ROWS_PAGINATION=5;
    /**
     * Row index captured when a comments or likes control is tapped. getAlbumPhoto reads it later
     * to build the AlbumPhoto handed to the detail screens.
     */
    private int commentClickedPosition = 0;
    private int mPositionOpened = 0;
    /**
     * Position that last triggered a page request. It stops repeated binds of the same row from
     * requesting the same page twice. clearItems resets it to 0.
     */
    private int lastPaginationPosition = 0;


    /**
     * Both use cases share one LikeRepository built on the app database. In list mode they load
     * the likes and comments shown under each photo.
     */
    private final LikeUseCase likeUsecase;
    private final CommentsUseCase commentsUseCase;

    public UserProfileAdapterDelegate(Context context, BaseAdapter baseAdapter, Session session, String albumCode,
                                      int numColumns, int mode, GridViewAdapterDelegate delegate) {
        // The delegate is stored before init so it is available to anything init triggers. The
        // database lookup below uses mContext, so it has to come after init.
        this.delegate = delegate;
        super.init(context, baseAdapter, session, albumCode, numColumns, mode);

        AppDatabase appDatabase = AppDatabase.Companion.getAppDatabase(mContext);
        LikeRepository likeRepository = new LikeRepository(appDatabase);
        likeUsecase = new LikeUseCase(likeRepository);
        commentsUseCase = new CommentsUseCase(likeRepository);

    }


    /**
     * Get the number of items in the list
     */
    public int getCount() {
        return items.size();
    }


    /**
     * Get the data item associated with the specified position in the data set
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     */
    public long getItemId(int position) {
        // Every row reports id 0, so positions are the only way to tell rows apart.
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set,
     * requesting the next page when the pagination offset is reached.
     *
     * @param position    The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The trigger sits numColumns * 5 rows before the end. For example, with 3 columns and 60
        // items, binding position 45 asks for the next page. If the list holds fewer than
        // numColumns * 5 items, the target is negative and no request fires from here.
        if (position == (items.size() - (numColumns * OFFSET_ROWS_PAGINATION))){
            // A row can be rebound many times while the user scrolls around the threshold. Only
            // the first bind at a new threshold position sends a request.
            if (position != lastPaginationPosition){
                lastPaginationPosition = position;
                // modes 0 (grid) and 1 (list) show photos, any other mode shows activities
                if (mode != 0 && mode != 1) {
                    delegate.makeRequestActivities();
                } else {
                    delegate.makeRequestPhotos();
                }
            }
        }

        convertView = manageReuseCells(position, convertView);

        return convertView;
    }

    /**
     * Reuses convertView only when its tag is the holder type for the current mode. This matters
     * because setMode can switch layouts while the list still holds recycled views of another
     * type. Mode 2 binds activity rows. Modes 0 and 1 first load the row data into the holder and
     * then wire the photo views. Any other mode returns convertView as it was passed.
     */
    private View manageReuseCells(int position, View convertView){
        if (mode != 0 && mode != 1) {
            if (mode == 2) {

                HolderActivity holderActivity;

                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HolderActivity)) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_adapter_item_album_activity, null);
                    holderActivity = createHolderActivity(convertView);
                    convertView.setTag(holderActivity);
                } else {
                    holderActivity = (HolderActivity) convertView.getTag();
                }

                convertView = manageGetViewForActivities(convertView, position, holderActivity);
            }
        } else {
            if (mode == 0) {
                HolderMediaTableGrid holderMediaTableGrid;

                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HolderMediaTableGrid)) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_adapter_item_album_photo_grid, null);
                    holderMediaTableGrid = createHolderPhotosGrid(convertView);
                    convertView.setTag(holderMediaTableGrid);
                } else {
                    holderMediaTableGrid = (HolderMediaTableGrid) convertView.getTag();
                }

                setNewDataToHolder(holderMediaTableGrid, position);
                convertView = manageGetViewForPhotos(convertView, position, holderMediaTableGrid);

            } else if (mode == 1) {
                HolderMediaTableList holderMediaTableList;

                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HolderMediaTableList)) {

                    // List rows are inflated through data binding so the likes and comments lists
                    // can be pushed into the layout. Likes start as an empty list until the use
                    // case result arrives.
                    ListAdapterItemAlbumPhotoListBinding binding = DataBindingUtil.inflate(
                            (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                            R.layout.list_adapter_item_album_photo_list, null,false);
                    binding.setLikes(new ArrayList<>());
                    convertView = binding.getRoot();
                    holderMediaTableList = createHolderPhotosList(convertView,position,binding);

                    convertView.setTag(holderMediaTableList);
                } else {
                    holderMediaTableList = (HolderMediaTableList) convertView.getTag();
                }
                setNewDataToHolder(holderMediaTableList, position);
                convertView = manageGetViewForPhotos(convertView, position, holderMediaTableList);

            }
        }
        return convertView;
    }

    /**
     * Add items to the current items list
     */
    public void addItemsToList(ArrayList<JSONObject> items) {
        // Adding a page also refreshes the list, but only when a BaseAdapter was supplied.
        updateItems(items);
        if(mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 0 reads the row's top-level "id", while every other mode reads "id" inside the nested
     * "photo" object. The result is null when the position is past the end, the row is null, or
     * the row has no photo object.
     */
    public String getPhotoId(int position) {

        String photoId = null;

        if (position < items.size()) {

            JSONObject jsonObject = items.get(position);

            if (jsonObject != null) {

                if (mode == 0) {

                    photoId = jsonObject.optString("id");

                } else {

                    JSONObject photoJSON = jsonObject.optJSONObject("photo");

                    if (photoJSON != null) {

                        if (photoJSON.optString("id") != null) {
                            photoId = photoJSON.optString("id");
                        }
                    }
                }
            }
        }

        return photoId;
    }

    /***
     * Binds the photo data and listeners to the cell.
     */
    private View manageGetViewForPhotos(View convertView, int position, HolderMediaTable holderPhotos) {

        // setNewDataToHolder must already have run for this position, because the click handlers
        // read the holder's photoId and userId when they fire.
        JSONObject jsonObject = items.get(position);

        //Thumbnail
        manageThumbnail(holderPhotos, jsonObject);


        //Size and padding manager
        manageViewSizeAndPadding(convertView, position);


        //Add share url
        holderPhotos.urlShare = jsonObject.optString("urlShare");


        //Set the image clicked listener
        manageImageClicked(convertView, holderPhotos, position);

        // Only list rows have like and comment controls. Grid rows skip this block, which also
        // keeps the HolderMediaTableList cast valid.
        if (mode == 1) {

            HolderMediaTableList holderMediaTableList = (HolderMediaTableList) holderPhotos;


            /** like clicked listener **/
            manageLikeClicked(holderMediaTableList, position, albumCode);

            /** comments clicked listener **/
            manageCommentsClicked(holderMediaTableList, position);
        }

        manageType(holderPhotos, position);

        return convertView;
    }

    /**
     * In grid mode a tap anywhere on the cell opens the pager. In list mode the photo container
     * tells single taps from double taps. A single tap plays the video when the holder is a video
     * and a video player delegate exists, and otherwise opens the pager. A double tap logs the
     * event and likes the photo through the base class like method with true.
     */
    private void manageImageClicked(View convertView, HolderMediaTable holder, int position) {
        if (mode == 0) {
            convertView.setOnClickListener(view -> delegate.startAlbumPhotosPagerActivity(holder.photoId, holder.userId));
        } else {
            HolderMediaTableList holderMediaTableList = (HolderMediaTableList) holder;
            holderMediaTableList.rlPhotoContainer.setOnClickListener(new DoubleClick(new DoubleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (isVideoType(holder) && mVideoPlayerDelegate != null) {
                        mVideoPlayerDelegate._manageVideoClicked(holder, position);
                    } else {
                        delegate.startAlbumPhotosPagerActivity(holderMediaTableList.photoId, holderMediaTableList.userId);
                    }
                }

                @Override
                public void onDoubleClick(View view) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.HOME_LIKE_DOUBLE_TOUCHED);
                    like(holderMediaTableList, position, albumCode, true);
                }
            }));
        }
    }

    @Override
    public void manageLikeAnimation(HolderMediaTableList holder) {
        int heartLikeLocation = getHeartLikeLocation(holder);
        delegate.showHeartAnimation(heartLikeLocation, holder);
    }

    /**
     * getLocationInWindow fills the array with x then y. Only the y value (index 1) is returned,
     * giving the vertical offset of the like animation view within the window.
     */
    private int getHeartLikeLocation(HolderMediaTableList holder) {
        int[] location = new int[2];
        holder.ivLikeAnimation.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public void manageLikeClickedFinished(ContentValues values, HolderMediaTableList holderMediaTableList, int position,
                                          boolean isLiked, int numLikes) {

        // The result is persisted twice. First the provider row whose photo_id matches the
        // holder's photo is updated, and observers are notified only when at least one row
        // changed. A holder without a photo id skips the update and counts as zero rows.
        Uri updateUri = Contract.AlbumPhotos.URI;
        ContentResolver contentResolver = mContext.getContentResolver();
        String photoId = holderMediaTableList.photoId;
        int updateResult = photoId == null ? 0
                : contentResolver.update(updateUri, values, "photo_id=?", new String[]{photoId});

        if (updateResult > 0) {
            Utils.notifyChangeMade(mContext);
            contentResolver.notifyChange(updateUri, null);
        }

        /* just update the specific item */
        try {
            // Patching the cached JSON lets the next bind show the new liked state and count
            // without reloading the page. Any failure, such as a position no longer in the list or
            // a JSONException from put, is swallowed so the progress bar below is still hidden.
            JSONObject jsonObject = items.get(position);
            jsonObject.put("liked", isLiked);
            jsonObject.put("numLikes", numLikes);

            if (mBaseAdapter != null) {
                mBaseAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // do nothing
        }

        //Since the request has finished we hide the progress bar
        holderMediaTableList.hideProgressBar();

    }


    /***
     * Manage the comments listener.
     */
    private void manageCommentsClicked(final HolderMediaTableList holderMediaTableList, final int position) {

        if (mode == 1) {

            final View.OnClickListener onCommentsListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is read from the holder when the tap happens, not when the
                    // listener was created, because recycled rows keep their listeners while their
                    // positionInTable changes.
                    commentClickedPosition = holderMediaTableList.positionInTable;

                    if (Utils.hasInternetConnection()) {

                        showComments();

                    } else {

                        Utils.showToastNoInternet(mContext);
                    }
                }
            };

            // The comment icon and the comments block share one listener, so both open the
            // comments screen. The likes block opens the likes screen instead. Each path stores
            // the position first and shows a no-internet toast when offline.
            holderMediaTableList.ivCommentsButton.setOnClickListener(onCommentsListener);
            holderMediaTableList.commentsBlock.setOnClickListener(onCommentsListener);

            holderMediaTableList.likesBlock.setOnClickListener((view)-> {

                    commentClickedPosition = holderMediaTableList.positionInTable;

                    if (Utils.hasInternetConnection()) {

                        showLikes();

                    } else {

                        Utils.showToastNoInternet(mContext);
                    }
            });

        }
    }

    /**
     * The full AlbumPhoto is handed over through the DataManager singleton together with the
     * provider URI, and only the liked flag and type travel as intent extras. mContext must be an
     * Activity, because the screen is started for a result with the album photos detail request
     * code.
     */
    private void showComments(){



        AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhoto = getAlbumPhoto();


        DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(albumPhoto);
        DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

        Intent intent = new Intent();
        intent.setClass(mContext, AlbumPhotosCommentsActivity.class);
        intent.putExtra("liked",albumPhoto.isLiked());
        intent.putExtra("type",albumPhoto.getType());

        ((Activity) mContext).startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);

    }

    /**
     * Same hand-off as showComments, but it opens the likes screen. Both screens report back under
     * the same request code.
     */
    private void showLikes(){

        AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhoto = getAlbumPhoto();


        DataManager.getInstance().setAlbumPhotoForOpenActivityDetail(albumPhoto);
        DataManager.getInstance().setUriForOpenActivityDetail(Contract.AlbumPhotos.URI);

        Intent intent = new Intent();
        intent.setClass(mContext, AlbumPhotosLikeActivity.class);
        intent.putExtra("liked", albumPhoto.isLiked());
        intent.putExtra("type", albumPhoto.getType());

        ((Activity) mContext).startActivityForResult(intent, Constants.IntentRequests.REQUEST_ALBUM_PHOTOS_DETAIL);
    }



    /***
     * Return the mPositionOpened in the List
     */
    public int getPositionOpened() {

        return mPositionOpened;
    }


    /**
     * Copies the row's ids, type and download and video URLs into the holder for every photo mode.
     * List mode also sets the user name, date, counts, avatar, like icon and action listeners. The
     * row must contain a "user" object, because its fields are read without a null check on
     * jsonUser.
     */
    private void setNewDataToHolder(HolderMediaTable holderMediaTable, int positionInTable) {

        holderMediaTable.positionInTable = positionInTable;

        /***
         * JOBJ Object from array
         */
        JSONObject itemData = items.get(positionInTable);

        /**
         * Objeto con fileds de Usuario.
         */
        JSONObject jsonUser = getUserJSON(itemData);


        holderMediaTable.photoId = Utils.checkJSONNull(itemData.optString("id"));
        holderMediaTable.userId = Utils.checkJSONNull(jsonUser.optString("id"));
        holderMediaTable.setType(Utils.checkJSONNull(itemData.optString("tipo")));
        holderMediaTable.setUrlDownload(Utils.checkJSONNull(itemData.optString("urlDownload")));
        holderMediaTable.setUrlVideo(Utils.checkJSONNull(itemData.optString("urlVideo")));

        holderMediaTable.positionInTable = positionInTable;


        //List mode
        if (mode == 1) {

            HolderMediaTableList holderMediaTableList = (HolderMediaTableList) holderMediaTable;

            holderMediaTableList.userName = Utils.checkJSONNull(jsonUser.optString("nombre"));

            holderMediaTableList.liked = itemData.optBoolean("liked");

            String created = itemData.optString("fecha");

            int numberOfComments = itemData.optInt("numComments");
            int numberofLikes = itemData.optInt("numLikes");


            manageAvatar(holderMediaTableList, jsonUser);


            if (holderMediaTableList.userName != null) {
                holderMediaTableList.tvUserName.setText(holderMediaTableList.userName);
            }

            if (created != null) {
                holderMediaTableList.tvDate.setText(getFormattedDate(created));
            } else {
                holderMediaTableList.tvDate.setText("");
            }

            // A zero count hides the label, so recycled rows never show a stale count. Non-zero
            // counts use plural resources. For example, 1 and 5 pick different quantity strings,
            // each with the number substituted.
            if(numberOfComments == 0){
                holderMediaTableList.tvNumComments.setVisibility(View.GONE);
            } else {
                holderMediaTableList.tvNumComments.setVisibility(View.VISIBLE);
                holderMediaTableList.tvNumComments.setText(mContext.getResources().getQuantityString(R.plurals.see_x_comments, numberOfComments, numberOfComments));
            }

            if(numberofLikes == 0){
                holderMediaTableList.tvNumLikes.setVisibility(View.GONE);
            } else {
                holderMediaTableList.tvNumLikes.setVisibility(View.VISIBLE);
                holderMediaTableList.tvNumLikes.setText(mContext.getResources().getQuantityString(R.plurals.x_likes, numberofLikes, numberofLikes));

            }


            // Likes and comments for the photo load asynchronously. Each result either fails,
            // which is ignored and leaves the binding as it was, or delivers a list that is set on
            // the holder's binding. The lambdas return Unit because the use case callbacks are
            // Kotlin functions.
            likeUsecase.execute(new LikeUseCase.Params(holderMediaTable.photoId),
                    result -> {
                result.choose(failure -> Unit.INSTANCE,
                        likes -> {holderMediaTableList.binding.setLikes(likes); return Unit.INSTANCE;});
                return Unit.INSTANCE;
            });

            commentsUseCase.execute(new CommentsUseCase.Params(holderMediaTable.photoId),
                    result -> {
                result.choose(failure -> Unit.INSTANCE,
                        comments -> {holderMediaTableList.binding.setComments(comments); return Unit.INSTANCE;});
                return Unit.INSTANCE;
            });

            /***
             * User actions public event listener
             */
            manageUserActionsButtons(holderMediaTableList, new ListItemListener() {
                @Override
                public void onShareClicked() {

                    // Sharing sends the row's share URL as plain text through the system chooser,
                    // using the app name as the subject.
                    if (holderMediaTable.urlShare == null)            {
                        return;
                    }

                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_SHARE_PHOTO_TOUCHED);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name_ww));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, holderMediaTable.urlShare);
                    sendIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.share)));
                }

                @Override
                public void onDeleteClicked() {

                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.SLIDER_DELETE_TOUCHED);

                    // Deletion happens only after the user confirms in a dialog. Cancel just
                    // dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.remove_album_image_question);
                    builder.setPositiveButton(R.string.remove, (DialogInterface dialog, int which) -> deletePhoto(holderMediaTable, holderMediaTable.photoId));
                    builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dialog.dismiss());
                    builder.show();
                }

                @Override
                public void onDownloadClicked() {
                    // Download is offered only when the context implements
                    // AlbumPhotosAdapterDelegate. That host runs the permission request and the
                    // download, and the tap does nothing otherwise.
                    if (mContext instanceof MainActivityAdapterDelegate.AlbumPhotosAdapterDelegate) {
                        ((MainActivityAdapterDelegate.AlbumPhotosAdapterDelegate) mContext).requestPermissionOnDownload(holderMediaTableList, holderMediaTable.photoId);
                    }
                }
            });


            if (holderMediaTableList.liked) {
                holderMediaTableList.ivLikeButton.setImageResource(R.drawable.ic_liked);
            } else {
                holderMediaTableList.ivLikeButton.setImageResource(R.drawable.ic_like);
            }
        }
    }

    /**
     * Runs the DeletePhoto API task for this album. An error response shows a toast whose wording
     * depends on type "1" (the video message) versus anything else (the photo message). Success
     * posts a sticky ItemDeletedEvent, which subscribers receive even if they register after the
     * post. The cached list is not changed here.
     */
    private void deletePhoto(HolderMediaTable holderMediaTable, String photoId){
        DeletePhoto deletePhotoTask = new DeletePhoto(albumCode, photoId, mContext, (taskRun, jsonRPCResponse) -> {
            if (jsonRPCResponse.getError() != null) {
                int textId;
                if ("1".equals(holderMediaTable.getType())) {
                    textId = R.string.couldnt_remove_the_video;
                } else {
                    textId = R.string.couldnt_remove_the_photo;
                }
                Toast.makeText(mContext, textId, Toast.LENGTH_LONG).show();

            } else {
                EventBus.getDefault().postSticky(new ItemDeletedEvent());
            }
        });
        deletePhotoTask.execute();
    }

    /**
     * Returns null when "user" is missing or is not a JSON object.
     */
    private JSONObject getUserJSON(JSONObject itemData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = itemData.getJSONObject("user");
        } catch (JSONException e) {
            //Do nothing
        }
        return jsonObject;
    }


    //region MANAGE AVATAR
    private void manageAvatar(HolderMediaTableList holderMediaTableList, JSONObject jsonUser) {
        // The deleted-user state is applied before the avatar load, based on the user's "valid"
        // value, which defaults to 0 when absent.
        String avatarUrl = Utils.checkJSONNull(jsonUser.optString("urlSmall"));
        String userName = Utils.checkJSONNull(jsonUser.optString("nombre"));
        String userId = Utils.checkJSONNull(jsonUser.optString("id"));

        manageDeletedImageAvatar(holderMediaTableList, jsonUser);

        _manageAvatar(avatarUrl, holderMediaTableList, userName, userId);
    }

    private void manageDeletedImageAvatar(HolderMediaTableList holderMediaTableList, JSONObject jsonUser) {
        int userState = jsonUser.optInt("valid", 0);
        _manageDeletedImageAvatar(holderMediaTableList, userState);
    }

    //endregion

    private String getFormattedDate(String created) {

        String formattedDate;
        // An unparsable date string leaves the label empty instead of showing raw text.
        Date date = Utils.getDateFromStringDateAPI(created);
        if (date != null)
            formattedDate = humanReadableDateFormat.formatToHumanReadable(mContext, date);
        else
            formattedDate = "";

        return formattedDate;
    }

    private void manageThumbnail(HolderMediaTable holderPhotos, JSONObject jsonObject) {

        int thumbnailSize = 0;

        // Grid cells load "urlSmall" sized to one column of the screen width. For example, 1080 px
        // / 3 columns gives 360 px. List rows load "urlBig" at the full screen width. Both URLs
        // are authorized with the album code.
        if (mode == 0) {

            holderPhotos.photoURL = Method.createAuthorizedURL(jsonObject.optString("urlSmall"), albumCode);
            thumbnailSize = mContext.getResources().getDisplayMetrics().widthPixels / numColumns;

        } else {

            holderPhotos.photoURL = Method.createAuthorizedURL(jsonObject.optString("urlBig"), albumCode);
            thumbnailSize = mContext.getResources().getDisplayMetrics().widthPixels;
        }

        manageThumbnailForDownloadPhoto(holderPhotos, thumbnailSize);

    }

    private void manageViewSizeAndPadding(View view, int position) {

        int[] pads = null;

        // Padding depends on the row's place in the list. The list layout uses a single-column
        // helper, and the grid passes numColumns so the first and last rows and the edge columns
        // can be told apart.
        if (mode == 1) {

            pads = Utils.getPadsForRowList(mContext, position, items.size());

        } else {

            pads = Utils.getPadsForRow(mContext, position, items.size(), numColumns);

        }


        _manageViewSizeAndPadding(view, pads);
    }

    /**
     * Each activity row is filled in three steps: the text and icon, the date, and the photo
     * thumbnail.
     */
    private View manageGetViewForActivities(View convertView, int position, HolderActivity holderActivity) {

        JSONObject itemData = items.get(position);


        manageActivityDataActivity(holderActivity.activityTextView, holderActivity.activityIconImageView, itemData);

        manageActivityDataDate(holderActivity.dateTextView, itemData);

        manageActivityDataImage(holderActivity, itemData);

        return convertView;
    }

    private HolderActivity createHolderActivity(View convertView) {
        HolderActivity holderActivity = new HolderActivity();

        holderActivity.avatarFrameLayout = (Group) convertView.findViewById(R.id.flAvatar);
        holderActivity.activityIconImageView = (ImageView) convertView.findViewById(R.id.activity_icon);
        holderActivity.activityTextView = (TextView) convertView.findViewById(R.id.activity);
        holderActivity.dateTextView = (TextView) convertView.findViewById(R.id.date);
        holderActivity.photoImageView = (ImageView) convertView.findViewById(R.id.photo);

        // The avatar group is hidden on every activity row this adapter creates.
        holderActivity.avatarFrameLayout.setVisibility(View.GONE);
        return holderActivity;
    }


    private void manageActivityDataActivity(TextView activity, ImageView activityIcon, JSONObject itemData) {
        // Activity type 1 shows the upload wording, 2 the comment wording and 3 the like wording.
        // Any other value clears both the text and the icon, so a recycled row shows no stale
        // activity. photoType comes from getTipo, which is -1 when the photo has no "tipo".
        int activityType = itemData.optInt("activity_type");

        int photoType = getTipo(itemData);

        switch (activityType) {
            case 1:
                manageActivityTypePhoto(activity, activityIcon, getSpannableString(itemData), photoType);

                break;
            case 2:
                manageActivityTypeComment(activity, activityIcon, itemData, getSpannableString(itemData), photoType);

                break;
            case 3:
                manageActivityTypeLike(activity, activityIcon, itemData, getSpannableString(itemData), photoType);

                break;
            default:
                activity.setText(null);

                activityIcon.setImageBitmap(null);
        }

    }

    private void manageActivityTypePhoto(TextView activity, ImageView activityIcon, SpannableString spannableString, int photoType) {
        int stringId;
        // Type 1 selects the video wording and any other type selects the photo wording.
        // expandTemplate puts the bold user name into the template's ^1 slot and keeps its span.
        if (photoType == Integer.parseInt("1")) {
            stringId = R.string.user_uploaded_a_video;
        } else {
            stringId = R.string.user_uploaded_a_photo;
        }
        String template = mContext.getString(stringId);
        CharSequence s = TextUtils.expandTemplate(new SpannableString(template), spannableString);
        activity.setText(s);

        activityIcon.setImageResource(R.drawable.ic_added);
    }

    private void manageActivityTypeComment(TextView activity, ImageView activityIcon, JSONObject itemData, SpannableString nombre, int photoType) {
        String comentario = itemData.optString("comentario");
        // A non-empty "comentario" fills a two-slot template with the bold name and the comment
        // text. Without one, the generic commented-a-video or commented-a-photo wording is used.
        if (comentario != null && comentario.length() > 0) {
            String template = mContext.getString(R.string.user_says_comment);

            CharSequence s = TextUtils.expandTemplate(new SpannableString(template), nombre, comentario);
            activity.setText(s);
        } else {

            int stringId;
            if (photoType == Integer.parseInt("1")) {
                stringId = R.string.user_commented_a_video;
            } else {
                stringId = R.string.user_commented_a_photo;
            }
            String template = mContext.getString(stringId);
            CharSequence s = TextUtils.expandTemplate(new SpannableString(template), nombre);
            activity.setText(s);
        }
        activityIcon.setImageResource(R.drawable.ic_comment_blue);
    }

    private void manageActivityTypeLike(TextView activity, ImageView activityIcon, JSONObject itemData, SpannableString spannableString, int photoType) {

        String itemId = itemData.optString("id");
        String guestId = itemData.optString("idInvitado");

        CharSequence s;
        String template;

        // When the row's "id" equals "idInvitado", the "his" photo or video wording is used.
        // Otherwise a usable "nombreUser" (not the literal string "null") fills a second slot with
        // that user's name. The remaining cases fall back to the generic liked-a-photo or
        // liked-a-video wording.
        if (itemId != null && guestId != null) {
            if (itemId.equals(guestId)) {
                //his photo.
                int stringId = R.string.user_liked_a_photo;

                if (photoType == Integer.parseInt("1")) {
                    stringId = R.string.user_liked_his_video;
                } else {
                    stringId = R.string.user_liked_his_photo;
                }

                template = mContext.getString(stringId);
                s = TextUtils.expandTemplate(new SpannableString(template), spannableString);
                activity.setText(s);

            } else {

                String nombreUser = itemData.optString("nombreUser");

                if (nombreUser != null && !nombreUser.equals("null")) {
                    int stringId = R.string.user_liked_a_photo;

                    if (photoType == Integer.parseInt("1")) {
                        stringId = R.string.user_liked_user_video;
                    } else {
                        stringId = R.string.user_liked_user_photo;
                    }

                    template = mContext.getString(stringId);
                    s = TextUtils.expandTemplate(new SpannableString(template), spannableString, nombreUser);
                    activity.setText(s);

                } else {
                    int stringId = R.string.user_liked_a_photo;

                    if (photoType == Integer.parseInt("1")) {
                        stringId = R.string.user_liked_a_video;
                    }

                    template = mContext.getString(stringId);
                    s = TextUtils.expandTemplate(new SpannableString(template), spannableString);
                    activity.setText(s);
                }
            }
        } else {
            int stringId = R.string.user_liked_a_photo;

            if (photoType == Integer.parseInt("1")) {
                stringId = R.string.user_liked_a_video;
            }

            template = mContext.getString(stringId);
            s = TextUtils.expandTemplate(new SpannableString(template), spannableString);
            activity.setText(s);
        }

        activityIcon.setImageResource(R.drawable.ic_like_gradient);
    }

    /**
     * The whole user name is made bold. An empty name gives an empty span that still expands
     * cleanly into the templates.
     */
    private SpannableString getSpannableString(JSONObject itemData) {
        SpannableString spannableString = new SpannableString(getUsername(itemData));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Returns "" when the row has no "user" object, so the templates never receive null.
     */
    private String getUsername(JSONObject itemData) {

        String user = "";

        JSONObject userJSON = itemData.optJSONObject("user");

        if (userJSON != null) {
            if (userJSON.optString("nombre") != null) {
                user = userJSON.optString("nombre");
            }
        }

        return user;
    }

    private void manageActivityDataDate(TextView date, JSONObject itemData) {
        // Activity rows take their date from the "date" key, while photo rows use "fecha". The
        // extended-range formatter is used here.
        String created = itemData.optString("date");
        Date openingDate = Utils.getDateFromStringDateAPI(created);

        if (created != null) {
            String formattedDate = humanReadableDateFormat.formatToHumanReadableExtendedRange(mContext, openingDate);
            date.setText(formattedDate);

        } else {

            date.setText("");
        }
    }

    private void manageActivityDataImage(HolderActivity holderActivity, JSONObject itemData) {
        String photoURL = getUrlSmallFromPhotoJSON(itemData);
        BitmapDownloadManager bitmapDownloadManager = BitmapDownloadManager.getInstance(mContext);

        holderActivity.photoURL = Method.createAuthorizedURL(photoURL, albumCode);

        // The old bitmap is cleared before the new request, so a recycled row does not show the
        // previous photo while the download is pending. Errors thrown by the request are swallowed
        // and the row stays blank.
        holderActivity.photoImageView.setImageBitmap(null);

        if (holderActivity.photoURL != null) {
            try {

                bitmapDownloadManager.requestBitmap(holderActivity.photoURL, true, holderActivity.photoBitmapConsumer);
            } catch (Exception e) {
            }
        }
    }

    //Reads the tipo of the item's photo.
    private String getTipoFromPhotoJSON(JSONObject itemData) {
        return getValueFromPhotoJSON(itemData, "tipo");
    }

    private String getUrlSmallFromPhotoJSON(JSONObject itemData) {
        return getValueFromPhotoJSON(itemData, "urlSmall");
    }

    //Reads any value of the item's photo object, or "" when there is none.
    private String getValueFromPhotoJSON(JSONObject itemData, String typeForSearch) {

        String value = "";

        JSONObject photoJSOB = itemData.optJSONObject("photo");
        if (photoJSOB != null) {
            if (photoJSOB.optString(typeForSearch) != null) {
                value = photoJSOB.optString(typeForSearch);
            }
        }
        return value;
    }

    /**
     * Returns -1 when the photo has no "tipo" or an empty one. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getTipo(JSONObject itemData) {
        String tipo = getTipoFromPhotoJSON(itemData);
        int tipoInt = -1;
        if (!TextUtils.isEmpty(tipo)) {
            tipoInt = Integer.parseInt(tipo);
        }
        return tipoInt;
    }


    /**
     * This changes the pagination threshold and thumbnail width for later binds. The adapter is
     * not notified here.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * Existing views are not refreshed here. Recycled views of the old layout are replaced on
     * their next bind because their holder tag no longer matches the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }



    /**
     * The list object is replaced, not cleared, so a reference taken earlier from getItems keeps
     * the old rows. Resetting lastPaginationPosition lets the same threshold position request a
     * page again. The adapter is not notified here.
     */
    public void clearItems() {
        items = new CopyOnWriteArrayList<>();
        lastPaginationPosition = 0;
    }


    /**
     * Only activity rows react. When scrolling stops, every visible child whose avatar or photo
     * URL is set but not yet downloaded asks the bitmap manager for it again.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mode == 2) {
            // Stopped sliding

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                BitmapDownloadManager bitmapDownloadManager = BitmapDownloadManager.getInstance(view.getContext());

                for (int selectedItem = 0, bound = view.getChildCount(); selectedItem < bound; selectedItem++) {

                    View convertView = view.getChildAt(selectedItem);

                    Object object = convertView.getTag();

                    if (object instanceof HolderActivity) {
                        HolderActivity holderActivity = (HolderActivity) object;


                        if (holderActivity.avatarURL != null && !holderActivity.avatarDownloaded) {
                            bitmapDownloadManager.requestBitmap(holderActivity.avatarURL, true, holderActivity.avatarBitmapConsumer);
                        }

                        if (holderActivity.photoURL != null && !holderActivity.photoDownloaded) {
                            bitmapDownloadManager.requestBitmap(holderActivity.photoURL, true, holderActivity.photoBitmapConsumer);
                        }
                    }
                }
            }
        }
    }



    /**
     * Builds the detail model from the row at commentClickedPosition, so that position must still
     * exist in the list. Share, download and video strings that are empty or malformed become null
     * URLs. photoViewedAt records the current time in milliseconds.
     */
    public AlbumPhotosPagerAdapterDelegate.AlbumPhoto getAlbumPhoto() {

        JSONObject itemData = items.get(commentClickedPosition);
        JSONObject jsonUser = getUserJSON(itemData);
        String userId = Utils.checkJSONNull(jsonUser.optString("id"));
        String userName = Utils.checkJSONNull(jsonUser.optString("nombre"));
        URL userAvatarURL = Method.createAuthorizedURL(jsonUser.optString("urlSmall"), albumCode);
        int userState = jsonUser.optInt("valid");

        String photoId = Utils.checkJSONNull(itemData.optString("id"));
        URL photoURL = Method.createAuthorizedURL(Utils.checkJSONNull(itemData.optString("urlBig")), albumCode);

        String shareUrl = Utils.checkJSONNull(itemData.optString("urlShare"));
        String urlDownload = Utils.checkJSONNull(itemData.optString("urlDownload"));
        String urlVideo = Utils.checkJSONNull(itemData.optString("urlVideo"));

        boolean liked = itemData.optBoolean("liked");

        int numberOfComments = itemData.optInt("numComments");
        int numberOfLikes = itemData.optInt("numLikes");

        String created = Utils.checkJSONNull(itemData.optString("fecha"));

        Date openingDate = Utils.getDateFromStringDateAPI(created);

        String photoType = Utils.checkJSONNull(itemData.optString("tipo"));

        URL shareURL = null;
        URL urlDownloadURL = null;
        URL urlVideoURL = null;

        long photoViewedAt = 0;

        try {

            photoViewedAt = new Date().getTime();

        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(shareUrl)) {
            try {

                shareURL = new URL(shareUrl);
            } catch (MalformedURLException e) {
            }
        }

        if (!TextUtils.isEmpty(urlDownload)) {
            try {

                urlDownloadURL = new URL(urlDownload);
            } catch (MalformedURLException e) {
            }
        }

        if (!TextUtils.isEmpty(urlVideo)) {
            try {
                urlVideoURL = new URL(urlVideo);
            } catch (MalformedURLException e) {
            }
        }

        AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhoto = new AlbumPhotosPagerAdapterDelegate.AlbumPhoto(userId, userName, userState, userAvatarURL,
                photoId, photoURL, shareURL, urlDownloadURL, urlVideoURL, liked, numberOfLikes, numberOfComments, openingDate,
                photoType,photoViewedAt);


        return albumPhoto;

    }

    /**
     * Returns the live list, not a copy. Changes made through it appear in the adapter without any
     * notification.
     */
    public CopyOnWriteArrayList<JSONObject> getItems() {
        return items;
    }

    /**
     * A null page is treated as empty. If the list is empty, the page is added whole. Otherwise
     * each new row is added only when no existing row has the same "id", including rows added
     * earlier from the same page. For example, existing ids {a, b} with a new page {b, c, c} add
     * only c, once.
     */
    private void updateItems(ArrayList<JSONObject> newItems){
        if (newItems == null) {
            newItems = new ArrayList<>();
        }

        if (items == null) {
            items = new CopyOnWriteArrayList<JSONObject>();
        }

        if(items.isEmpty()){
            items.addAll(newItems);
        }
        else {

            for (JSONObject newItem:newItems){
                boolean newItemValid = true;
                for (JSONObject existingItem:items){
                    String id = newItem.optString("id");
                    if (existingItem.optString("id","").equals(id)) {
                        newItemValid = false;
                        break;
                    }
                }
                if(newItemValid){
                    items.add(newItem);
                }
            }
        }
    }

    ////VIDEO HANDLING

    public boolean isVideoPlaying(){

        // Without a video player delegate, nothing is playing.
        if(mVideoPlayerDelegate != null) {
            return mVideoPlayerDelegate.isVideoPlaying();
        }

        return false;

    }

    public boolean isVideoCellVisible(int index, int childCount) {

        if(mVideoPlayerDelegate != null) {
            // Without a video player delegate, every cell counts as visible.
            return mVideoPlayerDelegate.isVideoCellVisible(index, childCount);
        }else {
            return true;
        }

    }

}
