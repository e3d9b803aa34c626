/*
 * Shows the likes and comments of one album photo or video as a two-page ViewPager, page 0 holding
 * the comment list and input and page 1, present only once likes exist, holding the likes list.
 * refresh() starts a chained fetch: comments first, then likes, with refreshMethod marking a chain
 * in flight until the likes listener clears it. Each result fills its adapter, writes counts back
 * through the ContentResolver, recomputes the title and lets the pager grow to two pages. Posting
 * a comment or removing one by long press re-runs the chain. On exit, a local broadcast reports
 * counts that differ from those passed in the intent.
 */
package net.wellavik.android.wedshoots.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.lang.ref.WeakReference;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.GetPhotoComments;
import net.wellavik.android.wedshoots.api.albums.GetPhotoLikes;
import net.wellavik.android.wedshoots.api.albums.InsertPhotoComment;
import net.wellavik.android.wedshoots.api.users.DeleteComment;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.ReviewsHelper;
import net.wellavik.android.wedshoots.widget.AlbumPhotoCommentsAdapter;
import net.wellavik.android.wedshoots.widget.AlbumPhotoLikesAdapter;
import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONArray;

public class AlbumPhotosDetailActivity extends BaseActivity {

	@BindView(R.id.llAlbumPhotosDetail)
	LinearLayout llAlbumPhotosDetail;

	@BindView(R.id.detail_pager)
	ViewPager viewPager;

	@BindView(R.id.title)
	TextView titleTextView;

	@BindView(R.id.close)
	ImageView close;

	/**
	 * Non-null while a comments-then-likes chain runs; it holds GetPhotoComments, then
	 * GetPhotoLikes, and is reset to null only in the likes listener, so refresh() cannot start
	 * overlapping chains.
	 */
	private Method refreshMethod;
	private AlbumPhotoCommentsAdapter albumPhotoCommentsAdapter;
	private AlbumPhotoLikesAdapter albumPhotoLikesAdapter;
	/**
	 * Chooses the "you like this" wordings and the active like icon on the title for page 0.
	 */
	private boolean liked;
	private ImageView emptyViewComments;
	private TextView emptyViewLikes;

	private boolean mUseObserver = false;

	private DetailPagerAdapter detailPagerAdapter = new DetailPagerAdapter();

