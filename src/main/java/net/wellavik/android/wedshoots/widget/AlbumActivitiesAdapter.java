/*
 * Binds album activity rows from a cursor into list items. newView inflates a row and caches its
 * child views in a HolderActivity tag. bindView fills in the avatar, the activity sentence, the
 * photo thumbnail and the date from the current row, optionally notifies a listener, and sets the
 * click handlers. Images come from BitmapDownloadManager, and each holder remembers the URL it
 * last requested and whether it has arrived. Rebinding a recycled row with the same URL therefore
 * skips the request, and onScrollStateChanged asks again for unfinished images when scrolling
 * stops. setAlbumCode must run before rows are bound, because it builds the date formatter and
 * supplies the code used to authorize image URLs.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.graphics.BitmapDownloadManager;

import java.net.URL;
import java.util.Date;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.entity.events.ActivityItemClicked;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.HumanReadableDateFormat;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.holders.HolderActivity;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;

public class AlbumActivitiesAdapter extends CursorAdapter
        implements AbsListView.OnScrollListener {
    /**
     * Columns are read by name in bindView and its helpers, so any cursor given to this adapter
     * needs these names.
     */
    public static final String[] PROJECTION = {
            "_id",
            "type",
            "user_id",
            "user_lock_status",
            "user_avatar",
            "user_name",
            "date",
            "photo_id",
            "photo_user_id",
            "photo_user_name",
            "photo_url_small",
            "item_comment",
            "page",
            "tipo"};

    /**
     * Kept so that avatar clicks can start the profile screen.
     */
    private Context contextActivity;
    /**
     * Null until setAlbumCode runs; manageDate uses it whenever a row's date parses.
     */
    private HumanReadableDateFormat humanReadableDateFormat;
    private String albumCode;
    private CursorAdapterBindViewListener cursorAdapterBindViewListener;
    /**
     * A negative value means the bind listener hears about every bound row; otherwise it hears
     * only about the row at this position.
     */
    private int notifyOnlyBindViewAtPosition= -1;

    public AlbumActivitiesAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.contextActivity = context;

    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
        // The date pattern is chosen from the album code, so changing the code also replaces the
        // formatter.
        this.humanReadableDateFormat = new HumanReadableDateFormat(Utils.getDateFormatterDDMMYYYHHMMFromAlbumCode(albumCode));
    }

    public CursorAdapterBindViewListener getCursorAdapterBindViewListener() {
        return cursorAdapterBindViewListener;
    }

    public void setCursorAdapterBindViewListener(CursorAdapterBindViewListener cursorAdapterBindViewListener) {
        this.cursorAdapterBindViewListener = cursorAdapterBindViewListener;
    }

    public int getNotifyOnlyBindViewAtPosition() {
        return notifyOnlyBindViewAtPosition;
    }

    public void setNotifyOnlyBindViewAtPosition(int notifyOnlyBindViewAtPosition) {
        this.notifyOnlyBindViewAtPosition = notifyOnlyBindViewAtPosition;
    }

    /**
     * Moves the adapter's cursor to the position, so its current row changes for any later reader.
     * Returns null when the position is out of range.
     */
    public String  getPhotoId(int position) {
        String result = null;
        Cursor cursor = getCursor();
        if (cursor.moveToPosition(position)) {
            result = getCursor().getString(cursor.getColumnIndex("photo_id"));
        }
        return result;
    }

    private void manageAvatar(HolderActivity holder, Cursor cursor, BitmapDownloadManager bitmapDownloadManager) {
        // Load the avatar.
        URL avatarUrl = Method.createAuthorizedURL(cursor.getString(cursor.getColumnIndex("user_avatar")), albumCode);
        // The letter view is cleared on every bind so that a recycled row does not keep the
        // previous user's letter.
        holder.tvAvatarLetter.setText("");
        // A request is sent only when the URL differs from the one the holder last asked for. The
        // downloaded flag is then set false so that onScrollStateChanged can repeat the request.
        // With no URL, the default avatar is shown and the flag is set true, so nothing is
        // retried.
        if (avatarUrl != null) {
            if (!avatarUrl.equals(holder.avatarURL)) {
                holder.avatarURL = avatarUrl;
                holder.avatarDownloaded = false;
                bitmapDownloadManager.requestBitmap(holder.avatarURL, true, holder.avatarBitmapConsumer);
            }
        } else {
            holder.avatarURL = null;
            holder.manageDefaultAvatar();
            holder.avatarDownloaded = true;
        }
        // Put the user status.
        int userStatus = cursor.getInt(cursor.getColumnIndex("user_lock_status"));
        // Status 0 or 1 shows the avatar at full opacity with the deleted marker hidden. Any other
        // value lowers the alpha to 128 of 255 and shows the marker. The status is also stored as
        // text for the profile screen.
        holder.valid = String.valueOf(userStatus);
        if (userStatus == 0 || userStatus == 1) {
            holder.avatarImageView.setAlpha(255);
            holder.deletedImageView.setVisibility(View.GONE);
        } else {
            holder.avatarImageView.setAlpha(128);
            holder.deletedImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An unknown type clears the text and icon so that a recycled row does not show the previous
     * row's activity.
     */
    private void manageActivity(HolderActivity holder, Cursor cursor, Context context) {
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        switch (type) {
            case Constants.ActivityTypes.ACTIVITY_TYPE_PHOTO:
                manageActivityTypePhoto(holder, cursor, context);
                break;

            case Constants.ActivityTypes.ACTIVITY_TYPE_COMMENT:
                manageActivityTypeComment(holder, cursor, context);
                break;

            case Constants.ActivityTypes.ACTIVITY_TYPE_LIKE:
                manageActivityTypeLike(holder, cursor, context);
                break;

            default:
                holder.activityTextView.setText(null);
                holder.activityIconImageView.setImageBitmap(null);
                break;
        }
    }

    private void manageActivityTypePhoto(HolderActivity holder, Cursor cursor, Context context) {
        SpannableString userNameText = getUsernameSpannable(cursor);

        int stringResource;
        int tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
        // A tipo of 0 selects the photo wording; every other value selects the video wording.
        if (tipo == Integer.parseInt("0")) {
            //"FOTO"
            stringResource = R.string.user_uploaded_a_photo;
        } else {
            //"VIDEO"
            stringResource = R.string.user_uploaded_a_video;
        }

        SpannableString text = new SpannableString(context.getString(stringResource));

        // expandTemplate puts the bold user name into the ^1 placeholder of the string resource.
        holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText));
        holder.activityIconImageView.setImageResource(R.drawable.ic_added);
    }

    private void manageActivityTypeComment(HolderActivity holder, Cursor cursor, Context context) {
        SpannableString userNameText = getUsernameSpannable(cursor);

        int tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
        String itemComment = cursor.getString(cursor.getColumnIndex("item_comment"));
        SpannableString text;
        // A non-empty comment fills a two-placeholder template with the name and the comment text.
        // A null or empty comment falls back to the generic commented-a-photo or commented-a-video
        // wording.
        if (itemComment != null && itemComment.length() > 0) {
            text = new SpannableString(context.getString(R.string.user_says_comment));
            holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText, itemComment));
        } else {
            int stringResource;
            if (tipo == Integer.parseInt("0")) {
                //"FOTO"
                stringResource = R.string.user_commented_a_photo;
            } else {
                //"VIDEO"
                stringResource = R.string.user_commented_a_video;
            }
            text = new SpannableString(context.getString(stringResource));
            holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText));
        }
        holder.activityIconImageView.setImageResource(R.drawable.ic_comment_blue);
    }

    private void manageActivityTypeLike(HolderActivity holder, Cursor cursor, Context context) {
        SpannableString userNameText = getUsernameSpannable(cursor);
        int tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
        int stringResource;
        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
        String photoUserId = cursor.getString(cursor.getColumnIndex("photo_user_id"));
        // There are three cases. If either id is missing, the generic liked wording is used. If
        // the liker owns the item, the liked-his wording is used. Otherwise the owner's name fills
        // the second placeholder, unless that name is missing or the literal text "null", which
        // again gives the generic wording.
        if (userId == null || (photoUserId == null)) {
            if (tipo == Integer.parseInt("0")) {
                //"FOTO"
                stringResource = R.string.user_liked_a_photo;
            } else {
                //"VIDEO"
                stringResource = R.string.user_liked_a_video;
            }

            SpannableString text = new SpannableString(context.getString(stringResource));
            holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText));
        } else if (userId.equals(photoUserId)) {
            if (tipo == Integer.parseInt("0")) {
                stringResource = R.string.user_liked_his_photo;
            } else {
                stringResource = R.string.user_liked_his_video;

            }
            SpannableString text = new SpannableString(context.getString(stringResource));
            holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText));
        } else {
            String photoUserName = cursor.getString(cursor.getColumnIndex("photo_user_name"));

            if (photoUserName == null || (photoUserName.equals("null"))) {
                if (tipo == Integer.parseInt("0")) {
                    stringResource = R.string.user_liked_a_photo;
                } else {
                    stringResource = R.string.user_liked_a_video;
                }
                SpannableString text = new SpannableString(context.getString(stringResource));
                holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText));
            } else {
                if (tipo == Integer.parseInt("0")) {
                    //"FOTO"
                    stringResource = R.string.user_liked_user_photo;
                } else {
                    //"VIDEO"
                    stringResource = R.string.user_liked_user_video;
                }
                SpannableString text = new SpannableString(context.getString(stringResource));
                holder.activityTextView.setText(TextUtils.expandTemplate(text, userNameText, photoUserName));
            }
        }
        holder.activityIconImageView.setImageResource(R.drawable.ic_like_gradient);
    }

    private SpannableString getUsernameSpannable(Cursor cursor) {
        String userName = cursor.getString(cursor.getColumnIndex("user_name"));
        SpannableString userNameText = new SpannableString(userName);
        // The bold span covers the whole name.
        userNameText.setSpan(new StyleSpan(Typeface.BOLD), 0, userNameText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return userNameText;
    }

    private void managePhoto(HolderActivity holder, Cursor cursor, BitmapDownloadManager bitmapDownloadManager) {
        // Load the photo.
        URL photoUrl = Method.createAuthorizedURL(cursor.getString(cursor.getColumnIndex("photo_url_small")), albumCode);
        // Follows the same caching rule as the avatar. The old bitmap is cleared before a new
        // request so that a recycled row does not show another row's photo while loading.
        if (photoUrl != null) {
            if (!photoUrl.equals(holder.photoURL)) {
                holder.photoURL = photoUrl;
                holder.photoImageView.setImageBitmap(null);
                holder.photoDownloaded = false;
                bitmapDownloadManager.requestBitmap(holder.photoURL, true, holder.photoBitmapConsumer);
            }
        } else {
            holder.photoURL = null;
            holder.photoImageView.setImageBitmap(null);
            holder.photoDownloaded = true;
        }
    }

    private void manageDate(HolderActivity holder, Cursor cursor, Context context) {
        // Put the date.
        String stringDate = cursor.getString(cursor.getColumnIndex("date"));
        // A date that is missing or cannot be parsed leaves the date text empty.
        Date date = Utils.getDateFromStringDateAPI(stringDate);
        if (date != null) {
            holder.dateTextView.setText(humanReadableDateFormat.formatToHumanReadableExtendedRange(context, date));
        } else {
            holder.dateTextView.setText("");
        }
    }

    private void manageAvatarClick(final HolderActivity holder) {
        // Click management.
        if (holder.avatarImageView!=null) {
            // The click reads the holder's fields when it fires, and bindView refreshes them on
            // every bind, so a recycled row opens the profile of the user it now shows. A null or
            // empty user id does nothing. Otherwise the user id, album code, status and, if
            // present, the name go to the profile screen as extras.
            holder.avatarImageView.setOnClickListener(view -> {
                if (holder.userId == null || (holder.userId.compareTo("") == 0))
                    return;
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITIES_AVATAR_TOUCHED);
                Intent intent = new Intent();
                intent.setClass(contextActivity, UserProfileActivity.class);
                intent.putExtra("user_id", holder.userId);
                intent.putExtra("access_code", getAlbumCode());
                intent.putExtra("user_status", holder.valid);
                if (holder.userName != null) {
                    intent.putExtra("user_name", holder.userName);
                }
                contextActivity.startActivity(intent);
            });
        }
    }

    private void manageItemClick(View view, int position) {
        // The position is captured at bind time, and the photo id is looked up only on click, by
        // moving the cursor to that position.
        view.setOnClickListener(v ->
                EventBus.getDefault().post(new ActivityItemClicked(getPhotoId(position)))
        );
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the holder set in newView, so every bound view must come from newView.
        HolderActivity holder = (HolderActivity) view.getTag();
        BitmapDownloadManager bitmapDownloadManager = BitmapDownloadManager.getInstance(context);

        // The user id and name are stored on the holder, where the avatar click handler reads them
        // when a click fires.
        holder.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        holder.userName = cursor.getString(cursor.getColumnIndex("user_name"));

        manageAvatar(holder, cursor, bitmapDownloadManager);
        manageActivity(holder, cursor, context);
        managePhoto(holder, cursor, bitmapDownloadManager);
        manageDate(holder, cursor, context);


        if (cursorAdapterBindViewListener != null) {

            int position = cursor.getPosition();
            // Example: with the position set to 3, only the bind of row 3 reaches the listener;
            // with -1, every bind does.
            if (notifyOnlyBindViewAtPosition < 0 || position == notifyOnlyBindViewAtPosition) {
                cursorAdapterBindViewListener.onBindView(this, position);
            }
        }


        manageItemClick(view, cursor.getPosition());
        manageAvatarClick(holder);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_adapter_item_album_activity, null);

        // Child views are looked up once here and reused on every bindView.
        HolderActivity holder = new HolderActivity();
        holder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar);
        holder.tvAvatarLetter = (TextView) view.findViewById(R.id.tvAvatarLetter);
        holder.deletedImageView = (ImageView) view.findViewById(R.id.deleted);
        holder.activityIconImageView = (ImageView) view.findViewById(R.id.activity_icon);
        holder.activityTextView = (TextView) view.findViewById(R.id.activity);
        holder.dateTextView = (TextView) view.findViewById(R.id.date);
        holder.photoImageView = (ImageView) view.findViewById(R.id.photo);

        view.setTag(holder);

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, each visible row whose avatar or photo has a URL but is not yet
        // marked downloaded is requested again. Children without a HolderActivity tag are skipped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            BitmapDownloadManager bitmapDownloadManager = BitmapDownloadManager.getInstance(view.getContext());

            int children = view.getChildCount();
            for (int i = 0; i < children; i++) {
                Object object = view.getChildAt(i).getTag();
                if (object instanceof HolderActivity) {
                    HolderActivity holder = (HolderActivity) object;

                    if ((holder.avatarURL != null) && !holder.avatarDownloaded) {
                        bitmapDownloadManager.requestBitmap(holder.avatarURL, true, holder.avatarBitmapConsumer);
                    }

                    if ((holder.photoURL != null) && !holder.photoDownloaded) {
                        bitmapDownloadManager.requestBitmap(holder.photoURL, true, holder.photoBitmapConsumer);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing to do.
    }

}
