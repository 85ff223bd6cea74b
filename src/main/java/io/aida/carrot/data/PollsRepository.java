/*
 * Caches each edition's poll list as JSON array text in the polls table, one row per edition.
 * getPoll parses the stored text into a PollList and returns an empty PollList when the edition
 * has no row, so callers never get null. savePoll validates the array by building a PollList, then
 * updates or inserts the edition's row, and existsForEdition decides which of the two happens.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.PollList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

public class PollsRepository extends BaseRepository {
    private static final String TAG = "PollsRepository";
    /**
     * getPoll reads value by index 2, so this order must stay as it is.
     */
    private static final String[] columns = new String[]{
            "id",
            "edition_id",
            "value"
    };

    public PollsRepository(Context context) {
        super(context);
    }

    public PollList getPoll(int editionId) {
        String where = String.format("%s=?", "edition_id");
        Cursor cursor = database.query(
                "polls",
                columns,
                where,
                new String[]{String.valueOf(editionId)},
                null, null, null
        );
        try {
            // More than one row for an edition is treated as an error and throws; the finally
            // block still closes the cursor on this path and on both return paths.
            if(cursor.getCount() > 1) {
                Log.e(TAG, "More than one Edition With the same id found in Polls");
                throw new RuntimeException("More than one Edition With the same id found");
            } else if(cursor.getCount() == 1) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(2);
                // The PollList constructor can throw ParseException as well as JSON errors; both
                // are logged with the raw text and rethrown unchecked.
                try {
                    return new PollList(
                            new JSONArray(jsonValue)
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "Error Parsing JSON value : " + jsonValue, e);
                    throw new RuntimeException(e);
                } catch (ParseException e) {
                    Log.e(TAG, "Error Parsing JSON Polls value : " + jsonValue, e);
                    throw new RuntimeException(e);
                }
            } else {
                return new PollList();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The PollList is built first, so input it rejects throws before any write. After that, the
     * edition's row is replaced if it exists, otherwise a new row is inserted. The stored text is
     * pollsJson.toString().
     */
    public PollList savePoll(int editionId, JSONArray pollsJson) {
        try {
            PollList polls = new PollList(pollsJson);

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("value", pollsJson.toString());

            if (existsForEdition(editionId)) {
                Log.d(TAG, "Updating Poll : " + editionId);
                database.update(
                        "polls",
                        values,
                        "edition_id=?",
                        new String[]{String.valueOf(editionId)}
                );
                Log.d(TAG, "Updated Poll : " + editionId);
            } else {
                Log.d(TAG, "Creating Poll : " + editionId);
                database.insert("polls", null, values);
                Log.d(TAG, "Created Poll : " + editionId);
            }

            return polls;
        } catch (Exception e) {
            Log.e("TopicsRepository", "Error When Creating/Updating Polls" + pollsJson, e);
            throw new RuntimeException(e);
        }
    }

    private boolean existsForEdition(int editionId) {
        Cursor cursor = database.rawQuery(
                "Select * from polls where edition_id=?",
                new String[]{String.valueOf(editionId)}
        );
        // The count is read and the cursor closed at once; one or more rows means the edition
        // already has a row.
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

}
