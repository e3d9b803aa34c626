/*
 * Holds the app's fixed values as nested holder classes and interfaces, grouped by the feature
 * that reads them: intent extra keys, preference keys, JSON field names, header names, request
 * codes, sizes and durations. Most members are compile-time constants that the Java compiler
 * inlines into callers, so reading them does not load their holder class. The exceptions are
 * Miscellaneous.LOG_TAG and AVATAR_COLORS, Headers.Version.VALUE, the SELECTOR enum and the boxed
 * Float fields, which are evaluated when their class is first initialized. Several keys in
 * different groups share the same string, so values are not unique across the file.
 */
package net.wellavik.android.wedshoots.util;

import android.os.Build;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;

public class Constants {

    /**
     * Avatar file name and span counts for the main screen: the grid layout shows 3 items per row
     * and the list layout 1, so a list is a one-column grid.
     */
    public static class MainActivityData {

        public static final String AVATAR_FILE_NAME = "avatar.jpg";

        public static final int NUM_COLUMNS_GRID = 3;
        public static final int NUM_COLUMNS_LIST = 1;

    }

    /**
     * Interface fields are implicitly public static final, so these ints are compile-time
     * constants; the three modes are 0, 1 and 2 and must stay distinct for any switch over them.
     */
    public interface TableModes {
        int TABLE_MODE_GRID = 0;
        int TABLE_MODE_LIST = 1;
        int TABLE_MODE_ACTIVITIES = 2;
    }

    /**
     * Activity type codes start at 1, not 0, so an int left at its default of 0 matches none of
     * them.
     */
    public interface ActivityTypes {
        int ACTIVITY_TYPE_PHOTO = 1;
        int ACTIVITY_TYPE_COMMENT = 2;
        int ACTIVITY_TYPE_LIKE = 3;
    }

    /**
     * Each constant carries a string resource id; getString returns that int id, not the text, so
     * callers must resolve it through a Context or Resources.
     */
    public enum SELECTOR {
        SORT(R.string.sort_by);

        private int stringResource;

        SELECTOR(int stringResource) {
            this.stringResource = stringResource;
        }

        public int getString() {
            return stringResource;
        }
    }

    /**
     * Key names for JSON objects; lookups are exact string matches, so renaming a Java constant is
     * harmless but changing its value breaks reading of existing payloads.
     */
    public interface JsonKeys {

        interface Guest {
            String NAME = "nombre";
            String NUM_LIKES = "numLikes";
            String NUM_PHOTOS = "numPhotos";
            String NUM_VIDEOS = "numVideos";
            String NUM_COMMENTS = "numComments";
        }

        interface MediaItem {

            String ID = "id";
            String NUM_LIKES = "numLikes";
            String NUM_COMMENTS = "numComments";
            String LIKED = "liked";
            String FECHA = "fecha";
            String TYPE = "tipo";
            String URL_DOWNLOAD = "urlDownload";
            String URL_VIDEO = "urlVideo";

            /**
             * TYPE holds a string, so a media type is compared against PHOTO and VIDEO as the
             * strings "0" and "1" with equals, not as ints.
             */
            interface Type {
                String PHOTO = "0";
                String VIDEO = "1";
            }
        }

    }

    /**
     * Header names and values for multipart request parts: string parts are declared as UTF-8
     * plain text, and binary parts use the binary transfer encoding.
     */
    public interface WebService {
        interface HeaderValues {
            String CONTENT_TRANSFER_ENCODING_BINARY = "binary";
            String CONTENT_TYPE_STRING_PART = "text/plain; charset=UTF-8";
        }

        interface HeaderKeys {
            String CONTENT_DISPOSITION = "Content-Disposition";
            String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
        }

    }

    /**
     * MIME wildcard patterns that match any image subtype or any video subtype.
     */
    public interface ExternalMediaTypes {
        String EXTERNAL_MEDIA_IMAGE = "image/*";
        String EXTERNAL_MEDIA_VIDEO = "video/*";
    }

