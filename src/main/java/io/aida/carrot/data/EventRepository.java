/*
 * Caches event JSON in the "events" table, keyed by event_id. saveEvent builds an Event2 from the
 * JSON, then updates the row with that id or inserts one. getEvent parses the stored text back
 * into an Event2. Failures are logged under the "EditionRepository" tag and rethrown as
 * RuntimeException.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Event2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRepository extends BaseRepository {

    private static final String[] columns = new String[]{
            "id",
            "event_id",
            "value"
    };

    public EventRepository(Context context) {
        super(context);
    }

    /**
     * The Event2 is built first, so JSON that its constructor rejects stops the method before
     * anything is written. The object is stored with toString() and returned as parsed.
     */
    public Event2 saveEvent(JSONObject eventJson) {

        try {
            Event2 event = new Event2(eventJson);

            ContentValues values = new ContentValues();

            values.put("event_id", event.getId());
            values.put("value", eventJson.toString());

            // event_id is UNIQUE in the schema, so at most one row exists and the update replaces
            // it entirely.
            boolean eventExists = eventExists(event.getId());

            if (eventExists) {

                Log.d("EditionRepository", "Updating Edition : " + event.getId());

                database.update("events", values, "event_id=?", new String[]{String.valueOf(event.getId())});

                Log.d("EditionRepository", "Updated Edition : " + event.getId());

            } else {

                Log.d("EditionRepository", "Creating Edition : " + event.getId());

                database.insert("events", null, values);

                Log.d("EditionRepository", "Created Edition : " + event.getId());
            }

            return event;
        } catch (Exception e) {
            Log.e("EditionRepository", "Error When Creating/Updating event" + eventJson, e);
            throw new RuntimeException(e);
        }
    }

    private boolean eventExists(int id) {
        String query = "Select * from events where event_id=?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});

        boolean exists = cursor.getCount() > 0;

        cursor.close();

        return exists;
    }

    /**
     * Returns null when no row matches. Index 2 is "value" in the columns array.
     */
    public Event2 getEvent(int eventId) {

        Event2 event = null;

        Cursor cursor = database.query("events", columns, "event_id=?", new String[]{String.valueOf(eventId)}, null, null, null);

        try {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                String value = cursor.getString(2);

                try {
                    event = new Event2(new JSONObject(value));
                } catch (JSONException e) {
                    Log.e("EditionRepository", "Error Parsing JSON event value : " + value, e);
                    throw new RuntimeException(e);
                }
            }

        } finally {
            // The finally block closes the cursor, including when JSON parsing throws.
            cursor.close();
        }

        return event;
    }
}
