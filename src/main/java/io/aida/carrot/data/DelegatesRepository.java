/*
 * Caches delegate records in the "delegates" table as raw JSON in the value column, keyed by
 * delegate_id, and rebuilds Speaker2 objects by parsing that JSON on every read. saveDelegates
 * upserts each element of a JSON array, skips one excluded id, and returns the Speaker2 objects it
 * kept. All reads go through readDelegates, which closes the cursor. JSON failures are logged and
 * rethrown as RuntimeException.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Speaker2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelegatesRepository extends BaseRepository {

    /**
     * readDelegates reads the JSON from index 3, so "value" must stay last.
     */
    private static final String[] columns = new String[]{
            "id",
            "delegate_id",
            "edition_id",
            "value"
    };

    private static final String TAG = "DelegatesRepository";

    public static final String delegateIdClause = String.format("%s=?", "delegate_id");

    public DelegatesRepository(Context context) {
        super(context);
    }


    public List<Speaker2> getAllDelegates() {

        Cursor cursor = database.query("delegates", columns, null, null, null, null, null);

        return readDelegates(cursor);
    }

    public Speaker2 getDelegate(int delegateId) {

        String[] selectionArgs = new String[]{String.valueOf(delegateId)};

        Cursor cursor = database.query("delegates", columns, delegateIdClause, selectionArgs, null, null, null);

        List<Speaker2> delegates = readDelegates(cursor);

        // Since delegate_id is UNIQUE, the list holds zero or one entries; zero gives null.
        return delegates.isEmpty() ? null : delegates.get(0);
    }

    /**
     * The stored edition_id comes from the editionId argument, not from the JSON. For example, if
     * the array holds ids 7, 9 and 12 and excludeDelegateId is 9, then only 7 and 12 are written
     * and returned.
     */
    public List<Speaker2> saveDelegates(int editionId, int excludeDelegateId, JSONArray delegatesJsonArray) {

        try {
            List<Speaker2> delegates = new ArrayList<>();
            for (int i = 0; i < delegatesJsonArray.length(); i++) {

                JSONObject delegateJson = delegatesJsonArray.getJSONObject(i);

                Speaker2 delegate = new Speaker2(delegateJson);

                // The excluded entry is neither saved nor added to the returned list.
                if (delegate.getId() == excludeDelegateId) continue;

                delegates.add(delegate);

                ContentValues values = toContentValues(editionId, delegateJson, delegate);

                Log.d(TAG, "Creating/Updating delegate: " + delegate.getId());

                // The existence check goes through getDelegate, which also parses the stored JSON.
                // A corrupt stored value therefore raises here and ends the loop, leaving later
                // entries unsaved.
                Speaker2 existingDelegate = getDelegate(delegate.getId());

                if (existingDelegate != null) {

                    database.update("delegates", values, delegateIdClause, new String[]{String.valueOf(delegate.getId())});

                } else {

                    database.insert("delegates", null, values);
                }

                Log.d(TAG, "Creating/Updating delegate: " + delegate.getId());
            }
            return delegates;
        } catch (Exception e) {
            Log.e(TAG, "Error When Creating/Updating delegate" + delegatesJsonArray, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Each row's value is parsed into a Speaker2. The finally block closes the cursor even when
     * parsing fails, and value is kept outside the loop so the failing text can be logged.
     */
    private List<Speaker2> readDelegates(Cursor cursor) {

        List<Speaker2> delegates = new ArrayList<>();

        String value = null;

        try {

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    value = cursor.getString(3);

                    Speaker2 delegate = new Speaker2(new JSONObject(value));

                    delegates.add(delegate);

                    cursor.moveToNext();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error Parsing JSON value : " + value, e);
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return delegates;
    }

    /**
     * The whole JSON object is stored as text, so every field Speaker2 reads later comes back from
     * this string.
     */
    private ContentValues toContentValues(int editionId, JSONObject delegateJson, Speaker2 delegate) {

        ContentValues values = new ContentValues();

        values.put("edition_id", editionId);
        values.put("delegate_id", delegate.getId());

        values.put("value", delegateJson.toString());
        return values;
    }
}