	/**
	 * The initial counts come from the intent and are compared with mNumLikes/mNumComments on exit
	 * to decide whether a change broadcast is sent.
	 */
	private int mInitialNumLikes = 0;
	private int mInitialNumComments = 0;
	private int mNumLikes = 0;
	private int mNumComments = 0;
	/**
	 * Compared only against "1", which selects the video strings; any other value, including the
	 * "0" default from the intent, selects the photo strings.
	 */
	private String mType = "";
	private boolean mIsFromUserProfile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_photos_detail);
		ButterKnife.bind(this);
		// Both adapters share the session album code so their rows refer to the same album as the
		// API calls below.
		albumPhotoCommentsAdapter = new AlbumPhotoCommentsAdapter(this, mIsFromUserProfile);
		albumPhotoLikesAdapter = new AlbumPhotoLikesAdapter(this, mIsFromUserProfile);
		String albumCode = getSession().getAlbumCode();
		albumPhotoCommentsAdapter.setAlbumCode(albumCode);
		albumPhotoLikesAdapter.setAlbumCode(albumCode);

		// Runs before the pager gets its adapter; the result listeners guard their view updates
		// with null checks on views the pager creates later.
		refresh();

		viewPager.setAdapter(detailPagerAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);

		// Setting the listener does not fire it for the page already shown, so it is called by
		// hand to fill the title and icon for the first page.
		onPageChangeListener.onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void loadIntentData() {

	}

	@Override
	public void setCustomFonts() {

	}

	@Override
	public void manageActionBar() {

	}

	@Override
	public void getIntentData() {
		// Counts default to 0 when the extras lack them; the initial counts are set equal to the
		// current ones, so only a later refresh that changes them triggers a broadcast on exit.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mUseObserver = getIntent().getExtras().getBoolean("use_observer", false);
			mNumLikes = getIntent().getExtras().getInt("likes_count");
			mNumComments = getIntent().getExtras().getInt("comments_count");
			mIsFromUserProfile = getIntent().getExtras().getBoolean("is_from_user_profile", false);
			mType = getIntent().getExtras().getString("type", "0");
			setmUseObserver(mUseObserver);
			setmInitialNumLikes(mNumLikes);
			setmInitialNumComments(mNumComments);
		}
	}

	public AlbumPhotosPagerAdapterDelegate.AlbumPhoto getAlbumPhoto() {
		return DataManager.getInstance().getAlbumPhotoForOpenActivityDetail();
	}

	public Uri getUri() {
		return DataManager.getInstance().getUriForOpenActivityDetail();
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	@Override
	public void onStop() {
		super.onStop();

		// Hides the soft keyboard of the comment field, if its page was built, when the activity
		// stops.
		if (llAlbumPhotosDetail != null) {
			final EditText commentEditText = (EditText) findViewById(R.id.comment_text);
			if (commentEditText != null) {
				InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
			}
		}
	}

	@OnClick(R.id.close)
	public void onClickClose() {
		manageExitActivity();
	}

	@OnClick(R.id.title)
	public void onClickTitle() {

		// Switching only happens when the likes page exists; with a single page the title tap does
		// nothing.
		if (detailPagerAdapter.getCount() == 2) {

			// Moving from the comments page to the likes page also hides the keyboard opened for
			// the comment field.
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(1, true);
				EditText commentEditText = (EditText) viewPager.findViewById(R.id.comment_text);
				if (commentEditText != null) {
					InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			} else {
				viewPager.setCurrentItem(0, true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first closes a showing review prompt and only exits on a later press.
		if (isReviewViewShowing()) {
			manageDismissReviews();
		} else {
			manageExitActivity();
		}
	}

	//region private methods
	private void comment() {
		// Any exception while building or starting the request is printed and the progress dialog
		// hidden, so the screen is not left blocked.
		try {
			if (llAlbumPhotosDetail == null)
				return;

			final EditText commentEditText = (EditText) findViewById(R.id.comment_text);
			if (commentEditText == null)
				return;

			// Blank or whitespace-only text is ignored without a request; the text sent is the
			// trimmed value, e.g. "  nice " is posted as "nice".
			String comment = commentEditText.getText().toString();
			if (comment == null)
				return;
			comment = comment.trim();
			if (comment.length() == 0)
				return;

			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);

			AnalyticsCompanion.INSTANCE.track(TrackingEvent.IMAGE_COMMENTED);

			showProgressDialog(R.string.please_wait_ellipsis);
			new InsertPhotoComment(getSession().getAlbumCode(), getAlbumPhoto().getPhotoId(), comment, this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

				@Override
				public void onResult(ResultAsyncTask<JSONRPCResponse> method, JSONRPCResponse response) {
					// On success the field is cleared and refresh() reloads both lists; the
					// progress dialog shown above stays up on this path and the error branch hides
					// it itself.
					if (response.getError() == null) {
						ReviewsHelper.increaseNumCommentsDone(AlbumPhotosDetailActivity.this);
						manageOpenReviewView();
						commentEditText.setText(null);
						refresh();
					} else {
						Toast.makeText(AlbumPhotosDetailActivity.this, R.string.couldnt_add_the_comment, Toast.LENGTH_LONG).show();
						hideProgressDialog();
					}
				}
			}).execute();
		} catch (Throwable t) {
			t.printStackTrace();
			hideProgressDialog();
		}
	}

	/**
	 * Picks one of five wordings from the likes adapter count and liked: 0 gives the "no one
	 * likes" string, 1 gives either "you like" or the single liker's name, 2 with liked names the
	 * other liker, and more gives a people count.
	 */
	private CharSequence getLikesTitleText() {
		int likesCount = albumPhotoLikesAdapter.getCount();
		CharSequence likesTitleText;
		if (likesCount > 0) {
			if (liked) {
				if (likesCount == 1) {
					likesTitleText = _getLikesTitleTextLikedCount1();
				} else if (likesCount == 2) {
					likesTitleText = _getLikesTitleTextLikedCount2();
				} else {
					likesTitleText = _getLikesTitleTextLikedCountOther(likesCount);
				}
			} else {
				if (likesCount == 1) {
					likesTitleText = _getLikesTitleTextNotLikedCount1();
				} else {
					likesTitleText = _getLikesTitleTextNotLikedCountOther(likesCount);
				}
			}
		} else {
			likesTitleText = getResources().getString(R.string.still_no_one_likes_this_photo);
		}
		return likesTitleText;
	}

	/**
	 * Not liked, one like: the first liker's name, or a generic "a person" string when it is null,
	 * is bolded and expanded into the "user liked" template.
	 */
	private CharSequence _getLikesTitleTextNotLikedCount1() {
		int resId;
		String name = albumPhotoLikesAdapter.getUsername(0);
		if (name == null)
			name = getResources().getString(R.string.a_person);
		SpannableString sp1 = new SpannableString(name);
		sp1.setSpan(new StyleSpan(Typeface.BOLD), 0, sp1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
			resId = R.string.user_liked_a_video;
		} else {
			resId = R.string.user_liked_a_photo;
		}
		SpannableString sp2 = new SpannableString(getResources().getString(resId));
		return TextUtils.expandTemplate(sp2, sp1);
	}

	private CharSequence _getLikesTitleTextNotLikedCountOther(int likesCount) {
		int resId;
		// The formatted count is bolded as a whole and placed into the template with
		// TextUtils.expandTemplate, which keeps the span.
		SpannableString sp1 = new SpannableString(String.format(getResources().getString(R.string.x_people), likesCount));
		sp1.setSpan(new StyleSpan(Typeface.BOLD), 0, sp1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
			resId = R.string.x_like_this_video;
		} else {
			resId = R.string.x_like_this_photo;
		}
		SpannableString sp2 = new SpannableString(getResources().getString(resId));
		return TextUtils.expandTemplate(sp2, sp1);
	}

	private CharSequence _getLikesTitleTextLikedCount1() {
		int resId;
		if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
			resId = R.string.you_like_this_video;
		} else {
			resId = R.string.you_like_this_photo;
		}
		return getResources().getString(resId);
	}

	/**
	 * Liked with two likes: if entry 0 is the session user the other liker is entry 1, otherwise
	 * entry 0; a null name falls back to plain "you like this".
	 */
	private CharSequence _getLikesTitleTextLikedCount2() {
		String name;
		CharSequence str;

		if (getSession().getUserId().equals(albumPhotoLikesAdapter.getUserId(0)))
			name = albumPhotoLikesAdapter.getUsername(1);
		else
			name = albumPhotoLikesAdapter.getUsername(0);

		if (name == null) {
			int resId;
			if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
				resId = R.string.you_like_this_video;
			} else {
				resId = R.string.you_like_this_photo;
			}
			str = getResources().getString(resId);
		} else {
			int resId;
			SpannableString sp1 = new SpannableString(name);
			sp1.setSpan(new StyleSpan(Typeface.BOLD), 0, sp1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
				resId = R.string.you_and_x_like_this_video;
			} else {
				resId = R.string.you_and_x_like_this_photo;
			}
			SpannableString sp2 = new SpannableString(getResources().getString(resId));
			str = TextUtils.expandTemplate(sp2, sp1);
		}
		return str;
	}

	private CharSequence _getLikesTitleTextLikedCountOther(int likesCount) {
		int resId;
		// The current user is one of the likers, so one is subtracted: 5 likes give "you and 4
		// people" in the template.
		SpannableString sp1 = new SpannableString(String.format(getResources().getString(R.string.x_people), likesCount - 1));
		sp1.setSpan(new StyleSpan(Typeface.BOLD), 0, sp1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "1")) {
			resId = R.string.you_and_x_like_this_video;
		} else {
			resId = R.string.you_and_x_like_this_photo;
		}

		SpannableString sp2 = new SpannableString(getResources().getString(resId));
		return TextUtils.expandTemplate(sp2, sp1);
	}
	//endregion

	private void refresh() {
		// A chain already running returns without a new request, so a refresh asked for during it
		// is dropped rather than queued.
		if (refreshMethod != null)
			return;

		AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhoto = getAlbumPhoto();
		String photoId = albumPhoto != null ? albumPhoto.getPhotoId() : null;
		// The chain, and the progress dialog its likes listener hides, start only when a photo id is known.
		if (photoId != null) {
			// This dialog is hidden by GetPhotoLikesResultListener at the end of the chain.
			showProgressDialog(R.string.loading_please_wait_ellipsis);
			String albumCode = getSession().getAlbumCode();
			GetPhotoCommentsResultListener lsnr = new GetPhotoCommentsResultListener();
			refreshMethod = new GetPhotoComments(albumCode, photoId, this, lsnr);
			refreshMethod.execute();
		}
	}

	/**
	 * Re-runs the page-selection logic for the current page so title, icon and empty views follow
	 * new data.
	 */
	private void refreshTitle() {
		if (llAlbumPhotosDetail == null)
			return;

		ViewPager pager = (ViewPager) findViewById(R.id.detail_pager);
		onPageChangeListener.onPageSelected(pager.getCurrentItem());
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			if (llAlbumPhotosDetail == null)
				return;

			TextView title = (TextView) findViewById(R.id.title);

			// On the comments page the title summarises the likes and carries a like icon; on the
			// likes page it shows the comment count with no icon.
			if (position == 0) {
				title.setText(getLikesTitleText());

				if (!liked) {
					title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_like, 0, 0, 0);
				} else {
					title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_like_active, 0, 0, 0);
				}

			} else {
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				int count = albumPhotoCommentsAdapter.getCount();

				// Both empty views are updated here because either page may already exist in the
				// pager.
				manageEmptyViewCommentsVisibility(count);

				manageEmptyViewLikesVisibility(albumPhotoLikesAdapter.getCount());

				// If the plural string cannot be formatted, the exception is swallowed and the
				// previous title text stays.
				try {
					title.setText(getResources().getQuantityString(R.plurals.x_comments, count, count));
				} catch (Exception ignored) {
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	//region manage message for observer
    public void manageSendMessagePhotoValueModified() {
        //send message to observer
        if ((mInitialNumComments != mNumComments) || (mInitialNumLikes != mNumLikes)) {
            // Sent only when a count differs from the intent's initial value, e.g. comments going
            // from 3 to 4 with likes unchanged still sends both current values.
            Intent intent = new Intent("PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS");
            intent.putExtra("PHOTO_VALUE_MODIFIED_NUM_COMMENTS", mNumComments);
            intent.putExtra("PHOTO_VALUE_MODIFIED_NUM_LIKES", mNumLikes);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
    //endregion

	//region setters
    public void setmInitialNumComments(int mInitialNumComments) {
        this.mInitialNumComments = mInitialNumComments;
    }

    public void setmInitialNumLikes(int mInitialNumLikes) {
        this.mInitialNumLikes = mInitialNumLikes;
    }

    public void setmUseObserver(boolean mUseObserver) {
        this.mUseObserver = mUseObserver;
    }
	//endregion

	private void manageExitActivity() {
		// The change broadcast is sent before finish() so a listener gets the counts while this
		// activity is still alive; the fixed result code is then returned to the caller.
		manageSendMessagePhotoValueModified();
		setResult(110);
		finish();
	}

	/**
	 * Despite its name, the argument is an item count: zero shows the empty view, any other value
	 * makes it INVISIBLE, keeping its layout space; nothing happens until the comments page has
	 * been built.
	 */
	private void manageEmptyViewCommentsVisibility(int visibility) {
		if (emptyViewComments != null) {
			if (visibility == 0) {
				emptyViewComments.setVisibility(View.VISIBLE);
			} else {
				emptyViewComments.setVisibility(View.INVISIBLE);

			}
		}
	}

	/**
	 * Same rule as for comments, applied to the likes page's empty view once that page has been
	 * built.
	 */
	private void manageEmptyViewLikesVisibility(int visibility) {
		if (emptyViewLikes != null) {
			if (visibility == 0) {
				emptyViewLikes.setVisibility(View.VISIBLE);
			} else {
				emptyViewLikes.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public String validateFields() {
		return null;
	}

	//region adapters
	private class DetailPagerAdapter extends PagerAdapter {

		/**
		 * The likes page is offered only when the likes adapter holds at least one entry; the
		 * count changes after notifyDataSetChanged in the likes listener.
		 */
		@Override
		public int getCount() {
			if (albumPhotoLikesAdapter.getCount() > 0)
				return 2;
			else
				return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own root view, which destroyItem removes from the container.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;

			LayoutInflater inflater = LayoutInflater.from(container.getContext());

			// Page 0 is the comments list with input and send button; page 1 is the likes list.
			if (position == 0) {
				view = inflater.inflate(R.layout.view_album_photo_comments, null);
				ListView commentsListView = (ListView) view.findViewById(R.id.listview);

				// Kept weakly so the comments listener can scroll to the newest comment without
				// holding a page the pager may destroy.
				commentsListViewWeakReference = new WeakReference<>(commentsListView);

				emptyViewComments = (ImageView) view.findViewById(R.id.empty_view_iv);

				commentsListView.setAdapter(albumPhotoCommentsAdapter);
				commentsListView.setOnScrollListener(albumPhotoCommentsAdapter);
				commentsListView.setOnItemLongClickListener(new CommentsItemLongClickListener());
				// Always-scroll transcript mode keeps the list pinned to its end when the adapter
				// data grows.
				commentsListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				view.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						comment();
					}
				});
			} else {
				view = inflater.inflate(R.layout.view_album_photo_likes, null);
				final ListView likesListView = (ListView) view.findViewById(R.id.listview);

				emptyViewLikes = (TextView) view.findViewById(R.id.empty_view_iv);

				likesListView.setAdapter(albumPhotoLikesAdapter);
				likesListView.setOnScrollListener(albumPhotoLikesAdapter);
			}

			container.addView(view);

			return view;
		}
	}

	/**
	 * Offers removal on long press for comments the session user wrote, or for any comment when
	 * the logged-in user owns the album; otherwise returns false so the long press is not
	 * consumed.
	 */
	private class CommentsItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

			final String its_commentId = albumPhotoCommentsAdapter.getCommentId(pos);
			final String its_userId = albumPhotoCommentsAdapter.getUserId(pos);
			final Session session = getSession();

			// The empty branches mean "allowed": control falls through to the dialog below, and
			// only the inner else rejects.
			if (its_userId != null && its_userId.equals(session.getUserId()) && its_commentId != null) {
			} else {
				String userId = session.getUser().getLoginId();
				if (userId != null && userId.equals(session.getAlbum().getOwnerId())) {
				} else {
					return false;
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(AlbumPhotosDetailActivity.this);
			builder.setTitle(R.string.remove_comment);
			builder.setMessage(albumPhotoCommentsAdapter.getCommentText(pos));
			builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					DeleteComment method = new DeleteComment(session.getAlbumCode(), its_commentId, AlbumPhotosDetailActivity.this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

						@Override
						public void onResult(ResultAsyncTask<JSONRPCResponse> method, JSONRPCResponse response) {
							// The dialog shown just before execute() is hidden first, whatever the
							// outcome; on success the lists reload through refresh().
							hideProgressDialog();
							if (response.getError() == null)
								refresh();
							else
								Toast.makeText(AlbumPhotosDetailActivity.this, R.string.couldnt_remove_the_comment, Toast.LENGTH_LONG).show();
						}
					});
					showProgressDialog(R.string.please_wait_ellipsis);
					method.execute();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();

			return true;
		}
	}
	//endregion

	//region private objects

	private WeakReference<ListView> commentsListViewWeakReference = new WeakReference<>(null);
	//endregion

	//region listeners
	private class GetPhotoCommentsResultListener implements ResultAsyncTask.OnResultListener<JSONRPCResponse> {

		/**
		 * First link of the refresh chain: stores comments on success, then always starts the
		 * likes request, even after an error, so the chain and its progress dialog can end.
		 */
		@Override
		public void onResult(ResultAsyncTask<JSONRPCResponse> method, JSONRPCResponse response) {
			Object result = response.getResult();

			if (response.getError() == null && (result instanceof JSONArray)) {
				JSONArray array = (JSONArray) result;

				albumPhotoCommentsAdapter.setArray(array);
				final int commentsCount = array.length();

				// Saved in mNumComments, the count drives the exit broadcast and the empty view;
				// it is also written to the content provider row for this photo.
				mNumComments = commentsCount;

				manageEmptyViewCommentsVisibility(mNumComments);

				GetPhotoComments method2 = (GetPhotoComments) method;

				Uri uri = Contract.AlbumPhotos.URI;
				ContentValues data = new ContentValues();
				data.put("comments_count", commentsCount);
				// The selection string embeds the photo id directly, matching rows of
				// Contract.AlbumPhotos.URI on photo_id.
				getContentResolver().update(uri, data, "photo_id=" + method2.getPhotoId(), null);

				if (commentsCount > 0) {
					// Scrolls to the last comment, e.g. 7 comments select position 6, once the
					// comments page exists.
					ListView commentsListView = AlbumPhotosDetailActivity.this.commentsListViewWeakReference.get();
					if (commentsListView != null)
						commentsListView.setSelection(commentsCount - 1);
				}
			}

			GetPhotoComments method2 = (GetPhotoComments) method;
			// Replacing refreshMethod keeps the in-flight guard set until the likes result
			// arrives.
			refreshMethod = new GetPhotoLikes(method2.getAlbumCode(), method2.getPhotoId(), AlbumPhotosDetailActivity.this, new GetPhotoLikesResultListener());
			refreshMethod.execute();
		}
	}

	/**
	 * Last link of the chain: stores likes on success, then in every case syncs counts, updates
	 * the views, hides the dialog and releases the refresh guard.
	 */
	private class GetPhotoLikesResultListener implements ResultAsyncTask.OnResultListener<JSONRPCResponse> {

		@Override
		public void onResult(ResultAsyncTask<JSONRPCResponse> method, JSONRPCResponse response) {
			Object result = response.getResult();

			if (response.getError() == null && (result instanceof JSONArray)) {
				JSONArray array = (JSONArray) result;
				albumPhotoLikesAdapter.setArray(array);
			}

			// Counts come from the adapters, so a failed likes request keeps the previously loaded
			// likes rather than zeroing them.
			mNumComments = albumPhotoCommentsAdapter.getCount();
			mNumLikes = albumPhotoLikesAdapter.getCount();

			manageEmptyViewCommentsVisibility(mNumComments);

			manageEmptyViewLikesVisibility(mNumLikes);

			GetPhotoLikes method2 = (GetPhotoLikes) method;

			ContentValues data = new ContentValues();
			data.put("comments_count", albumPhotoCommentsAdapter.getCount());
			data.put("likes_count", albumPhotoLikesAdapter.getCount());
			// Unlike the comments step, both counts go to the URI kept in DataManager for this
			// screen.
			getContentResolver().update(getUri(), data, "photo_id=" + method2.getPhotoId(), null);

			hideProgressDialog();
			refreshTitle();
			// Cleared before the pager update so any later refresh() can start a new chain.
			refreshMethod = null;

			// With the default getItemPosition, existing pages are kept; the call lets the pager
			// add the likes page when getCount grows from 1 to 2.
			detailPagerAdapter.notifyDataSetChanged();
		}
	}
	//endregion
}
