/*
 * Caches edition JSON in the "editions" table, keyed by edition_id, with the edition's version
 * also kept in its own column. saveEdition parses the string into an Edition, then updates the
 * existing row or inserts a new one. getEdition parses the stored text again. Parse and database
 * errors are rethrown as RuntimeException.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Edition;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditionRepository extends BaseRepository {

    public EditionRepository(Context context) {
        super(context);
    }

    private static final String[] columns = new String[]{
            "id",
            "edition_id",
            "version",
            "value"
    };

    /**
     * Parsing happens before any write, so invalid JSON or a failing Edition constructor leaves
     * the table unchanged.
     */
    public Edition saveEdition(String jsonString) {

        try {
            JSONObject editionJson = new JSONObject(jsonString);

            Edition edition = new Edition(editionJson);

            ContentValues values = new ContentValues();

            values.put("edition_id", edition.getEditionId());
            values.put("version", edition.getVersion());
            // The caller's string is stored exactly as given, so getEdition parses the same text
            // that was saved.
            values.put("value", jsonString);

            // editions.edition_id is UNIQUE, so this check decides between replacing the one
            // existing row and adding a new one.
            boolean editionExists = editionExists(edition.getEditionId());

            if (editionExists) {

                Log.d("EditionRepository", "Updating Edition : " + edition.getEditionId());

                database.update("editions", values, "edition_id=?", new String[]{String.valueOf(edition.getEditionId())});

                Log.d("EditionRepository", "Updated Edition : " + edition.getEditionId());

            } else {

                Log.d("EditionRepository", "Creating Edition : " + edition.getEditionId());

                database.insert("editions", null, values);

                Log.d("EditionRepository", "Created Edition : " + edition.getEditionId());
            }

            return edition;
        } catch (Exception e) {
            Log.e("EditionRepository", "Error When Creating/Updating event" + jsonString, e);
            throw new RuntimeException(e);
        }
    }

    private boolean editionExists(int editionId) {
        String query = "Select * from editions where edition_id=?";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(editionId)});

        boolean exists = cursor.getCount() > 0;

        cursor.close();

        return exists;
    }

    /**
     * Returns null when no row has this edition_id. A ParseException from the Edition constructor
     * is logged as a date-time problem.
     */
    public Edition getEdition(int editionId) {

        Edition edition = null;

        Cursor cursor = database.query("editions", columns, "edition_id=?", new String[]{String.valueOf(editionId)}, null, null, null);

        try {
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                // Index 3 is "value" in the columns array.
                String value = cursor.getString(3);

                try {
                    edition = new Edition(new JSONObject(value));
                } catch (JSONException e) {
                    Log.e("EditionRepository", "Error Parsing JSON event value : " + value, e);
                    throw new RuntimeException(e);
                } catch (ParseException e) {
                    Log.e("EditionRepository", "Error Parsing DateTime value : " + value, e);
                    throw new RuntimeException(e);
                }
            }

        } finally {
            // The finally block closes the cursor, including when parsing throws.
            cursor.close();
        }

        return edition;
    }
}
