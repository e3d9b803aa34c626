/*
 * Maps each server photo object to a ContentValues row for the album photos content URI. As a side
 * effect, it writes that photo's latest likes and comments to AppDatabase through insert use cases
 * backed by one LikeRepository. The inherited bulk inserter drives it by asking for the URI, the
 * count and each row by index, so these inserts happen once for each row built. Both use-case
 * results are consumed and dropped, so the returned row does not depend on whether they succeed.
 */
package net.wellavik.android.wedshoots.content;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import egle.android.content.ContentProviderBulkInserter;
import egle.android.util.ResultAsyncTask;

import java.util.ArrayList;

import kotlin.Unit;

import net.wellavik.android.wedshoots.data.db.AppDatabase;
import net.wellavik.android.wedshoots.data.db.InsertCommentsUseCase;
import net.wellavik.android.wedshoots.data.db.InsertLikeUseCase;
import net.wellavik.android.wedshoots.data.db.LikeRepository;
import net.wellavik.android.wedshoots.models.Comment;
import net.wellavik.android.wedshoots.models.Like;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumPhotosContentProviderBulkInserter extends ContentProviderBulkInserter {

    private JSONArray data = null;
    /**
     * Kept to open AppDatabase while each row is built.
     */
    private Context context = null;

    private int page = 0;


    public AlbumPhotosContentProviderBulkInserter(JSONArray values, int page, Context context, boolean notifyChanges,
                                                  ResultAsyncTask.OnResultListener<Integer> onResultListener) {
        super(context, notifyChanges, onResultListener);

        this.data = values;
        this.context = context;
        // A negative page is stored as 0.
        if (page >= 0) this.page = page;
        else this.page = 0;
    }

    @Override
    protected Uri getContentUri() {
        return Contract.AlbumPhotos.URI;
    }

    @Override
    protected int getContentValuesCount() {
        // A null array reports zero rows.
        return data == null ? 0 : data.length();
    }

    @Override
    protected ContentValues getContentValues(int index) {
        // A non-object or out-of-range element is returned as a null row before any like or
        // comment work starts.
        JSONObject obj = data.optJSONObject(index);
        if (obj == null) return null;

        ContentValues cv = new ContentValues();
        cv.put("photo_id", obj.optString("id"));
        cv.put("user_id", obj.optString("idInvitado"));
        // A missing orientation defaults to 1 here, while the activities inserter defaults to 0.
        cv.put("photo_orientation", obj.optInt("orientation", 1));
        cv.put("photo_url_small", obj.optString("urlSmall"));
        cv.put("photo_url_big", obj.optString("urlBig"));
        cv.put("photo_url_share", obj.optString("urlShare"));
        cv.put("photo_url_download", obj.optString("urlDownload"));
        cv.put("photo_url_video", obj.optString("urlVideo"));
        cv.put("likes_count", obj.optInt("numLikes"));
        cv.put("comments_count", obj.optInt("numComments"));
        cv.put("page", page);
        cv.put("date", obj.optString("fecha"));
        // The type is stored as a string here, whereas the activities inserter stores its type as
        // an int.
        cv.put("type", obj.optString("tipo"));
        // optBoolean gives false for a missing key, so such a photo is stored with liked 0.
        boolean isLiked = obj.optBoolean("liked");
        if (isLiked) {
            cv.put("liked", 1);
        } else {
            cv.put("liked", 0);
        }

        JSONObject user = obj.optJSONObject("user");
        if (user != null) {
            cv.put("user_name", user.optString("nombre"));
            cv.put("user_avatar", user.optString("urlSmall"));
            cv.put("user_lock_status", user.optInt("valid", 0));
        }

        // Each like is tied to the photo by the photo's id. Elements that are not objects are
        // skipped.
        JSONArray lastLikesFrom = obj.optJSONArray("lastLikesFrom");
        ArrayList<Like> likeList = new ArrayList<>();

        if (lastLikesFrom != null) {
            for (int idx = 0; idx < lastLikesFrom.length(); idx++) {
                JSONObject likeObj = lastLikesFrom.optJSONObject(idx);

                if (likeObj != null) {
                    String likeAvatar = likeObj.optString("urlSmall");
                    String likeUserName = likeObj.optString("nombre");
                    String likeUserId = likeObj.optString("id");
                    // A missing urlSmall comes back from optString as an empty string and is
                    // turned into null, so that Like has no avatar.
                    if (likeAvatar.equals("")) {
                        likeAvatar = null;
                    }

                    Like likeModel = new Like(obj.optString("id"), likeUserId, likeUserName, likeAvatar);
                    likeList.add(likeModel);
                }
            }
        }

        JSONArray comments = obj.optJSONArray("lastComments");
        ArrayList<Comment> commentList = new ArrayList<>();

        if (comments != null) {
            for (int idx = 0; idx < comments.length(); idx++) {
                JSONObject lastComment = comments.optJSONObject(idx);

                if (lastComment != null) {
                    JSONObject commentObj = lastComment.optJSONObject("comment");
                    JSONObject commentUser = lastComment.optJSONObject("user");

                    // A comment is kept only when both its comment and user objects are present.
                    // The author id is read from the comment and the author name from the user.
                    if (commentObj != null && commentUser != null) {

                        String commentId = commentObj.optString("id");
                        String userId = commentObj.optString("idInvitado");
                        String message = commentObj.optString("comentario");
                        String userName = commentUser.optString("nombre");
                        boolean isValid = commentObj.optBoolean("valid");
                        Comment commentModel = new Comment(commentId, obj.optString("id"), userId, userName, message, isValid);
                        commentList.add(commentModel);

                    }
                }
            }
        }

        // A new repository and a new pair of use cases are built on every call, and one
        // LikeRepository serves both likes and comments.
        AppDatabase appDatabase = AppDatabase.Companion.getAppDatabase(context);
        LikeRepository likeRepository = new LikeRepository(appDatabase);
        InsertLikeUseCase likeUseCase = new InsertLikeUseCase(likeRepository);
        InsertCommentsUseCase commentsUseCase = new InsertCommentsUseCase(likeRepository);

        // Runs even when the list is empty. Both outcomes map to Unit and are ignored.
        likeUseCase.execute(new InsertLikeUseCase.Params(likeList), eitherLikes -> {
            eitherLikes.choose(failure -> Unit.INSTANCE, success -> Unit.INSTANCE);

            return Unit.INSTANCE;
        });
        // The callback parameter is named eitherLikes, but it carries the result of the comments
        // insert.
        commentsUseCase.execute(new InsertCommentsUseCase.Params(commentList), eitherLikes -> {
            eitherLikes.choose(failure -> Unit.INSTANCE, success -> Unit.INSTANCE);

            return Unit.INSTANCE;
        });


        return cv;
    }
}