    /**
     * Keys for Intent extras. Several share a value: EMAIL and FACEBOOK_EMAIL are both "email", so
     * putting both into one Intent makes the second overwrite the first.
     */
    public static final class Intents {
        public static final String COMMENTS_COUNT = "comments_count";
        public static final String LIKES_COUNT = "likes_count";
        public static final String ALBUM_PHOTOS_PAGER_MODE = "pager_mode";
        public static final String ALBUM_PHOTOS_PAGER_MODE_PHOTO_ID = "album_photos_pager_mode_photo_id";
        public static final String ALBUM_PHOTOS_PAGER_MODE_OWNER_LIST = "album_photos_pager_mode_owner_list";
        public static final String ALBUM_PHOTOS_PAGER_MODE_GENERAL_LIST = "album_photos_pager_mode_general_list";
        public static final String ALBUM_PHOTOS_PAGER_ID_MEDIA_TO_AUTOPLAY = "album_photos_pager_id_media_to_autoplay";
        public static final String EXTRA_STRING_ALBUM_CODE = "albumCode";
        public static final String LIKED = "liked";

        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";

        public static final String GO_TO_SUMMARY_FROM_LOGIN_FLOW = "go_to_summary_from_login_flow";
        public static final String GO_TO_SUMMARY_FROM_USER_LOCKED = "go_to_summary_from_user_locked";
        public static final String GO_TO_ACCESS_WITH_ALBUM_CODE_FROM_LOGIN_FLOW = "go_to_access_with_album_code_from_login_flow";

        public static final String COUNTRY = "country";
        public static final String OWNER = "owner";

        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String FIANCE = "fiance";
        public static final String EXTERNAL_URI = "EXTERNAL_URI";
        public static final String WEDDING_WEB = "is_wedding_web";

        public static final String ACCESS_CODE = "access_code";

        public static final String MEDIA_PLAYER_START_VIDEO_AT_POSITION = "MEDIA_PLAYER_START_VIDEO_AT_POSITION";
        public static final String MEDIA_PLAYER_DATA_SOURCE = "MEDIA_PLAYER_DATA_SOURCE";
        public static final String EXTRA_STRING_CHANGED_COUNTRY_LOCK_BACK = "EXTRA_STRING_CHANGED_COUNTRY_LOCK_BACK";
        public static final String COMES_FROM_JOIN_TO_WEDDING_FORM = "COMES_FROM_JOIN_TO_WEDDING_FORM";

        /**
         * FACEBOOK_ID and FACEBOOK_NAME are the bare strings "id" and "name", which collide with
         * any other extra using those same strings.
         */
        public static final String FACEBOOK_ID = "id";
        public static final String FACEBOOK_TOKEN = "facebook_token";
        public static final String FACEBOOK_NAME = "name";
        public static final String FACEBOOK_EMAIL = "email";
        public static final String FACEBOOK_LONGITUDE = "facebook_longitude";
        public static final String FACEBOOK_LATITUDE = "facebook_latitude";
        public static final String FACEBOOK_AVATAR_URL = "facebook_avatar_url";
        public static final String SHOW_BACK_BUTTON = "SHOW_BACK_BUTTON";
        public static final String USER_URL_SMALL = "user_url_small";
        public static final String USER_NAME = "user_name";
        public static final String USER_STATUS = "user_status";
        public static final String USER_ID = "user_id";
        public static final String USE_OBSERVER = "use_observer";
        public static final String IS_FROM_USER_PROFILE = "is_from_user_profile";

