/*
 * Reads typed values from org.json objects and arrays so that a JSON null or a missing key comes
 * back as Java null instead of an exception. Every accessor calls isNull first, which is true both
 * for an absent key and for an explicit null. Any other failure, such as a value of the wrong
 * type, is wrapped in an unchecked RuntimeException. getJSONArray differs: it returns a new empty
 * array instead of null, so callers can loop without a null check.
 */
package io.aida.carrot.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {

    public static String getString(JSONObject json, String key) {
        try {
            // getString turns numbers and booleans into text, so {"a":5} yields "5".
            return json.isNull(key) ? null : json.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Double getDouble(JSONObject json, String key) {
        try {
            // The result is a boxed Double, so unboxing it to double throws a NullPointerException
            // when the key is absent or null.
            return json.isNull(key) ? null : json.getDouble(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An index past the end also counts as null, so index 3 of a two-element array returns null.
     */
    public static String getString(JSONArray json, int key) {
        try {
            return json.isNull(key) ? null : json.getString(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Integer getInteger(JSONArray json, int key) {
        try {
            // getInt accepts numeric strings and truncates decimals, so "7" and 7.9 both give 7.
            return json.isNull(key) ? null : json.getInt(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject getJSONObject(JSONArray json, int key) {
        try {
            return json.isNull(key) ? null : json.getJSONObject(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        try {
            return json.isNull(key) ? null : json.getJSONObject(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Integer getInteger(JSONObject json, String key) {
        try {
            return json.isNull(key) ? null : json.getInt(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        try {
            // getBoolean also accepts the strings "true" and "false" in any case.
            return json.isNull(key) ? null : json.getBoolean(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        try {
            return json.isNull(key) ? new JSONArray() : json.getJSONArray(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
