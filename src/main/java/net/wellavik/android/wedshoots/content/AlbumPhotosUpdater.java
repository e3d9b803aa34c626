/*
 * Fetches an album's photo list from the server and compares its ids with the local ids that the
 * delegate reports. When they differ, it rewrites the album photos table to match the response.
 * Control runs from startUpdate to GetPhotos and then to CheckAlbumPhotosResultListener. From
 * there it either calls updateTableValues, which deletes rows missing from the response and bulk
 * inserts all returned photos, or finishes at once. Each outcome in the listener leads to
 * onUpdateFinish, either directly or from the bulk insert's callback. onUpdateFinish clears the
 * run state and reports a status to the delegate.
 */
package net.wellavik.android.wedshoots.content;

import android.content.ContentResolver;
import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.wellavik.android.wedshoots.api.albums.GetPhotos;
import net.wellavik.android.wedshoots.widget.delegates.AlbumItemsDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Funcionalidades:<BR/>
 * -> Solicita almacena en la base de datos las imágenes que se han subido en el álbum.<BR/>
 *
 * La comparación se hace a partir de los IDs que vienen en la respuesta con respecto a las fotos existentes
 * Comprara los elementos de las fotos de la base de datos con respecto a las que vienen en la respuesta<BR/>
 *
 */
public class AlbumPhotosUpdater {
    public enum UpdateFinishStatus {
        ERROR,
        UPDATE_NOT_NEEDED,
        UPDATED;
    }

    /**
     * Declared here but not read by any method shown.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10000;

    /**
     * Set by startUpdate and cleared by onUpdateFinish. While it is true, further startUpdate
     * calls return false, so only one run is active per instance.
     */
    private boolean started = false;
    /**
     * Only relaxes error handling. When true, a response that carries an error still goes on to be
     * checked as long as it is not null.
     */
    private boolean forceUpdate = false;
    private AlbumPhotosUpdaterDelegate delegate = null;
    /**
     * Set for the duration of a run only.
     */
    private Context context = null;

    public AlbumPhotosUpdater(AlbumPhotosUpdaterDelegate delegate) throws InvalidParameterException {
        // A null delegate is rejected up front because every run calls it.
        if(delegate == null) throw new InvalidParameterException();
        this.delegate = delegate;
    }

    public boolean startUpdate(String albumCode) {
        return startUpdate(albumCode, false);
    }

    public boolean startUpdate(String albumCode, boolean forceUpdate) {
        // Returns false without starting when a run is already active or the album code is null.
        if(started || albumCode == null) return false;

        // A null context from the delegate aborts the call before started is set, so a later call
        // can still try again.
        if((this.context = delegate.getContext()) == null) return false;
        this.forceUpdate = forceUpdate;
        this.started = true;

        new GetPhotos(albumCode, this.context, new CheckAlbumPhotosResultListener()).execute();

        return true;
    }

    /**
     * Clears the state before notifying, so the delegate can start a new update from inside its
     * callback.
     */
    private void onUpdateFinish(UpdateFinishStatus status) {
        this.context = null;
        this.started = false;

        delegate.onUpdateFinish(this, status);
    }