        /**
         * NEW_WEDDING_ROLE and NEW_WEDDING_COUPLE_ROL are distinct keys with different values, so
         * a value stored under one is not found under the other.
         */
        public static final String NEW_WEDDING_ID = "new_wedding_id";
        public static final String NEW_WEDDING_NAME = "new_wedding_name";
        public static final String NEW_WEDDING_COUPLE_NAME = "new_wedding_couple_name";
        public static final String NEW_WEDDING_ROLE = "new_wedding_role";
        public static final String NEW_WEDDING_COUPLE_ROL = "new_wedding_couple_rol";
        public static final String NEW_WEDDING_EMAIL = "new_wedding_email";
        public static final String NEW_WEDDING_PASSWORD = "new_wedding_password";
        public static final String NEW_WEDDING_ACCESS_TOKEN = "new_wedding_access_token";
        public static final String NEW_WEDDING_DATE = "new_wedding_date";

        public static final String WEDDING_URL = "wedding_url";
        public static final String AC = "ac";
    }

    /**
     * Preference keys; SharedPreferences throws ClassCastException when a key is read with a
     * getter of a different type than it was written with, so each key must keep one type.
     */
    public static final class SharedPreferences {
        public static final String PREFERENCE_RESET_TOKEN_DONE = "ResetTokenDone";
        public static final String PREFERENCE_RESET_ALBUMS_DONE = "ResetAlbumsDone";
        public static final String LAST_APP_VERSION_LAUNCHED = "LAST_APP_VERSION_LAUNCHED";
        public static final String LAST_VISITED_ALBUM_CODE = "LAST_VISITED_ALBUM_CODE";
        public static final String NEW_ID_PHONE = "NEW_ID_PHONE";
        public static final String AC_EXPIRE_TIME = "AC_EXPIRE_TIME";
        public static final String AC_WEBSITE = "AC_WEBSITE";
        public static final String AC_SAVED_DATE = "AC_SAVED_DATE";
        public static final String HAS_OWN_ALBUM = "HAS_OWN_ALBUM";
    }

    /**
     * Sort option codes 0 to 3; an int left at its default 0 equals SORT_NAME.
     */
    public static final class GuestsSort {
        public static final int SORT_NAME = 0;
        public static final int SORT_PHOTOS = 1;
        public static final int SORT_LIKE = 2;
        public static final int SORT_COMMENTS = 3;
    }

    /**
     * Font file names including their extension; both .ttf and .otf files appear, so the exact
     * name and extension must match the stored file.
     */
    public static final class CustomFonts {
        public static final String MONTSERRAT = "Montserrat-Regular.ttf";
        public static final String MONTSERRAT_BOLD = "Montserrat-Bold.ttf";
        public static final String PROXIMA_REGULAR = "proximanova-regular.otf";
        public static final String PROXIMA_BOLD = "proximanova-bold.otf";
        public static final String PROXIMA_LIGHT = "proximanova-light.otf";
        public static final String OPENSANS = "OpenSans.ttf";
        public static final String OPENSANS_BOLD = "OpenSans-Bold.ttf";
    }

    /**
     * Unlike most holders, this class runs code on first initialization: reading AVATAR_COLORS or
     * any other non-constant member loads it and evaluates LOG_TAG.
     */
    public static final class Miscellaneous {

        /**
         * Resolved once from a string resource through the application singleton, so it depends on
         * that instance being available whenever this class is first initialized.
         */
        public static final String LOG_TAG = WedshootsApplication.Companion.getInstance().getString(R.string.log_tag);

        /**
         * Same value as MainActivityData.AVATAR_FILE_NAME; changing one without the other makes
         * the two name different files.
         */
        public static final String AVATAR_FILE_NAME = "avatar.jpg";

        public static final String AVATAR_FACEBOOK_FILE_NAME = "avatarFacebook.jpg";

        /**
         * Seven color strings in #RRGGBB form; an index into this array must stay within 0 to 6,
         * e.g. by taking a number modulo AVATAR_COLORS.length.
         */
        public static final String[] AVATAR_COLORS = {"#E5CCCC", "#C097A0", "#BCB0B5", "#9AAAB0", "#C7C9C0", "#EAD6C3", "#EAB6AD"};

        public static final String COLON_DOUBLE_SLASH = "://";

        public static final int SPLASH_SCREEN_DELAY = 1000;

