/*
 * Stores and reads one topics row per item. saveTopics validates the JSON by parsing it, then
 * updates or inserts a row keyed by item_id alone. findTopics looks the row up by edition and item
 * and rebuilds the list from its value column. Both use the database handle from BaseRepository,
 * and both log parse failures and rethrow them as RuntimeException.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.ScheduleItemList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps one JSON array of topics (questions) per item in the topics table.
 */
public class TopicDatabase extends BaseRepository {
    private static final String TAG = "TopicDatabase";
    /**
     * This is the query projection, and findTopics reads the JSON from index 3, so value must stay
     * fourth.
     */
    private static final String[] columns = new String[]{
            "id",
            "item_id",
            "edition_id",
            "value"
    };

    public TopicDatabase(Context context) {
        super(context);
    }

    /**
     * Returns null when the edition and item pair has no row.
     */
    public ScheduleItemList findTopics(int editionId, String itemId) {
        // Expands to edition_id=? AND item_id=?, with the edition id bound as text in the first
        // slot and the item id in the second.
        String where = String.format("%s=? AND %s=?", "edition_id", "item_id");
        Cursor cursor = database.query(
                "topics",
                columns,
                where,
                new String[]{String.valueOf(editionId), itemId},
                null, null, null
        );
        try {
            // Only exactly one matching row yields a list; zero rows, or two or more, fall through
            // to null.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(3);
                try {
                    return new ScheduleItemList(new JSONArray(jsonValue));
                } catch (JSONException e) {
                    Log.e(TAG, "Error Parsing JSON value : " + jsonValue, e);
                    throw new RuntimeException(e);
                } catch (ParseException e) {
                    Log.e(TAG, "Error Parsing Date value : " + jsonValue, e);
                    throw new RuntimeException(e);
                }
            }
            return null;
        } finally {
            // Closes the cursor on every path, including the rethrown parse errors.
            cursor.close();
        }
    }

    /**
     * The json is parsed into a ScheduleItemList before any write, so invalid input stores nothing.
     * item_id is UNIQUE: the item's row is updated if present, otherwise inserted.
     */
    public ScheduleItemList saveTopics(int editionId, String itemId, String json) {
        try {
            // ScheduleItemList may throw JSONException or ParseException; the catch below wraps
            // either one, and any failure from the database calls, in a RuntimeException.
            ScheduleItemList list = new ScheduleItemList(new JSONArray(json));

            ContentValues values = new ContentValues();
            values.put("item_id", itemId);
            values.put("edition_id", editionId);
            values.put("value", json);

            // The existence check and the update match on item_id only, so saving the same item
            // under another edition rewrites that row's edition_id instead of adding a second row.
            if (existsForItem(itemId)) {
                Log.d(TAG, "Updating Topics : " + itemId);
                database.update(
                        "topics",
                        values,
                        "item_id=?",
                        new String[]{itemId}
                );
            } else {
                Log.d(TAG, "Creating Topics : " + itemId);
                database.insert("topics", null, values);
            }

            return list;
        } catch (Exception e) {
            Log.e(TAG, "Error When Creating/Updating Topics" + json, e);
            throw new RuntimeException(e);
        }
    }

    private boolean existsForItem(String itemId) {
        Cursor cursor = database.rawQuery(
                "Select * from topics where item_id=?",
                new String[]{itemId}
        );
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }
}
