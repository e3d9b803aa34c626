/*
 * Holds shared constants in nested holder types: build flavor names, a log tag, date patterns
 * keyed by a suffix, intent extra keys and request codes, font asset names, a picker limit,
 * per-feature log tags and video trimming limits. None of it has state or behaviour. Every value
 * is a compile-time constant, so classes that read one embed its value when they are compiled, and
 * a change only reaches them when they are rebuilt.
 */
package net.wellavik.android.wedshoots.commons.util;

//Constants for Common Modules
public class CommonConstants {
    /**
     * Fields of an interface are implicitly public static final, which is why these and the other
     * interface constants below carry no modifiers.
     */
    public interface Flavors {
        //Flavors info for version apps
        String FLAVOR_WEDSHOOTS = "wedshoots";
        String FLAVOR_WEDDINGWIREFORGUESTS = "weddingwireforguests";
    }

    public interface TimberTags {
        String DEVICE_TOKEN = "DEVICE_TOKEN";
    }

    /**
     * Patterns use the usual Java date-pattern letters: dd is day, MM is month, yyyy is year, HH
     * is the 24-hour hour and mm is minute. Swapping MM and mm would print minutes where the month
     * belongs.
     */
    public static final class DateFormat {
        /**
         * Every entry is day, month, year with slashes except for three. CL and PT use dashes, and
         * US puts the month first. DEFAULT is the slash form.
         */
        public static final class DateFormatDDMMYYYY {
            public static final String DATE_FORMAT_AR = "dd/MM/yyyy";
            public static final String DATE_FORMAT_BR = "dd/MM/yyyy";
            public static final String DATE_FORMAT_CA = "dd/MM/yyyy";
            public static final String DATE_FORMAT_CL = "dd-MM-yyyy";
            public static final String DATE_FORMAT_CO = "dd/MM/yyyy";
            public static final String DATE_FORMAT_DEFAULT = "dd/MM/yyyy";
            public static final String DATE_FORMAT_ES = "dd/MM/yyyy";
            public static final String DATE_FORMAT_FR = "dd/MM/yyyy";
            public static final String DATE_FORMAT_IN = "dd/MM/yyyy";
            public static final String DATE_FORMAT_IT = "dd/MM/yyyy";
            public static final String DATE_FORMAT_MX = "dd/MM/yyyy";
            public static final String DATE_FORMAT_PE = "dd/MM/yyyy";
            public static final String DATE_FORMAT_PT = "dd-MM-yyyy";
            public static final String DATE_FORMAT_UK = "dd/MM/yyyy";
            public static final String DATE_FORMAT_US = "MM/dd/yyyy";
            public static final String DATE_FORMAT_UY = "dd/MM/yyyy";
        }
        /**
         * Same layout as the date-only group with a 24-hour HH:mm time appended, so each suffix
         * keeps the same separators and field order in both groups.
         */
        public static final class DateFormatDDMMYYYYHHMM {
            public static final String DATE_FORMAT_AR = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_BR = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_CA = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_CL = "dd-MM-yyyy HH:mm";
            public static final String DATE_FORMAT_CO = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_DEFAULT = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_ES = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_FR = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_IN = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_IT = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_MX = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_PE = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_PT = "dd-MM-yyyy HH:mm";
            public static final String DATE_FORMAT_UK = "dd/MM/yyyy HH:mm";
            public static final String DATE_FORMAT_US = "MM/dd/yyyy HH:mm";
            public static final String DATE_FORMAT_UY = "dd/MM/yyyy HH:mm";
        }
        /**
         * Formats for values exchanged with the server.
         */
        public static final class DateFormatFromAPI {
            /**
             * Full timestamp with dashes, a 24-hour clock and seconds, unlike the display patterns
             * above.
             */
            public static final String DATE_FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
            /**
             * Day-first with slashes no matter which suffix applies to the display patterns.
             */
            public static final String DATE_FORMAT_CREATE_ALBUM = "dd/MM/yyyy";
            public static final String DATE_FORMAT_YYYYMMDD = "yyyy-MM-dd";
            /**
             * MMM gives the abbreviated month name in the formatter's locale, and the single d
             * prints the day without zero padding.
             */
            public static final String DATE_FORMAT_DMMMYYYY = "d MMM, yyyy";
        }

    }

