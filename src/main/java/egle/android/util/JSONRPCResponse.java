/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.util;

import org.json.JSONObject;

/**
 * A JSON-RPC 1.0 style response: a result, an error, or both (the server may send a result
 * together with an error, and callers such as AlbumEditActivity still read that result).
 *
 * The server's envelope is {"result": value or null, "error": null or {"code": int, "message": str}},
 * optionally with an "id".
 */
public class JSONRPCResponse {

    /**
     * Protocol version of a response.
     */
    public enum Version {
        JSONRPC1
    }

    /**
     * The error part of a response: a numeric code and an optional message.
     */
    public static class Error {

        private final int code;

        private final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        /**
         * @return The message, or null when the error had none.
         */
        public String getMessage() {
            return message;
        }
    }

    private final Version version;

    private final Object id;

    private final Object result;

    private final Error error;

    /**
     * @param version Protocol version
     * @param id      Request id, or null
     * @param result  Result value (JSONObject, JSONArray, String, Boolean, Number) or null
     * @param error   Error, or null when the call succeeded
     */
    public JSONRPCResponse(Version version, Object id, Object result, Error error) {
        this.version = version;
        this.id = id;
        this.result = result;
        this.error = error;
    }

    /**
     * @return The result value as read from the JSON (JSONObject, JSONArray, String, Boolean,
     *         Integer, Long, Double), or null when the result was missing or JSON null.
     */
    public Object getResult() {
        return result;
    }

    /**
     * @return The error, or null when the response carries none (missing or JSON null).
     */
    public Error getError() {
        return error;
    }

    /**
     * Reads a response from its JSON object.
     *
     * <ul>
     * <li>An object with neither "result" nor "error" is no response: null is returned.</li>
     * <li>JSON null in "result", "error" or "id" reads as Java null.</li>
     * <li>An error object gives Error(code, message); a missing code reads as 0, a missing or null
     * message as null. An error that is not an object (e.g. a plain string) gives Error(0, its
     * text), so it still counts as an error.</li>
     * </ul>
     *
     * @param json The response object
     * @return The response, or null when json is null or is not a response
     */
    public static JSONRPCResponse parse(JSONObject json) {
        if (json == null || (!json.has("result") && !json.has("error"))) {
            return null;
        }

        Object result = nullIfJSONNull(json.opt("result"));
        Object id = nullIfJSONNull(json.opt("id"));

        Error error = null;
        Object errorValue = nullIfJSONNull(json.opt("error"));
        if (errorValue instanceof JSONObject) {
            JSONObject errorObject = (JSONObject) errorValue;
            Object message = nullIfJSONNull(errorObject.opt("message"));
            error = new Error(errorObject.optInt("code"), message != null ? message.toString() : null);
        } else if (errorValue != null) {
            error = new Error(0, errorValue.toString());
        }

        return new JSONRPCResponse(Version.JSONRPC1, id, result, error);
    }

    private static Object nullIfJSONNull(Object value) {
        return value == JSONObject.NULL ? null : value;
    }
}
