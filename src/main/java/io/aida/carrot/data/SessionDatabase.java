package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.TweetList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Caches one JSON array of tweets per edition in the tweets table.
 */
public class SessionDatabase extends BaseRepository {
    private static final String TAG = "SessionDatabase";

    public SessionDatabase(Context context) {
        super(context);
    }

    /**
     * The string is parsed into a TweetList before any write, so invalid input stores nothing. The
     * edition's row is updated if present, otherwise inserted.
     */
    public TweetList saveTweets(int editionId, String value) {
        try {
            TweetList list = new TweetList(new JSONArray(value));

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("value", value);

            if (existsForEdition(editionId)) {
                Log.d(TAG, "Updating Tweets : " + editionId);
                database.update(
                        "tweets",
                        values,
                        "edition_id=?",
                        new String[]{String.valueOf(editionId)}
                );
            } else {
                Log.d(TAG, "Creating Tweets : " + editionId);
                database.insert("tweets", null, values);
            }

            return list;
        } catch (Exception e) {
            Log.e(TAG, "Error When Creating/Updating Tweets" + value, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The edition's stored tweets, or an empty list when none are stored.
     */
    public TweetList getTweets(int editionId) {
        Cursor cursor = database.rawQuery(
                "Select value from tweets where edition_id=?",
                new String[]{String.valueOf(editionId)}
        );
        try {
            return cursor.moveToFirst() ? new TweetList(new JSONArray(cursor.getString(0))) : new TweetList();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
    }

    private boolean existsForEdition(int editionId) {
        Cursor cursor = database.rawQuery(
                "Select * from tweets where edition_id=?",
                new String[]{String.valueOf(editionId)}
        );
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }
}
