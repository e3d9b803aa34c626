/*
 * Renders photo comments held in a JSON array, where each item carries a "user" and a "comment"
 * object, as rows with an avatar, a relative date and the comment text prefixed by the author's
 * name in bold. Avatars come from the shared BitmapDownloadManager, and each row's Holder is the
 * callback target for its own download. The adapter is also the list's scroll listener: while the
 * list scrolls, getView only records the avatar URL, and when scrolling stops each visible row
 * still missing its avatar is requested. setAlbumCode must run before rows with a date are bound,
 * since it builds the date formatter.
 */
package net.wellavik.android.wedshoots.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import java.util.Date;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity;
import net.wellavik.android.wedshoots.util.HumanReadableDateFormat;
import net.wellavik.android.wedshoots.util.Utils;

import org.json.JSONObject;

public class AlbumPhotoCommentsAdapter extends JSONArrayAdapter implements AbsListView.OnScrollListener{

	private String albumCode;
	/**
	 * Set on touch scroll or fling and cleared on idle; while true, getView defers avatar
	 * downloads.
	 */
	private boolean scrolling = false;
	private Context context;
	private boolean mIsFromUserProfile = false;
	private HumanReadableDateFormat humanReadableDateFormat;
	
	public AlbumPhotoCommentsAdapter(Context context, boolean isFromUserProfile){
		this.context = context;
		mIsFromUserProfile = isFromUserProfile;
	}
	
	public String getAlbumCode(){
		return albumCode;
	}

	/**
	 * Builds the formatter from a date pattern chosen by the album code; until this runs the
	 * formatter is null.
	 */
	public void setAlbumCode(String albumCode){
		this.albumCode = albumCode;
		this.humanReadableDateFormat = new HumanReadableDateFormat(Utils.getDateFormatterDDMMYYYHHMMFromAlbumCode(this.albumCode));
	}
	
	/**
	 * These accessors return null when the index has no object or it lacks the nested object; a
	 * missing key inside it gives optString's empty string instead.
	 */
	public String getCommentId(int index) {
		JSONObject item = getArray().optJSONObject(index);
		if (item != null) {
			JSONObject comment = item.optJSONObject("comment");
			if (comment != null) {
				return comment.optString("id");
			}
		}
		return null;
	}
	
	public String getCommentText(int index) {
		JSONObject item = getArray().optJSONObject(index);
		if (item != null) {
			JSONObject comment = item.optJSONObject("comment");
			if (comment != null) {
				return comment.optString("comentario");
			}
		}
		return null;
	}
	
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
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflation and resources use the parent's context; the constructor's context is kept only
		// for starting profiles.
		final Context context = parent.getContext();
		final BitmapDownloadManager downloadManager = BitmapDownloadManager.getInstance(context);
		int textColor = context.getResources().getColor(R.color.black);