    private boolean isUpdateNeeded(JSONArray photos) {
        // Starts as true so that any throwable during the comparison, including one from
        // getAlbumPhotoIds, leads to a rewrite rather than a skip.
        boolean isUpdateNeeded = true;

        try {
            // Get album photos ids from server
            List<String> serverIds = getIdsFromArray(photos);
            // Get album photos ids from database
            List<String> localIds = delegate.getAlbumPhotoIds();

            if (serverIds != null && !serverIds.isEmpty()) Collections.sort(serverIds);
            if (localIds != null && !localIds.isEmpty()) Collections.sort(localIds);

            // The comparison ignores order but counts duplicates. Server ids [b, a] and local ids
            // [a, b] sort to equal lists, so no update runs. A null local list never equals the
            // server list, so it always triggers one.
            isUpdateNeeded = !serverIds.equals(localIds);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isUpdateNeeded;
    }

    /**
     * Elements that are not objects or have no id are skipped silently, so they take part in
     * neither the comparison nor the delete selection.
     */
    private List<String> getIdsFromArray(JSONArray array) {
        List<String> ids = new ArrayList<String>();
        for (int idx = 0; idx < array.length(); idx++) {
            try {
                JSONObject obj = array.getJSONObject(idx);

                String id = obj.getString("id");
                ids.add(id);
            } catch (JSONException e) { }
        }

        return ids;
    }

    private void updateTableValues(JSONArray photos) throws UnsupportedOperationException {
        // Reads the context from the delegate again instead of using the field captured in
        // startUpdate.
        Context context = delegate.getContext();

        if (context == null) throw new UnsupportedOperationException("Context not found");

        ContentResolver resolver = context.getContentResolver();

        if (resolver == null) throw new UnsupportedOperationException("Content resolver not found");

        // Receives the response array before the table is touched.
        AlbumItemsDelegate.getInstance().refreshUploadingItemsAfterAlbumPhotosUpdater(photos);

        // Delete all items from db that doesn't exists in the photos array
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        boolean firstDone = false;

        // Builds a quoted list. For example, ids a and o'b give ('a', 'o''b'), and with no ids the
        // list is ().
        for (String id : getIdsFromArray(photos)) {
            // Escape quotes so the ids stay string literals in the selection
            String escapedId = id.replace("'", "''");
            if (firstDone == false) {
                builder.append("'").append(escapedId).append("'");
                firstDone = true;
            } else {
                builder.append(", '").append(escapedId).append("'");
            }
        }

        builder.append(")");
        String selection = "photo_id NOT IN " + builder.toString();

        // Removes local rows whose photo_id is not in the response, so photos gone from the server
        // do not stay in the table.
        resolver.delete(Contract.AlbumPhotos.URI, selection, null);

        // Add the items to db
        new AlbumPhotosContentProviderBulkInserter(photos, 0, context, true,
                new ResultAsyncTask.OnResultListener<Integer>() {
                    @Override
                    public void onResult(ResultAsyncTask<Integer> who, Integer result) {
                        // Reports UPDATED whatever count the bulk insert hands back.
                        AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.UPDATED);
                    }
                }).execute();
    }

    private class CheckAlbumPhotosResultListener implements ResultAsyncTask.OnResultListener<JSONRPCResponse> {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> who, JSONRPCResponse result) {
            // Without forceUpdate, a null response or one carrying an error ends the run. With
            // forceUpdate, only a null response does.
            if(!forceUpdate) {
                if(result == null || result.getError() != null) {
                    AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.ERROR);
                    return;
                }
            }else if(result == null) {
                AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.ERROR);
                return;
            }

            Object object = result.getResult();
            // A result that is not a JSONArray, including a null result, ends the run with ERROR.
            if(object instanceof JSONArray) {
                try {
                    JSONArray albumPhotos = (JSONArray)object;

                    if(AlbumPhotosUpdater.this.isUpdateNeeded(albumPhotos)) {
                        AlbumPhotosUpdater.this.updateTableValues(albumPhotos);
                    }else AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.UPDATE_NOT_NEEDED);
                }catch(Exception e) {
                    // An exception from updateTableValues, such as a missing context or resolver,
                    // ends the run with ERROR, and the bulk insert is then not started.
                    AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.ERROR);
                    Timber.e(e);
                }
            }else AlbumPhotosUpdater.this.onUpdateFinish(UpdateFinishStatus.ERROR);
        }
    }

    /**
     * Supplies the context for each run and the local ids for the comparison, and receives the
     * final status.
     */
    public interface AlbumPhotosUpdaterDelegate {
        Context getContext();

        void onUpdateFinish(AlbumPhotosUpdater who, UpdateFinishStatus status);

        List<String> getAlbumPhotoIds();
    }
}
