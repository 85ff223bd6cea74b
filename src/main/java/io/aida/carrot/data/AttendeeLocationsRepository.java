/*
 * Stores per-edition location records in the attendee_locations table, each row holding a JSON
 * string that is parsed into a BeaconZone on every read. saveLocation inserts or updates a row and
 * marks it dirty, getDirtyLocations returns all rows still marked, and markClean clears the mark
 * for one zone. Dirty rows are therefore those saved since they were last marked clean. Reads by
 * edition, or by edition and location, parse the stored JSON, and malformed JSON or a failed save
 * surfaces as a RuntimeException.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.BeaconZone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeLocationsRepository extends BaseRepository {

    /**
     * The readers address columns by position (1 edition_id, 2 location_id, 3 value), so
     * reordering this array breaks them.
     */
    private static final String[] columns = {"id","edition_id", "location_id", "value", "dirty"};
    public AttendeeLocationsRepository(Context context) {
        super(context);
    }

    /**
     * Returns null when no row matches and throws when more than one does, so the pair of
     * editionId and locationId is expected to identify at most one row.
     */
    public BeaconZone findLocation(int editionId, String locationId){
        String whereClause = String.format("%s=? AND %s=?", "edition_id", "location_id");
        Cursor cursor = this.database.query("attendee_locations", columns, whereClause, new String[]{String.valueOf(editionId), locationId}, null, null, null);

        BeaconZone beaconZone = null;
        try{
            if (cursor.getCount() > 1) {
                throw new RuntimeException("More than one Attendee Location With the same id found");
            }

            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                final String value = cursor.getString(3);
                try {

                    JSONObject jsonObject = new JSONObject(value);
                    beaconZone = new BeaconZone(editionId, locationId, jsonObject);

                } catch (JSONException e) {
                    Log.e("AttendeeLocationsRepository", "Error Parsing JSON value : " + value, e);
                    throw new RuntimeException(e);
                }

            }
        } finally {
                cursor.close();
        }
        return beaconZone;
    }

    /**
     * The JSON is parsed before any write, so an unparsable value leaves the table untouched and
     * is rethrown wrapped in a RuntimeException.
     */
    public BeaconZone saveLocation(int editionId, String locationId, String value){
        try {
            JSONObject jsonObject = new JSONObject(value);
            BeaconZone beaconZone = new BeaconZone(editionId,locationId,jsonObject);

            ContentValues values = new ContentValues();
            values.put("edition_id", editionId);
            values.put("location_id", locationId);
            values.put("value", value);
            // Every save marks the row dirty, including an update of a row that markClean had
            // cleared.
            values.put("dirty",1);
            Log.d("AttendeeLocationsRepository", "DATA : "+value);
            // The existence check and the update are keyed on location_id alone, so saving a known
            // location under another editionId moves that row to the new edition instead of adding
            // a second one.
            if(hasLocation(locationId)){
                Log.d("AttendeeLocationsRepository", "Updating AttendeeLocation : " + locationId);
                database.update("attendee_locations", values, "location_id=?", new String[]{String.valueOf(locationId)});
                Log.d("AttendeeLocationsRepository", "Updated AttendeeLocation : "+locationId);
            }else{
                Log.d("AttendeeLocationsRepository", "Creating AttendeeLocation : " + locationId);
                database.insert("attendee_locations",null,values);
                Log.d("AttendeeLocationsRepository", "Created AttendeeLocation : "+locationId);
            }
            return beaconZone;
        } catch (Exception e) {
            Log.e("AttendeeItemRepository", "Error When Creating/Updating AttendeeLocation" + value, e);
            throw new RuntimeException(e);
        }
    }

    private boolean hasLocation(String locationId) {
        Cursor cursor = database.rawQuery("Select * from attendee_locations where location_id=?", new String[]{String.valueOf(locationId)});
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Covers every edition; each row's edition and location come from columns 1 and 2 and its JSON
     * from column 3.
     */
    public List<BeaconZone> getDirtyLocations() {
        try {

            // SQLite column names are case-insensitive, so DIRTY matches the dirty column.
            Cursor cursor = database.query("attendee_locations", columns, "DIRTY=1", null, null, null, null);
            List<BeaconZone> beaconZones = new ArrayList<>();
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    final String value = cursor.getString(3);
                    BeaconZone beaconZone = new BeaconZone(cursor.getInt(1), cursor.getString(2),new JSONObject(value));
                    beaconZones.add(beaconZone);
                }
            }
            cursor.close();
            return beaconZones;
        } catch (JSONException e) {
            Log.e("AttendeeLocationsRepository", "Error getting dirty AttendeeLocation", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Matches rows by location_id against beaconZone.getIdentity() and ignores edition_id, so
     * every row sharing that location id is cleared.
     */
    public void markClean(BeaconZone beaconZone) {
        ContentValues values = new ContentValues();
        values.put("dirty",0);
        database.update("attendee_locations",values,"location_id=?", new String[]{String.valueOf(beaconZone.getIdentity())});
    }

    public List<BeaconZone> getLocationsForEdition(int editionId) {
        String whereClause = String.format("%s=?", "edition_id");
        Cursor cursor = this.database.query("attendee_locations", columns, whereClause, new String[] {String.valueOf(editionId)}, null, null, null);

        List<BeaconZone> beaconZones= new ArrayList<>();
        try{
                // No count check is needed: on an empty cursor moveToFirst fails and isAfterLast
                // is true, so the loop yields an empty list.
                for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
                    String value = cursor.getString(3);
                    String locationId = cursor.getString(2);
                    try {

                        JSONObject jsonObject = new JSONObject(value);
                        // The zone's edition is taken from the argument, which equals the row's
                        // edition_id because of the where clause.
                        BeaconZone beaconZone = new BeaconZone(editionId, locationId, jsonObject);
                        beaconZones.add(beaconZone);

                    } catch (JSONException e) {
                        Log.e("AttendeeLocationsRepository", "Error Parsing JSON value : " + value, e);
                        throw new RuntimeException(e);
                    }

                }

        } finally {
            cursor.close();
        }
        return beaconZones;
    }
}