		final Holder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_adapter_item_album_photo_comment, null);

			holder = new Holder();
			holder.flAvatar = (FrameLayout) view.findViewById(R.id.flAvatar);
			holder.avatar = (RoundedImageView) view.findViewById(R.id.avatar);
			holder.tvAvatarLetter = (TextView) view.findViewById(R.id.tvAvatarLetter);
			holder.deleted = (ImageView) view.findViewById(R.id.deleted);
			holder.dateTextView = (TextView) view.findViewById(R.id.date);
			holder.commentTextView = (TextView) view.findViewById(R.id.comment);
			view.setTag(holder);
			
		} else {
			holder = (Holder) view.getTag();
		}
		// Set again on every bind so the lambda captures this row's holder and reads its user at
		// tap time.
		holder.avatar.setOnClickListener(view1 -> {
			if(!mIsFromUserProfile) {
				openUserProfile(holder);
			}
		});
		
		JSONObject user = null;
		JSONObject comment = null;
		JSONObject item = getArray().optJSONObject(position);
		if (item != null) {
			user = item.optJSONObject("user");
			comment = item.optJSONObject("comment");
			// A missing comment or unparseable "fecha" blanks the date so a recycled row does not
			// keep old text.
			Date commentDate = comment != null ? Utils.getDateFromStringDateAPI(comment.optString("fecha")) : null;
			if (commentDate != null) {
				holder.dateTextView.setText(humanReadableDateFormat.formatToHumanReadable(context, commentDate));
			}
			else
				holder.dateTextView.setText(null);
		}
		else {
			holder.dateTextView.setText(null);
		}
		
		if (user != null) {
			holder.userId = user.optString("id"); 
			holder.userName =  user.optString("nombre");
			
			URL avatarURL = Method.createAuthorizedURL(user.optString("urlSmall"), albumCode);
			if (avatarURL != null) {
				// Only a changed URL resets the avatar and requests it, so rebinding the same user
				// keeps the loaded image. When scrolling, avatarDownloaded stays false and the
				// idle pass fetches it.
				if(!avatarURL.equals(holder.avatarURL)) {
					holder.avatarURL = avatarURL;
					holder.avatarDownloaded = false;
					manageDefaultAvatar(holder);
					if(!scrolling)
						downloadManager.requestBitmap(holder.avatarURL, true, holder);
				}
			}
			else{
				holder.avatarURL = null;
                manageDefaultAvatar(holder);
                // No URL means the placeholder is final, so marking it downloaded keeps the idle
                // pass from requesting it.
                holder.avatarDownloaded = true;
			}
			
			// A missing "valid" counts as 0; 0 and 1 show the user normally, any other value greys
			// the name and shows the deleted marker.
			int userValid = user.optInt("valid", 0);

			if (userValid == 0 || userValid == 1) {
				textColor = context.getResources().getColor(R.color.black);
				holder.deleted.setVisibility(View.GONE);
			}
			else{
				textColor = context.getResources().getColor(R.color.gray3);
				holder.deleted.setVisibility(View.VISIBLE);
			}
		}
		else{
			holder.userId = null;
			holder.userName = null;
			holder.avatarURL = null;
            manageDefaultAvatar(holder);
            holder.avatarDownloaded = true;
			holder.deleted.setVisibility(View.VISIBLE);
		}

		if (comment != null) {
			String commentText = comment.optString("comentario");
			if (holder.userName != null) {
				// Spans cover only the name, e.g. name "Ana" styles characters 0 to 3 of "Ana
				// hello".
				Spannable spannable = new SpannableString(holder.userName + " " +commentText);
				spannable.setSpan(new ForegroundColorSpan(textColor), 0, holder.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, holder.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				holder.commentTextView.setText(spannable);
			} else {
				holder.commentTextView.setText(commentText);
			}
		}
		else{
			holder.commentTextView.setText(null);
		}

		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
	      switch (scrollState) {
		      // Walks the rows attached to the list and requests each avatar that has a URL but
		      // has not arrived.
		      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			      scrolling = false;
			      final BitmapDownloadManager downloadManager = BitmapDownloadManager.getInstance(listView.getContext());
			      final int childCount = listView.getChildCount();
				  Object tag;
				  Holder holder;
			      for (int i = 0; i < childCount; i++) {
			          tag = listView.getChildAt(i).getTag();
			    	  if (tag instanceof Holder) {
			    		  holder = (Holder) tag ;
			    		  if(holder.avatarURL != null && !holder.avatarDownloaded)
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
	 * Stored as the view tag so recycled rows reuse it; it also receives that row's avatar bitmap.
	 */
	private static class Holder implements BitmapDownloadManager.BitmapConsumer {

		String userId, userName;
		RoundedImageView avatar;
		FrameLayout flAvatar;
		TextView tvAvatarLetter;
		ImageView deleted;
		TextView dateTextView;
		TextView commentTextView;
		URL avatarURL;
		boolean avatarDownloaded = false;

		@Override
		public void onBitmapAvailable(URL url, Bitmap bitmap) {
			// A recycled row may now show another URL, so results for an older one are dropped. A
			// null bitmap still marks it done and restores the placeholder.
			if (url != null && url.equals(avatarURL)) {
				avatarDownloaded = true;
				if(bitmap != null){
					tvAvatarLetter.setVisibility(View.INVISIBLE);
					avatar.setImageBitmap(bitmap);
				}
				else{
                    manageDefaultAvatar(this);
				}
			}
		}
	}

	

	/**
	 * Colors the background from userId and shows a letter from userName, so both must be set
	 * before calling.
	 */
	private static void manageDefaultAvatar(Holder holder) {
		holder.avatar.setImageBitmap(null);
		holder.avatar.setBackgroundColor(Utils.getUserColor(holder.userId));
		holder.tvAvatarLetter.setText(Utils.getUserLetter(holder.userName));
		holder.tvAvatarLetter.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Opens the profile only when both a user id and album code are known; the code is sent as
	 * "access_code" and the name is added when present.
	 */
	private void openUserProfile(Holder holder) {
        if (holder.userId != null) {
        	if (albumCode != null) {
	            final Intent intent = new Intent();
	            intent.setClass(context, UserProfileActivity.class);
	            intent.putExtra("user_id", holder.userId);
				intent.putExtra("access_code", albumCode);
				if(holder.userName!= null){
					intent.putExtra("user_name", holder.userName);
				}
	            context.startActivity(intent);
        	}
        }
	}
	
}