        public static final String EXTRA_STRING_PHOTO_FILE_PATH = "photoFilePath";

        public static final float ACTION_BAR_ELEVATION = 4.0f;

        /**
         * 300000 ms is 5 minutes; the L suffix makes the literal a long.
         */
        public static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 300000L;

        public static final long VIDEO_AUTOPLAY_DELAY = 500;

        /**
         * Stored as the String "-1", so comparing it with == or against an int -1 will not match;
         * use equals.
         */
        public static final String PAGER_VIDEO_NO_AUTOPLAY = "-1";

    }

    /**
     * Request codes for activity results; each must stay distinct so results can be told apart,
     * and codes used from an androidx Fragment must fit in the lower 16 bits, which all of these
     * do.
     */
    public static final class IntentRequests {
        public static final int REQUEST_CAPTURE_PHOTO = 101;
        public static final int REQUEST_HANDLE_CAPTURED_PHOTO = 103;
        public static final int REQUEST_CAPTURE_AVATAR = 104;
        public static final int REQUEST_GALLERY_AVATAR = 105;
        public static final int REQUEST_STORE_AVATAR = 106;

        public static final int REQUEST_VIEW_PHOTO = 107;
        public static final int REQUEST_EDIT_ALBUM = 108;

        public static final int REQUEST_ALBUM_PHOTOS_DETAIL = 110;

        public static final int REQUEST_OPEN_ALBUM_ACTIVITY = 111;

        public static final int REQUEST_OPEN_SUMMARY = 113;
        public static final int REQUEST_OPEN_USER_PROFILE = 114;
        public static final int REQUEST_OPEN_WEDDING_WEB = 115;
        public static final int REQUEST_PHOTO_AVATAR = 116;
        public static final int REQUEST_OPEN_VIDEO_FULL_SCREEN = 117;
    }

    /**
     * Status codes as the strings "0" to "3"; they match only through equals on strings, so an int
     * status of 1 never equals VALID.
     */
    public static final class UserStatus {
        public static final String PENDING = "0";
        public static final String VALID = "1";
        public static final String DELETED = "2";
        public static final String LOCKED = "3";
    }

    /**
     * Header name and value pairs: Version.VALUE is the device's Android release string, read from
     * Build.VERSION.RELEASE when Version is first loaded, while Platform.VALUE is a fixed literal.
     */
    public static final class Headers {
        public static final class Version {
            public static final String KEY = "x-app-wedshoots-android-version";
            public static final String VALUE = Build.VERSION.RELEASE;
        }

        public static final class Platform {
            public static final String KEY = "x-app-wedshoots-android";
            public static final String VALUE = "3.1.22";
        }
    }

    /**
     * Boxed Float rather than float, so these are not compile-time constants: they load Sizes on
     * first use and are unboxed at each arithmetic use. ELEVATION_TOP and ELEVATION_BOTTOM alias
     * ZERO (0) and THIRTY (30), so changing those base values also moves the elevations.
     */
    public static final class Sizes {
        public static final Float ZERO = 0.0f;
        public static final Float HALF = 0.5f;
        public static final Float ONE = 1.0f;
        public static final Float TWO = 2.0f;
        public static final Float FIVE = 5.0f;
        public static final Float THIRTY = 30.0f;
        public static final Float HUNDRED = 100.0f;
        public static final Float MARGIN_SCROLL_UP = 400.0f;
        public static final Float MARGIN_SCROLL_DOWN = 200.0f;
        public static final Float ELEVATION_TOP = ZERO;
        public static final Float ELEVATION_BOTTOM = THIRTY;
        public static final Float KEYBOARD_THRESHOLD = 128.0f;
    }

    /**
     * Boxed Float values from 25 to 1000; a caller needing a long must convert, e.g.
     * MEDIUM.longValue() gives 500.
     */
    public static final class Durations {
        public static final Float LONGER = 1000.0f;
        public static final Float LONG = 750.0f;
        public static final Float MEDIUM = 500.0f;
        public static final Float SHORT_MEDIUM = 300.0f;
        public static final Float SHORT = 150.0f;
        public static final Float SHORTEST = 25.0f;
    }

