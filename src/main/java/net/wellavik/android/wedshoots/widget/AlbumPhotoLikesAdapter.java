/*
 * Renders the users who liked a photo, one row per JSON array item holding a "user" object,
 * showing an avatar, the name and a deleted marker. Avatars load through the shared
 * BitmapDownloadManager with each row's Holder as the callback target. The adapter doubles as the
 * list's scroll listener: rows bound while scrolling only record their avatar URL, and when the
 * list goes idle every visible row still lacking its avatar is requested. Tapping an avatar opens
 * that user's profile unless the list is shown inside a profile screen.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.graphics.BitmapDownloadManager;

import java.net.URL;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.util.Utils;

import org.json.JSONObject;

public class AlbumPhotoLikesAdapter extends JSONArrayAdapter implements AbsListView.OnScrollListener {

    private String albumCode;
    /**
     * True during touch scroll or fling; getView skips avatar requests while it is set.
     */
    private boolean scrolling = false;
    private boolean mIsFromUserProfile = false;
    private Context context;

    public AlbumPhotoLikesAdapter(Context context, boolean isFromUserProfile) {
        this.context = context;
        mIsFromUserProfile = isFromUserProfile;
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    /**
     * Both accessors return null when the item or its "user" object is missing; a missing key
     * yields optString's empty string.
     */
    public String getUserId(int index) {
        JSONObject item = getArray().optJSONObject(index);
        if (item != null) {
            JSONObject user = item.optJSONObject("user");
            if (user != null) {
                return user.optString("id");
            }
        }
        return null;
    }

    public String getUsername(int index) {
        JSONObject item = getArray().optJSONObject(index);
        if (item != null) {
            JSONObject user = item.optJSONObject("user");
            if (user != null) {
                return user.optString("nombre");
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Views and resources use the parent's context; the stored context only starts profile
        // screens.
        final Context context = parent.getContext();
        final BitmapDownloadManager downloadManager = BitmapDownloadManager.getInstance(context);

        final Holder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_adapter_item_album_photo_like, null);

            holder = new Holder();
            holder.flAvatar = (FrameLayout) view.findViewById(R.id.flAvatar);
            holder.avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            holder.tvAvatarLetter = (TextView) view.findViewById(R.id.tvAvatarLetter);
            holder.deleted = (ImageView) view.findViewById(R.id.deleted);
            holder.nameTextView = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        // Reattached on each bind so the listener refers to this row's holder and reads the user
        // current at tap time.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFromUserProfile) {
                    openUserProfile(holder);
                }
            }
        });

        JSONObject user = null;
        JSONObject item = getArray().optJSONObject(position);
        if (item != null) {
            user = item.optJSONObject("user");
        }

        if (user != null) {
            holder.userId = user.optString("id");
            holder.userName = user.optString("nombre");

            // Name text is set here as well as stored in the holder, which the placeholder letter
            // and profile intent read.
            holder.nameTextView.setText(user.optString("nombre"));

            URL avatarURL = Method.createAuthorizedURL(user.optString("urlSmall"), albumCode);
            if (avatarURL != null) {
                // An unchanged URL keeps the current image and avoids a repeat request. If
                // scrolling, avatarDownloaded stays false so the idle pass in onScrollStateChanged
                // requests it.
                if (!avatarURL.equals(holder.avatarURL)) {
                    holder.avatarURL = avatarURL;
                    holder.avatarDownloaded = false;
                    manageDefaultAvatar(holder);
                    if (!scrolling)
                        downloadManager.requestBitmap(holder.avatarURL, true, holder);
                }
            } else {
                holder.avatarURL = null;
                manageDefaultAvatar(holder);
                // Without a URL the placeholder stays, so the row is marked downloaded and the
                // idle pass skips it.
                holder.avatarDownloaded = true;
            }

            // Missing "valid" counts as 0; 0 and 1 show a black name with no marker, any other
            // value shows a grey name and the deleted marker.
            int userValid = user.optInt("valid", 0);

            if (userValid == 0 || userValid == 1) {
                holder.nameTextView.setTextColor(Color.BLACK);
                holder.deleted.setVisibility(View.GONE);
            } else {
                if (userValid == 3) {
                    holder.nameTextView.setTextColor(context.getResources().getColor(R.color.gray3));
                    holder.deleted.setVisibility(View.VISIBLE);
                } else {
                    holder.nameTextView.setTextColor(context.getResources().getColor(R.color.gray3));
                    holder.deleted.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Clears the user fields before manageDefaultAvatar, which reads them for the
            // placeholder color and letter.
            holder.userId = null;
            holder.userName = null;
            holder.nameTextView.setText(null);
            holder.deleted.setVisibility(View.VISIBLE);
            holder.avatarURL = null;
            manageDefaultAvatar(holder);
            holder.avatarDownloaded = true;
        }

        if (holder != null && holder.nameTextView != null) {
            // The typeface is applied on every bind, so recycled and new rows match.
            holder.nameTextView.setTypeface(Utils.getProximaRegular(context));
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                final BitmapDownloadManager downloadManager = BitmapDownloadManager.getInstance(listView.getContext());
                final int childCount = listView.getChildCount();
                Object tag;
                Holder holder;
                // Only rows whose avatar has a URL and has not yet arrived are requested.
                for (int i = 0; i < childCount; i++) {
                    tag = listView.getChildAt(i).getTag();
                    if (tag instanceof Holder) {
                        holder = (Holder) tag;
                        if (holder.avatarURL != null && !holder.avatarDownloaded)
                            downloadManager.requestBitmap(holder.avatarURL, true, holder);
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Kept as the row's tag for view reuse and receives the row's avatar download result.
     */
    private static class Holder implements BitmapDownloadManager.BitmapConsumer {

        String userId, userName;
        RoundedImageView avatar;
        FrameLayout flAvatar;
        TextView tvAvatarLetter;
        ImageView deleted;
        TextView nameTextView;
        URL avatarURL;
        boolean avatarDownloaded = false;

        @Override
        public void onBitmapAvailable(URL url, Bitmap bitmap) {
            // Results for a URL the row no longer shows are ignored; a null bitmap marks the URL
            // done and shows the placeholder.
            if (url != null && url.equals(avatarURL)) {
                avatarDownloaded = true;
                if (bitmap != null) {
                    tvAvatarLetter.setVisibility(View.INVISIBLE);
                    avatar.setImageBitmap(bitmap);
                } else {
                    manageDefaultAvatar(this);
                }
            }
        }
    }

    /**
     * Placeholder avatar: background color from userId, letter from userName, so both must be set
     * first.
     */
    private static void manageDefaultAvatar(Holder holder) {
        holder.avatar.setImageBitmap(null);
        holder.avatar.setBackgroundColor(Utils.getUserColor(holder.userId));
        holder.tvAvatarLetter.setText(Utils.getUserLetter(holder.userName));
        holder.tvAvatarLetter.setVisibility(View.VISIBLE);

    }

    /**
     * Requires both a user id and an album code; the code is sent as "access_code" and the name
     * only when present.
     */
    private void openUserProfile(Holder holder) {
        if (holder.userId != null) {
            if (albumCode != null) {
                final Intent intent = new Intent();
                intent.setClass(context, UserProfileActivity.class);
                intent.putExtra("user_id", holder.userId);
                intent.putExtra("access_code", albumCode);
                if (holder.userName != null) {
                    intent.putExtra("user_name", holder.userName);
                }
                context.startActivity(intent);
            }
        }
    }

}
