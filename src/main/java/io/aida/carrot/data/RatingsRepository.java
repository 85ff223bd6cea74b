/*
 * Keeps a user's rating for each item as JSON object text in the ratings table, with a dirty flag
 * for rows not yet handled. saveRating stores the text and marks the row dirty, getDirtyRatings
 * lists all dirty rows as SessionFeedback objects, and markClean clears the flag by item id.
 * getRating reads back one item's rating for an edition, or null when there is none.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.SessionFeedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingsRepository extends BaseRepository {
    private static final String TAG = "RatingsRepository";
    /**
     * getRating and getDirtyRatings read by index: 1 edition, 2 item id, 3 value.
     */
    private static final String[] columns = new String[]{
        "id",
        "edition_id",
        "item_id",
        "value",
        "dirty"
    };

    public RatingsRepository(Context context) {
        super(context);
    }

    public SessionFeedback getRating(int editionId, String itemId) {
        SessionFeedback feedback = null;
        String where = String.format(
                "%s=? AND %s=?",
                "edition_id", "item_id"
        );
        Cursor cursor = database.query(
                "ratings",
                columns,
                where,
                new String[]{String.valueOf(editionId), itemId},
                null, null, null
        );
        try {
            // More than one row for the edition and item pair throws; no row leaves feedback null
            // for the caller.
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Attendee Item With the same id found");
            } else if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                String jsonValue = cursor.getString(3);
                try {
                    feedback = new SessionFeedback(
                            editionId, itemId, new JSONObject(jsonValue)
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "Error Parsing JSON value : " + jsonValue, e);
                    throw new RuntimeException(e);
                }
            }
        } finally {
            cursor.close();
        }

        return feedback;
    }

    public SessionFeedback saveRating(int editionId, String itemId, String ratings) {
        try {
            // The feedback is built before the write, so text that is not a JSON object throws
            // before the table changes.
            SessionFeedback feedback = new SessionFeedback(
                    editionId, itemId, new JSONObject(ratings)
            );
            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("item_id", itemId);
            values.put("value", ratings);
            values.put("dirty", 1);

            // The lookup and the update are keyed on item_id alone, so the existing row's
            // edition_id is overwritten with the given one.
            if (existsForItem(itemId)) {
                Log.d(TAG, "Updating Rating : " + itemId);
                database.update(
                        "ratings",
                        values,
                        "item_id=?",
                        new String[]{String.valueOf(itemId)}
                );
                Log.d(TAG, "Updated Rating : " + itemId);
            } else {
                Log.d(TAG, "Creating Rating : " + itemId);
                database.insert("ratings", null, values);
                Log.d(TAG, "Created Rating : " + itemId);
            }

            return feedback;
        } catch (Exception e) {
            Log.e(TAG, "Error When Creating/Updating Rating" + ratings, e);
            throw new RuntimeException(e);
        }

    }

    private boolean existsForItem(String itemId) {
        Cursor cursor = database.rawQuery(
                "Select * from ratings where item_id=?",
                new String[]{String.valueOf(itemId)}
        );
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    public List<SessionFeedback> getDirtyRatings() {
        try {
            Cursor cursor = database.query(
                "ratings",
                columns, "DIRTY=1", null,null, null, null
            );
            List<SessionFeedback> ratings = new ArrayList<>();
            // Rows are read across all editions; the item id is read as text from column 2,
            // matching how it is stored.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String jsonValue = cursor.getString(3);
                    ratings.add(new SessionFeedback(
                            cursor.getInt(1), cursor.getString(2), new JSONObject(jsonValue)
                    ));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            return ratings;
        } catch (JSONException e) {
            Log.e("AttendeeItemRepository", "Error When getting Dirty Ratings", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears dirty on rows whose item_id equals String.valueOf(feedback.getIdentity()); a later
     * saveRating for that item sets it again.
     */
    public void markClean(SessionFeedback feedback) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        database.update(
                "ratings",
                values,
                "item_id=?",
                new String[]{String.valueOf(feedback.getIdentity())}
        );
    }
}