    /**
     * At SCALE 0.4 a 1000 px wide image becomes 400 px wide; RADIUS is an int of 3.
     */
    public static final class HeaderCoverBlur {
        public static final int RADIUS = 3;
        public static final float SCALE = 0.4f;
    }

    /**
     * Temp file name prefixes, camera and gallery mode codes 0 and 1, and numeric limits for photo
     * processing.
     */
    public static final class ImagesQuality {

        public static final String PREFIX_TEMP_FILES_CAMERA = "IMG_";

        public static final String PREFIX_TEMP_FILES_GALLERY = "IMG_GALLERY_";

        public static final int MODE_PHOTO_CAMERA = 0;
        public static final int MODE_PHOTO_GALLERY = 1;

        public static final float DEFAULT_QUALITY = 1.0f;
        public static final int MIN_SIZE_FOR_COMPRESS = 1000;
        /**
         * A pixel count of 7,000,000, e.g. 3240 x 2160 gives 6,998,400, just under it.
         */
        public static final int PHOTO_MEGAPIXELS = 7000000;
        public static final int JPEG_COMPRESSION = 90;
    }

    public static final class ShutterView {
        /**
         * Alpha on the 0 to 255 scale; 192/255 is about 75% opaque.
         */
        public static final int TINT_ALPHA = 192;
        public static final float MIN_RADIUS = 48;
        /**
         * A fraction of the screen, e.g. 0.9 of a 1080 px dimension is 972 px.
         */
        public static final float DEFAULT_SCREEN_PROPORTION = 0.9f;
    }
    
    /**
     * Values for the review prompt, grouped into thresholds, preference keys, animation timings
     * and view tags.
     */
    public static final class Reviews {
        public static final class Values {
            public final static int DELAY_VIEW_OPEN = 2 * 1000; // 2" delay

            /**
             * Counts of 10 sessions and 5 each of photos, likes and comments, matched by name to
             * the counters under Preferences.
             */
            public final static int NUM_SESSIONS_FOR_REVIEW = 10;
            public final static int NUM_PHOTOS_FOR_REVIEW = 5;
            public final static int NUM_LIKES_FOR_REVIEW = 5;
            public final static int NUM_COMMENTS_FOR_REVIEW = 5;

            /**
             * The products are computed in int and then widened: 2*60*60*1000 = 7,200,000 and
             * 24*60*60*1000 = 86,400,000, both below Integer.MAX_VALUE (2,147,483,647); a span
             * longer than about 24.8 days would overflow unless one factor is written as a long.
             */
            public final static long THRESHOLD_FROM_FIRST_OPEN_APP = 2 * 60 * 60 * 1000; // 2 hs
            public final static long THRESHOLD_FROM_LAST_SHOWN_REVIEWS_VIEW = 24 * 60 * 60 * 1000; // 24 hs

            /**
             * Fractions of screen size, e.g. 80% of 1080 is 864 and 70% of 1920 is 1344.
             */
            public final static float SCREEN_WIDTH_PER_CENT = 0.8f;
            public final static float SCREEN_HEIGHT_PER_CENT = 0.7f;

            public final static int NUM_MAX_REVIEWS_VIEW = 3;

        }

        /**
         * Each key string equals its constant name; changing a value makes previously stored data
         * unreachable under the new key.
         */
        public static final class Preferences {
            public final static String HAS_DONE_REVIEW = "HAS_DONE_REVIEW";

            public final static String FIRST_OPEN_APP_TIMESTAMP = "FIRST_OPEN_APP_TIMESTAMP";
            public final static String LAST_REVIEWS_VIEW_SHOW_TIMESTAMP = "LAST_REVIEWS_VIEW_SHOW_TIMESTAMP";
            public final static String NUM_REVIEWS_VIEW_OPENED = "NUM_REVIEWS_VIEW_OPENED";

