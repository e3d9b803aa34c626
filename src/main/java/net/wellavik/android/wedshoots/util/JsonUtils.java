package net.wellavik.android.wedshoots.util;

import org.json.JSONArray;

/**
 * Written for this build: JSON helpers the legacy screens call.
 */
public class JsonUtils {

    /**
     * @return A new array with the items of first followed by those of second (a null array counts
     *         as empty)
     */
    public static JSONArray mergeJsonArrays(JSONArray first, JSONArray second) {
        JSONArray merged = new JSONArray();
        append(merged, first);
        append(merged, second);
        return merged;
    }

    private static void append(JSONArray target, JSONArray source) {
        if (source == null) {
            return;
        }
        for (int i = 0; i < source.length(); i++) {
            target.put(source.opt(i));
        }
    }
}
