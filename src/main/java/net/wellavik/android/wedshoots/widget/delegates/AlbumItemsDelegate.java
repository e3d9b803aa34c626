/*
 * Keeps an in-memory record of video uploads in progress, grouped by album and phone, and drives
 * each item's upload progress view through its states. The map is seeded from pending uploads in
 * CameraRealmClient when the single instance is first built. Each new item takes position 0 and
 * pushes every existing item of its group up by one, so the newest is first. Removal pulls later
 * items down one, so positions stay 0 to n-1. The show and update methods hand their work to
 * UiThreadExecutor and only touch items whose holder has been attached by
 * setHolderByPositionAndReturnUploadItem.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.api.UploadCallbacks;
import net.wellavik.android.wedshoots.camera.data.client.CameraRealmClient;
import net.wellavik.android.wedshoots.camera.data.entities.PendingAmazonUploadInfo;
import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumItemsDelegate implements UploadCallbacks.Animations {

	/**
	 * Lazily created by getInstance and reused afterwards, so the map and listeners are shared by
	 * all callers.
	 */
	private static AlbumItemsDelegate singleton				= null;

	/**
	 * Told to reload the list from local data when the server reports finished items, and from the
	 * server when an upload animation finishes.
	 */
	private UploadCallbacks.Refresh refreshCallback			= null;
	/**
	 * Notified only when an item is added, so the list can make room for the new upload cell.
	 */
	private BaseAdapter adapter								= null;

	/**
	 * Keyed by idAlbum + "_" + idPhone; the inner map is keyed by the upload's id (the pending
	 * info's primary key).
	 */
	private Map<String, Map<String, UploadVideoItem>> albumItemsMap = null;

	private AlbumItemsDelegate()
	{
		try {
			// Created before the database query, so a failure during seeding leaves an empty map
			// rather than null.
			albumItemsMap = new HashMap<>();

			List<PendingAmazonUploadInfo> list = CameraRealmClient.getInstance().getPendingInfoInProgress();
			for (PendingAmazonUploadInfo item : list)
			{
				Map<String, UploadVideoItem> listItems = new HashMap<>();
				String idAlbum = item.getIdAlbum();
				String idPhone = item.getIdPhone();

				// Reuses the group's existing map so several pending uploads of the same album and
				// phone end up together.
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					listItems = albumItemsMap.get(idAlbum + "_" + idPhone);
				}

				// Bumping the others before inserting at 0 keeps positions unique; for pending
				// items A then B, A ends at 1 and B at 0.
				increasePositionEachItemForUserAlbum(idAlbum, idPhone);

				UploadVideoItem uploadVideoItem = new UploadVideoItem();
				uploadVideoItem.id = item.getPk();
				uploadVideoItem.idAlbum = idAlbum;
				uploadVideoItem.idPhone = item.getIdPhone();
				uploadVideoItem.localVideoPath = item.getLocalPathVideo();
				uploadVideoItem.localThumbnailPath = item.getLocalPathThumbnail();
				uploadVideoItem.position = 0;
				uploadVideoItem.uploadPercentage = 0;

				// A video not yet uploaded starts as uploading; an uploaded one that is still
				// pending starts indeterminate.
				if (!item.isUploadedVideo()) {
					uploadVideoItem.setIsUploading();
				} else {
					uploadVideoItem.setIsIndeterminate();
				}
				listItems.put(uploadVideoItem.id, uploadVideoItem);

				albumItemsMap.put(uploadVideoItem.idAlbum + "_" + uploadVideoItem.idPhone, listItems);
			}
		} catch (Throwable e) {
			Log.d("WS_VIDEO", "AlbumItemsDelegate() -> error = " + e.getLocalizedMessage());
		}
	}

	public static AlbumItemsDelegate getInstance()
	{
		if (singleton == null) {
			singleton = new AlbumItemsDelegate();
		}

		return singleton;
	}

	public void setRefreshListener(UploadCallbacks.Refresh callback){
		refreshCallback = callback;
	}

	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
	}

	/**
	 * Scans the group for the item at this position and attaches the view holder, which the
	 * progress methods need before they can draw anything. Returns null when the group or position
	 * is absent.
	 */
	public UploadVideoItem setHolderByPositionAndReturnUploadItem(String idAlbum, String idPhone, int position, HolderMediaTable holder){
		if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
			for (Map.Entry<String, UploadVideoItem> item : albumItemsMap.get(idAlbum + "_" + idPhone).entrySet()) {
				if (position == item.getValue().position) {
					item.getValue().holder = holder;
					return item.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Returns 0 for a group with no uploads.
	 */
	public int getNumUploadingItems(String idAlbum, String idPhone) {
		if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
			return albumItemsMap.get(idAlbum + "_" + idPhone).size();
		}
		else {
			return 0;
		}
	}

	/**
	 * Looks for an item whose stored position matches exactly.
	 */
	public boolean isUploadingItem(String idAlbum, String idPhone, int position) {
		if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
			for (Map.Entry<String, UploadVideoItem> item : albumItemsMap.get(idAlbum + "_" + idPhone).entrySet()) {
				if (position == item.getValue().position) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Relies on positions being contiguous from 0; with 3 uploads, positions 0 to 2 give true and
	 * 3 gives false.
	 */
	public boolean isUploadingItemAlt(String idAlbum, String idPhone, int position) {
		return (albumItemsMap.get(idAlbum + "_" + idPhone) != null &&
				position < albumItemsMap.get(idAlbum + "_" + idPhone).size());
	}

	public void refreshUploadingItemsAfterAlbumPhotosUpdater(JSONArray result)
	{
		try {
			Log.d("WS_VIDEO", "AlbumItemsDelegate.refreshUploadingItemsAfterAlbumPhotosUpdater()");

			// A null or empty result does nothing and triggers no refresh.
			if (result != null && result.length() > 0) {
				boolean finishInAtLeastOneUploadingVideo = false;
				List<PendingAmazonUploadInfo> list = CameraRealmClient.getInstance().getPendingInfoInProgress();
				for (PendingAmazonUploadInfo item : list)
				{
					// Only pending uploads that already know their server item id can be matched
					// against the result.
					if (!TextUtils.isEmpty(item.getIdItem()))
					{
						for (int i = 0; i < result.length(); i++) {
							JSONObject jsonResult = result.optJSONObject(i);
							if (jsonResult != null) {
								// An upload counts as done when any object in the result has an
								// "id" equal to its item id.
								String idItem = jsonResult.optString("id");
								if (item.getIdItem().equals(idItem)) {
									finishInAtLeastOneUploadingVideo = true;
									// Marks the upload available, stores that, drops it from the
									// map with positions shifted down, and deletes its local video
									// and thumbnail files.
									item.setAvailable(true);
									CameraRealmClient.getInstance().saveOrUpdatePendingInfo(item);
									if (albumItemsMap != null) {
										removeAndShiftDown(albumItemsMap.get(item.getIdAlbum() + "_" + item.getIdPhone()), item.getPk());
									}
									CameraUtils.deleteFileOrDirectory(Arrays.asList(item.getLocalPathVideo(), item.getLocalPathThumbnail()));
									// Stops scanning the result once this upload is matched,
									// moving to the next pending upload.
									break;
								}
							}
						}
					}
				}
				// Refreshes once after all matches, not once per match.
				if (finishInAtLeastOneUploadingVideo && refreshCallback != null) {
					refreshCallback.refreshItemsFromLocal();
				}
			}
		} catch (Throwable e) {
			Log.e("WS_VIDEO", "AlbumItemsDelegate.refreshUploadingItemsAfterAlbumPhotosUpdater() -> error = " + e.getLocalizedMessage());
		}
	}

	/**
	 * Despite the method's name, the new item starts in the uploading state, at position 0.
	 */
	public void createUploadItemWithIndeterminateState(final String id, final String idAlbum, final String idPhone, final String localVideoPath, final String localThumbnailPath)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.createUploadItemWithIndeterminateState() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// Done before inserting so the new item is not bumped to 1 along with the rest.
				increasePositionEachItemForUserAlbum(idAlbum, idPhone);

				UploadVideoItem item = new UploadVideoItem();
				item.id = id;
				item.idAlbum = idAlbum;
				item.idPhone = idPhone;
				item.localVideoPath = localVideoPath;
				item.localThumbnailPath = localThumbnailPath;
				item.position = 0;
				item.uploadPercentage = 0;
				item.setIsUploading();

				Map<String, UploadVideoItem> listItems = albumItemsMap.get(idAlbum + "_" + idPhone);
				if (listItems == null) {
					listItems = new HashMap<>();
				}
				// A repeated id replaces the earlier item while the other items have still been
				// bumped.
				listItems.put(id, item);

				albumItemsMap.put(item.idAlbum + "_" + item.idPhone, listItems);

				// Lets the list redraw with the extra upload cell.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 0);
	}

	public void showProgressForItem(final String id, final String idAlbum, final String idPhone)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showProgressForItem() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// Shows the progress view only for items still uploading or indeterminate; missing
				// holders or views are just logged.
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					if (item != null && item.holder != null && item.holder.uploadProgressView != null && (item.isUploading() || item.isIndeterminate())) {
						item.holder.uploadProgressView.showProgress();
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showProgressForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR !item.isUploading()");
					}
				} else {
					Log.d("WS_VIDEO", "AlbumItemsDelegate.showProgressForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
				}
			}
		}, 0);
	}

	public void updateProgressForItem(final String id, final String idAlbum, final String idPhone, final int percentage)
	{
		// Logs only when percentage is 0, so the frequent progress calls don't each write a log
		// line.
		if (percentage == 0) {
			Log.d("WS_VIDEO", "AlbumItemsDelegate.updateProgressForItem()");
		}

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					if (item != null && item.holder != null && item.holder.uploadProgressView != null && (item.isUploading() || item.isIndeterminate())) {
						// Stores the percentage on the item as well as on the view.
						item.uploadPercentage = percentage;
						item.holder.uploadProgressView.setPercentage(percentage);
					} else {
						if (percentage == 0) {
							Log.d("WS_VIDEO", "AlbumItemsDelegate.updateProgressForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR !item.isUploading()");
						}
					}
				} else {
					if (percentage == 0) {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.updateProgressForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
					}
				}
			}
		}, 0);
	}

	public void showIndeterminateForItem(final String id, final String idAlbum, final String idPhone, final boolean withTextProcessed)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showIndeterminateForItem() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					// Unlike the other transitions, this sets indeterminate from any state;
					// withTextProcessed is passed straight to the view.
					if (item != null && item.holder != null && item.holder.uploadProgressView != null) {
						item.setIsIndeterminate();
						item.holder.uploadProgressView.showIndeterminate(withTextProcessed);
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showIndeterminateForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR !item.isUploading()");
					}
				} else {
					Log.d("WS_VIDEO", "AlbumItemsDelegate.showIndeterminateForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
				}
			}
		}, 0);
	}

	public void showProcessingForItem(final String id, final String idAlbum,final String idPhone)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showProcessingForItem() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					// Processing is only entered from the indeterminate state.
					if (item != null && item.holder != null && item.holder.uploadProgressView != null && item.isIndeterminate()) {
						item.setIsProcessing();
						item.holder.uploadProgressView.showProcessing();
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showProcessingForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR !item.isIndeterminate()");
					}
				} else {
					Log.d("WS_VIDEO", "AlbumItemsDelegate.showProcessingForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
				}
			}
		}, 0);
	}

	public void showFinishForItem(final String id, final String idAlbum, final String idPhone)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItem() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					// The finished check makes repeated finish or error calls for the same item
					// no-ops.
					if (item != null && item.holder != null && item.holder.uploadProgressView != null && !item.isFinished()) {
						item.setIsFinished();
						// Passes this delegate as the Animations callback; its finishUploading
						// removes the item and asks for a server refresh.
						item.holder.uploadProgressView.setFinish(AlbumItemsDelegate.this, id, item);
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR item.isFinished()");
					}
				} else {
					Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
				}
			}
		}, 0);
	}

	/**
	 * Same as showFinishForItem for each pending info, looked up by its album, phone and primary
	 * key, all inside one task.
	 */
	public void showFinishForItemList(final List<PendingAmazonUploadInfo> listPendingInfo)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItemList()");

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				for (final PendingAmazonUploadInfo info : listPendingInfo)
				{
					if (albumItemsMap.get(info.getIdAlbum() + "_" + info.getIdPhone()) != null) {
						UploadVideoItem item = albumItemsMap.get(info.getIdAlbum() + "_" + info.getIdPhone()).get(info.getPk());
						if (item != null && item.holder != null && item.holder.uploadProgressView != null && !item.isFinished()) {
							item.setIsFinished();
							item.holder.uploadProgressView.setFinish(AlbumItemsDelegate.this, info.getPk(), item);
						} else {
							Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItemList() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR item.isFinished()");
						}
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showFinishForItemList() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
					}
				}
			}
		}, 0);
	}

	public void showErrorForItem(final String id, final String idAlbum, final String idPhone, final Context context)
	{
		Log.d("WS_VIDEO", "AlbumItemsDelegate.showErrorForItem() -> id = " + id);

		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
					UploadVideoItem item = albumItemsMap.get(idAlbum + "_" + idPhone).get(id);
					// An error marks the item finished too, so later finish calls for it are
					// ignored; the view falls back to indeterminate without the processed text.
					if (item != null && item.holder != null && item.holder.uploadProgressView != null && !item.isFinished()) {
						item.setIsFinished();
						item.holder.uploadProgressView.showIndeterminate(false);
					} else {
						Log.d("WS_VIDEO", "AlbumItemsDelegate.showErrorForItem() -> item == null OR item.holder == null OR item.holder.uploadProgressView == null OR item.isFinished");
					}
				} else {
					Log.d("WS_VIDEO", "AlbumItemsDelegate.showErrorForItem() -> albumItemsMap.get(idAlbum_idPhone) is NULL");
				}

				// The toast shows whenever a context is given, even if the item or its view was
				// not found.
				if (context != null) {
					Toast.makeText(context, R.string.video_uploading_error, Toast.LENGTH_SHORT).show();
				}
			}
		}, 0);
	}

	@Override
	public void finishUploading(String id, String idAlbum, String idPhone) {
		if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
			removeAndShiftDown(albumItemsMap.get(idAlbum + "_" + idPhone), id);
		}
		if (refreshCallback != null) {
			refreshCallback.refreshItemsFromServer();
		}
	}

	/**
	 * Removes the item from the album and phone's items; only items above it drop one position.
	 * For example, positions 0, 1, 2 with the removed item at 0 become 0 and 1.
	 */
	private static void removeAndShiftDown(Map<String, UploadVideoItem> items, String id) {
		UploadVideoItem removed = items.remove(id);
		// An id not in the group leaves all positions unchanged.
		if (removed != null) {
			for (UploadVideoItem other : items.values()) {
				if (other.position > removed.position) {
					other.position--;
				}
			}
		}
	}

	/**
	 * Adds one to every item's position in the group to free position 0; an absent group is a
	 * no-op.
	 */
	private void increasePositionEachItemForUserAlbum(String idAlbum, String idPhone) {
		if (albumItemsMap.get(idAlbum + "_" + idPhone) != null) {
			Iterator<Map.Entry<String, UploadVideoItem>> it = albumItemsMap.get(idAlbum + "_" + idPhone).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, UploadVideoItem> item = it.next();
				item.getValue().position++;
			}
		}
	}
}
