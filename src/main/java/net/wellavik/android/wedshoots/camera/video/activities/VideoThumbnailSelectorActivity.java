/*
 * Lets the user pick a cover frame from a trimmed video and returns the saved frame's path to the
 * screen that started it. onCreate checks the intent extras, then builds the buttons, the grid and
 * the adapter before it starts frame extraction, because the extraction callback writes into the
 * adapter. Frame work runs on BackgroundExecutor, and each result comes back through
 * UiThreadExecutor, which also closes the progress dialog that the background step opened. The
 * chosen frame index is kept in the adapter and turned back into a time offset of half a second
 * per index, both when listing frames and when saving the chosen one.
 */
package net.wellavik.android.wedshoots.camera.video.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.adapters.ThumbnailSelectorAdapter;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.camera.video.utils.ItemOffsetDecoration;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class VideoThumbnailSelectorActivity extends VideoBaseActivity
{
	/**
	 * Three grid columns; the header row spans all of them through the span lookup in setupList.
	 */
	private static final int	            NUM_COLUMNS	                  = 3;
	/**
	 * Spacing between sampled frames: frame index i maps to i times this value in microseconds,
	 * which is the unit getFrameAtTime expects.
	 */
	private static final int	            HALF_A_SECOND_IN_MICROSECONDS	= 500000;

	private RecyclerView	                recyclerView;
	private Typeface	                  montserratFont;
	private Uri	                          editedVideoPath;
	private String	                      albumCode	                   = null;
	private int	                          columnWidthInPixels	         = 0;
	private ThumbnailSelectorAdapter	    mAdapter;

	/**
	 * Written on the background thread by generateThumbnail and read on the UI thread afterwards;
	 * an empty value means no frame was saved.
	 */
	private String	                      thumbnailPath	               = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		supportRequestWindowFeature(1);
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_activity_thumbnail_selector);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		// Frames are scaled to squares of this side, so a screen 1080 pixels wide gives 1080 / 4.5
		// = 240 pixels.
		columnWidthInPixels = (int) (screenWidth / 4.5);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			editedVideoPath = bundle.getParcelable("VIDEO_TRIMMED_PATH");
			albumCode = bundle.getString("ALBUM_CODE", null);

			// Both extras are required; if either is missing the screen shows an error and closes
			// without setting a result.
			if (editedVideoPath == null || albumCode == null)
			{
				Log.e("WS_VIDEO", "VideoThumbnailSelectorActivity -> editedVideoPath is NULL OR albumCode is NULL OR videoTimeStamp is NULL");
				Toast.makeText(this, R.string.video_editing_error, Toast.LENGTH_LONG).show();
				finish();
			}
			else
			{
				// The order matters: the adapter takes the font loaded by setupButtons and needs
				// the RecyclerView from setupList, and getBitmaps later hands its frames to that
				// adapter.
				setupButtons();
				setupList();
				setupAdapter();
				getBitmaps();
				AnalyticsCompanion.INSTANCE.track(TrackingEvent.VIDEO_FRAME_SELECTOR_SHOWED);
			}
		}
		else
		{
			Log.e("WS_VIDEO", "VideoThumbnailSelectorActivity -> Bundle is NULL");
			Toast.makeText(this, R.string.video_editing_error, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Leaving without sending deletes the trimmed video file; the Cancel button also goes
		// through here.
		CameraUtils.deleteFileOrDirectory(editedVideoPath.getPath());
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		if (mAdapter != null)
		{
			// Frees the thumbnail bitmaps held by the adapter once the screen is gone.
			mAdapter.recycleBitmaps();
		}
		super.onDestroy();
	}

	private void setupButtons()
	{
		montserratFont = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
		// Uses the default typeface if no asset font was returned.
		if (montserratFont == null)
		{
			montserratFont = Typeface.DEFAULT;
		}

		Button btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTypeface(montserratFont);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		Button btnSend = findViewById(R.id.btnSend);
		btnSend.setTypeface(montserratFont);
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sending is refused while offline, so no frame is extracted or saved.
				if (!Utils.hasInternetConnection())
				{
					Toast.makeText(VideoThumbnailSelectorActivity.this, R.string.connection_unavailable_title, Toast.LENGTH_SHORT).show();
					return;
				}
				generateThumbnail();
			}
		});
	}

	private void setupList()
	{
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUM_COLUMNS);

		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// Position 0 is the header and takes the full row; every frame takes one column.
				return position == 0 ? 3 : 1;
			}
		});

		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(gridLayoutManager);

		ItemOffsetDecoration decoration = new ItemOffsetDecoration(this, R.dimen.mip_thumbnail_padding);
		recyclerView.addItemDecoration(decoration);
	}

	private void setupAdapter()
	{
		mAdapter = new ThumbnailSelectorAdapter(montserratFont, this);
		recyclerView.setAdapter(mAdapter);
	}

	private void getBitmaps()
	{
		showProgressDialog(R.string.video_thumbnail_list_loading);

		// The progress dialog opened above stays up until handleBitmaps closes it, once the list
		// reaches the adapter.
		BackgroundExecutor.execute(new BackgroundExecutor.Task( "", 0L, "" )
		{
			@Override
			public void execute()
			{
				Map<Integer, Bitmap> thumbnailList = new HashMap<Integer, Bitmap>();
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

				try
				{
					mediaMetadataRetriever.setDataSource(VideoThumbnailSelectorActivity.this, editedVideoPath);
					String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// Duration metadata is in milliseconds, so a 2300 ms video gives floor(2300 /
					// 500) = 4 frames, at 0, 0.5, 1.0 and 1.5 seconds. A missing duration makes
					// parseLong throw; the outer catch absorbs it and the map stays empty.
					int numThumbnails = (int) Math.floor(Long.parseLong(duration) / ((float) 500));

					for(int i = 0; i < numThumbnails; i++)
					{
						long millisecondsToTimeUnit = HALF_A_SECOND_IN_MICROSECONDS * i;
						try
						{
							// OPTION_CLOSEST_SYNC takes the nearest sync frame, so the image shown
							// may come from near the requested time rather than exactly at it.
							Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(millisecondsToTimeUnit, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
							Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(frameAtTime, columnWidthInPixels, columnWidthInPixels,
									ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
							thumbnailList.put(i, extractThumbnail);
						}
						catch (Throwable e)
						{
							// A failing frame is skipped and its index is left out of the map, so
							// the adapter hides that cell instead of the whole list failing.
							e.printStackTrace();
						}
					}
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				finally
				{
					try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
					// This runs even after a failure, so the dialog always closes and the adapter
					// receives whatever frames were collected, possibly none.
					handleBitmaps(thumbnailList);
				}
			}
		});
	}

	private void handleBitmaps(final Map<Integer, Bitmap> thumbnailList)
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				mAdapter.updateList(thumbnailList);
				hideProgressDialog();
			}
		}, 0L);
	}

	private void generateThumbnail()
	{
		showProgressDialog(R.string.loading_please_wait_ellipsis);

		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute()
			{
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				try
				{
					mediaMetadataRetriever.setDataSource(VideoThumbnailSelectorActivity.this, editedVideoPath);
					// Uses the same index-to-time rule as getBitmaps, so index 3 asks for 1.5
					// seconds. The frame is extracted again from the video rather than reused from
					// the scaled list thumbnail.
					long timeInMicroseconds = HALF_A_SECOND_IN_MICROSECONDS * mAdapter.getSelectedThumbnailPosition();

					Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeInMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
					// CameraUtils.getThumbnail stores the frame for this album, and only its path
					// is kept.
					thumbnailPath = CameraUtils.getThumbnail(VideoThumbnailSelectorActivity.this, albumCode, frameAtTime).getPath();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				finally
				{
					try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
					// This is always reached. If extraction fails, thumbnailPath stays empty and
					// an error is shown instead of returning a result.
					handleGeneratedThumbnail();
				}
			}
		});
	}

	private void handleGeneratedThumbnail()
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				hideProgressDialog();

				if (thumbnailPath == null || thumbnailPath.isEmpty())
				{
					Toast.makeText(VideoThumbnailSelectorActivity.this, R.string.video_editing_error, Toast.LENGTH_LONG).show();
					return;
				}

				// The result reuses the intent that started this screen, so its original extras go
				// back to the caller along with the thumbnail path.
				Intent intent = getIntent();
				intent.putExtra("VIDEO_THUMBNAIL_PATH", thumbnailPath);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, 0L);
	}

}