    public interface Intent {
        /**
         * Distinct ints 0, 1 and 2. A new item needs a value not already taken, or the two items
         * cannot be told apart.
         */
        interface CameraFlowItem {
            int CAMERA_FLOW_ITEM_ALBUM = 0;

            int CAMERA_FLOW_ITEM_PROFILE = 1;

            int CAMERA_FLOW_ITEM_WEDDING_WEB = 2;
        }

        /**
         * Keys for intent extras. Sender and receiver must use the same string for a value to
         * arrive.
         */
        String CAMERA_FLOW = "CAMERA_FLOW";

        String GPS_LATITUDE = "GPS_LATITUDE";

        String GPS_LONGITUDE = "GPS_LONGITUDE";
    }

    /**
     * Request codes for activity results. They are all distinct so a result handler can tell them
     * apart, and all fit in 16 bits, as Android requires for requests started from a fragment.
     */
    public interface IntentRequests {
        int REQUEST_USER_PHOTO = 1616;

        int REQUEST_VIDEO_EDITOR = 1212;

        int REQUEST_CUSTOM_CAMERA = 102;

        int REQUEST_BARCODE_CAPTURE = 9001;
    }

    /**
     * Asset file names are looked up by exact name, including the extension and letter case.
     */
    public static final class CustomFonts {
        public static final String MONTSERRAT = "Montserrat-Regular.ttf";
        public static final String MONTSERRAT_BOLD = "Montserrat-Bold.ttf";
        public static final String OPENSANS = "OpenSans.ttf";
        public static final String OPENSANS_BOLD = "OpenSans-Bold.ttf";
    }

    public static final class MediaStoreImagesPicker {
        /**
         * Upper bound on the number of items picked at once.
         */
        public static final int SELECTION_LIMIT = 20;
    }

    public interface Album {
        interface Log {
            /**
             * Per-feature log tags, so each feature's output can be filtered on its own.
             */
            String TAG = "WS_ALBUM";
        }
    }

    public interface Barcode {
        interface Log {
            String TAG = "WS_QR";
        }

        interface Intent {
            String BARCODE = "BARCODE";
        }
    }

    public interface Video {
        interface Log {
            String TAG = "WS_VIDEO";
        }
        /**
         * Extra keys for video screens. They are plain strings, so a typo on either side silently
         * yields a missing extra.
         */
        interface Intent {
            String VIDEO_THUMBNAIL_PATH = "VIDEO_THUMBNAIL_PATH";
            String VIDEO_CAPTURED_PATH = "VIDEO_CAPTURED_PATH";
            String VIDEO_TRIMMED_PATH = "VIDEO_TRIMMED_PATH";
            String ALBUM_CODE = "ALBUM_CODE";
            String VIDEO_FROM_GALLERY = "VIDEO_FROM_GALLERY";
            String ENABLE_VIDEO_RECORDING = "ENABLE_VIDEO_RECORDING";
            String ENABLE_ADDONS = "ENABLE_ADDONS";
            String KEEP_STACK_IF_CLOSE = "KEEP_STACK_IF_CLOSE";

        }
        /**
         * Durations in milliseconds are derived from seconds where possible: the maximum is 30 *
         * 1000 = 30000 ms. Changing the seconds constant therefore moves the millis constant with
         * it. The minimum trim is 1000 ms and the capture button needs at least 2000 ms.
         */
        interface Trimmer {
            int TRIMMED_VIDEO_MAX_DURATION_SECONDS = 30;
            int TRIMMED_VIDEO_MAX_DURATION_MILLIS = (TRIMMED_VIDEO_MAX_DURATION_SECONDS * 1000);
            int TRIMMED_VIDEO_MIN_DURATION_MILLIS = 1000;
            int CAPTURE_BUTTON_MIN_MILLIS = 2000;
        }

    }
}
