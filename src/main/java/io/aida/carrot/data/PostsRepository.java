/*
 * Caches each edition's posts as JSON array text in the posts table, one row per edition. getPost
 * turns the stored text into a PostList, or returns an empty PostList when no row exists. savePost
 * parses the text first, so input that fails parsing never reaches the table, and then updates or
 * inserts the edition's row.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.PostList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;

public class PostsRepository extends BaseRepository {
    private static final String TAG = "PostsRepository";
    /**
     * getPost reads value by index 2, so this order must match.
     */
    private static final String[] columns = new String[]{
            "id",
            "edition_id",
            "value"
    };

    public PostsRepository(Context context) {
        super(context);
    }

    public PostList getPost(int editionId) {
        String where = String.format("%s=?", "edition_id");
        Cursor cursor = database.query(
                "posts",
                columns,
                where,
                new String[]{String.valueOf(editionId)},
                null, null, null
        );
        try {
            // Two or more rows for one edition throw; the finally block closes the cursor on every
            // path, including the returns.
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Post With the same id found");
            } else if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(2);
                try {
                    return new PostList(
                            new JSONArray(jsonValue)
                    );
                } catch (JSONException e) {
                    Log.e("PostsRepository", "Error Parsing JSON event value : " + jsonValue, e);
                    throw new RuntimeException(e);
                } catch (ParseException e) {
                    Log.e("PostsRepository", "Error Parsing Date event value : " + jsonValue, e);
                    throw new RuntimeException(e);
                }
            } else {
                return new PostList();
            }
        } finally {
            cursor.close();
        }
    }

    public PostList savePost(int editionId, String value) {
        try {
            // Parsing happens before any write: text that is not a JSON array, or that PostList
            // rejects, throws and leaves the table untouched. The raw string is stored, not a
            // reformatted copy.
            PostList list = new PostList(new JSONArray(value));

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("value", value);

            // One query checks for the row, then the code either updates or inserts it; the
            // edition id is the key for both.
            if (existsForEdition(editionId)) {
                Log.d(TAG, "Updating Post : " + editionId);
                database.update(
                        "posts",
                        values,
                        "edition_id=?",
                        new String[]{String.valueOf(editionId)}
                );
                Log.d(TAG, "Updated Post : " + editionId);
            } else {
                Log.d(TAG, "Creating Post : " + editionId);
                database.insert("posts", null, values);
                Log.d(TAG, "Created Post : " + editionId);
            }

            return list;
        } catch (Exception e) {
            Log.e("PostsRepository", "Error When Creating/Updating Posts" + value, e);
            throw new RuntimeException(e);
        }
    }

    private boolean existsForEdition(int editionId) {
        Cursor cursor = database.rawQuery(
                "Select * from posts where edition_id=?",
                new String[]{String.valueOf(editionId)}
        );
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }
}