            public final static String NUM_SESSIONS_DONE = "NUM_SESSIONS_DONE";
            public final static String NUM_PHOTOS_UPLOADED = "NUM_PHOTOS_UPLOADED";
            public final static String NUM_LIKES_DONE = "NUM_LIKES_DONE";
            public final static String NUM_COMMENTS_DONE = "NUM_COMMENTS_DONE";
            public final static String WEDDING_DATE = "WEDDING_DATE";

        }

        /**
         * Animation lengths typed as int, unlike the Float values in Durations.
         */
        public static final class AnimationDuration {
            public static final int STEP1_GO_TO_STEP2 = 300;
            public static final int STEP1_CHANGE_OPTION = 200;
            public static final int DISMISS_REVIEW = 200;
        }

        /**
         * String tags; a lookup by tag compares with equals, so these strings must match the ones
         * set on the views.
         */
        public static final class ViewTag {

            public static final String TAG_RATING_BAR = "TAG_RATING_BAR";
            public static final String TAG_BACKGROUND_VIEW = "TAG_BACKGROUND_VIEW";

        }
    }

    public static final class Emojis {

        public static final class Size {
            /**
             * A bitmap of 528 against a view of 100, so the bitmap is 5.28 times the view size.
             */
            public static final int VIEW_SIZE = 100;
            public static final int BITMAP_SIZE = 528;
        }

        public static final class Dirs {
            /**
             * Relative paths with no leading or trailing slash, so a file name must be joined with
             * "/".
             */
            public static final String DIR_ORIGINAL = "emojis/original";
            public static final String DIR_THUMBNAILS = "emojis/thumbnails";
        }
    }

    /**
     * Editor modes 0 to 4, with 0 meaning no mode; an int left at its default equals MODE_NONE.
     */
    public static final class PhotoEditorMode {

        public static final int MODE_NONE = 0;
        public static final int MODE_EMOJI = 1;
        public static final int MODE_TEXT = 2;
        public static final int MODE_PAINT = 3;
        public static final int MODE_FILTERS = 4;

    }

    /**
     * Keys for values saved in an instance-state Bundle; the same key must be used to write and to
     * restore each value.
     */
    public static final class EmbeddedWebBrowserSavedInstance {
        public static final String SAVED_URL_INSTANCE = "SavedUrlInstance";
        public static final String SAVED_USER_OBJECT = "SavedUserObject";
        public static final String SAVED_FILE_URI_INSTANCE = "SavedFileUriInstance";

        public static final String SAVED_UPLOADER_BEFORE_CALLBACK_INSTANCE = "SavedUploaderBeforeCallbackInstance";
        public static final String SAVED_UPLOADER_ERROR_CALLBACK_INSTANCE = "SavedUploaderErrorCallbackInstance";
        public static final String SAVED_UPLOADER_TYPE_INSTANCE = "SavedUploaderTypeInstance";

    }

    public static final class Upload {
        public static final int UPLOAD_OK = 0;

        public static final int UPLOAD_WEB_IMAGE_CODE = 100;

        /**
         * Size limit of 1024, typed int.
         */
        public static final int UPLOAD_RESIZE_MAX_SIZE = 1024;

    }

    /**
     * New passwords need at least 6 characters and old ones at least 4, so a 5-character password
     * meets OLD_PASSWORD_MIN_LENGTH but not PASSWORD_MIN_LENGTH.
     */
    public static final class PasswordPolicy {
        public static final int PASSWORD_MIN_LENGTH = 6;
        public static final int OLD_PASSWORD_MIN_LENGTH = 4;
    }

    /**
     * SignUp and LoginIn hold identical strings, so a mode value alone does not show which flow it
     * came from.
     */
    public static final class SignMode {

        public static final class SignUp {

            public static final String MODE_STANDARD = "Standard";
            public static final String MODE_FACEBOOK = "Facebook";

        }

        public static final class LoginIn {

