/*
 * Keeps one RSVP status per edition in the rsvps table, with a dirty flag for rows not yet
 * handled. saveRsvp updates or inserts the status and marks it dirty, getDirtyRsvps lists every
 * dirty row, and markClean clears the flag by edition id. getRsvps returns the rows for a set of
 * editions, and every read is turned into Rsvp objects by fromCursor.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Rsvp;

import java.util.ArrayList;
import java.util.List;

public class RsvpsRepository extends BaseRepository {
    private static final String TAG = "RsvpsRepository";
    /**
     * fromCursor maps index 1 to edition id, 2 to status and 3 to dirty, so this order must stay.
     */
    private static final String[] columns = new String[]{
        "id",
        "edition_id",
        "status",
        "dirty"
    };

    public RsvpsRepository(Context context) {
        super(context);
    }

    public List<Rsvp> getRsvps(int[] editionIds) {
        // Returns early because createPlaceholders throws when given zero ids.
        if (editionIds.length == 0) {
            return new ArrayList<>();
        }

        String[] args = new String[editionIds.length];
        for (int i = 0; i < editionIds.length; i++) {
            args[i] = String.valueOf(editionIds[i]);
        }

        // Three ids give edition_id IN (?,?,?), with the values bound in the array's order.
        String where = String.format(
                "%s IN (" + this.createPlaceholders(args.length) + ")",
                "edition_id"
        );

        Cursor cursor = database.query(
                "rsvps",
                columns,
                where,
                args, null, null, null
        );

        return fromCursor(cursor);
    }

    public Rsvp saveRsvp(int editionId, String status) {
        try {
            // The returned Rsvp carries dirty 1, matching what is written to the table.
            Rsvp rsvp = new Rsvp(editionId, status, 1);

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("status", status);
            values.put("dirty", 1);

            // The existence check and the update both use edition_id, so each edition keeps a
            // single row.
            if (existsForEdition(editionId)) {
                Log.d(TAG, "Updating Rsvp : " + editionId);
                database.update(
                        "rsvps",
                        values, "edition_id=?",
                        new String[]{String.valueOf(editionId)}
                );
                Log.d(TAG, "Updated Rsvp : " + editionId);
            } else {
                Log.d(TAG, "Creating Rsvp : " + editionId);
                database.insert("rsvps", null, values);
                Log.d(TAG, "Created Rsvp : " + editionId);
            }

            return rsvp;
        } catch (Exception e) {
            Log.e(TAG,
                  String.format(
                          "Error When Creating/Updating Rsvp for edition: %s with status: %s",
                          editionId, status
                  ),
                  e
            );
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears dirty for the edition's row; a later saveRsvp for that edition sets it again.
     */
    public void markClean(Rsvp rsvp) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);

        database.update(
                "rsvps",
                values,
                "edition_id" + "=" + "'" + rsvp.getEditionId() + "'",
                null
        );
    }

    public List<Rsvp> getDirtyRsvps() {
        Cursor cursor = database.query(
                "rsvps",
                columns,
                "DIRTY=1",
                null, null, null, null
        );
        return this.fromCursor(cursor);
    }

    private boolean existsForEdition(int editionId) {
        Cursor cursor = database.rawQuery(
                "Select * from rsvps where edition_id=?",
                new String[]{String.valueOf(editionId)}
        );
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    private List<Rsvp> fromCursor(Cursor cursor) {
        List<Rsvp> rsvps = new ArrayList<>();

        // The count check keeps moveToFirst off an empty cursor; an empty result gives an empty
        // list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rsvps.add(new Rsvp(
                        cursor.getInt(1),
                        cursor.getString(2),
                        cursor.getInt(3)
                ));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return rsvps;
    }
}