            public static final String MODE_STANDARD = "Standard";
            public static final String MODE_FACEBOOK = "Facebook";

        }
    }

    /**
     * Role codes 1, 2 and 4; no role uses 0 or 3.
     */
    public static final class WeddingRoles {
        public static final int BRIDE_ROLE = 1;
        public static final int GROOM_ROLE = 2;
        public static final int INVITED_ROLE = 4;
    }

    /**
     * Broadcast action strings, each equal to its name; a receiver only gets an event whose action
     * matches exactly.
     */
    public static final class BroadcastEvent {
        public static final String CHANGE_MADE_UPDATE_MAIN_ACTIVITY = "CHANGE_MADE_UPDATE_MAIN_ACTIVITY";
        public static final String PHOTO_VALUE_MODIFIED_NUM_LIKES = "PHOTO_VALUE_MODIFIED_NUM_LIKES";
        public static final String PHOTO_VALUE_MODIFIED_NUM_COMMENTS = "PHOTO_VALUE_MODIFIED_NUM_COMMENTS";
        public static final String PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS = "PHOTO_VALUE_MODIFIED_FROM_ALBUM_DETAILS";
        public static final String PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER = "PHOTO_VALUE_MODIFIED_FROM_ALBUM_PAGER";
        public static final String USER_CHANGE_NAME = "USER_CHANGE_NAME";
        public static final String USER_CHANGE_AVATAR = "USER_CHANGE_AVATAR";
        public static final String USER_LOCK_OR_UNLOCK_USER = "USER_LOCK_OR_UNLOCK_USER";
    }

    public static final class DeepLink {
        public static final String URL_DOWNLOAD_APP_WITH_ALBUM_CODE_ALBUM_ID_PARAMETER = "albumId";

        public static final String INVITATION_PATH_URL = "invitation";

        /**
         * The leading "~" and "+" are part of each key and must be kept when looking values up.
         */
        public static final String REFERRING_LINK = "~referring_link";
        public static final String NON_BRANCH_URL_KEY = "+non_branch_link";

        public static final class UrlPath {
            /**
             * Both paths start with "/", so they are appended directly after a host.
             */
            public static final String URL_PATH_NEW_PASSWORD = "/com-NewPassword.php";
            public static final String URL_PATH_NEW_PASSWORD_WW_GUESTS = "/recovery";
        }

        public static final class QueryParameter {

            /**
             * Query parameter names; "country" and "ac" repeat the values of Intents.COUNTRY and
             * Intents.AC.
             */
            public static final String QUERY_PARAMETER_URL = "url";

            public static final String QUERY_PARAMETER_DURL = "durl";

            public static final String QUERY_PARAMETER_COUNTRY = "country";

            public static final String QUERY_PARAMETER_AC = "ac";

        }
    }

    public static final class JavascriptInterface {
        /**
         * WebView exposes an object added with addJavascriptInterface only under the name it was
         * registered with, so the page script must use this exact string.
         */
        public static final String INTERFACE_NAME = "androidAppWedshootsProxy";

        public static final class JavascriptTypes {
            /**
             * ActionBar types are the FloatingButton types with "_NAVBAR" appended, e.g. "LINKING"
             * for the button and "LINKING_NAVBAR" for the bar.
             */
            public static final class ActionBar {
                public static final String LINK = "LINKING_NAVBAR";
                public static final String UPLOAD = "UPLOAD_NAVBAR";
                public static final String JAVASCRIPT = "JAVASCRIPT_NAVBAR";
            }

            public static final class FloatingButton {
                public static final String LINK = "LINKING";
                public static final String UPLOAD = "UPLOAD";
                public static final String JAVASCRIPT = "JAVASCRIPT";
            }
        }
    }

    public static final class Paths {
        public static final class Api {
            /**
             * Path relative to a host, starting with a slash, e.g. joined after getApiProtocol() +
             * "://" + host.
             */
            public static final String UPLOAD = "/uploaders/appUploader.php";
        }
    }
}
