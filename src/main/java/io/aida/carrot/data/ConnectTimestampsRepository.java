/*
 * Keeps, per connection, the last time its messages were seen, in the connect_messages_timestamps
 * table. saveLastSeen formats the date with DateUtils.defaultFormat and updates or inserts the
 * connection's row. getLastSeenMap looks up many connections in one IN query and parses the stored
 * strings back with the same format into a map keyed by connect_id.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectTimestampsRepository extends BaseRepository {
    private static final String[] columns={"id","connect_id","last_seen"};
    public ConnectTimestampsRepository(Context context) {
        super(context);
    }

    /**
     * Connections with no stored row are absent from the result, and duplicate ids give one entry;
     * an empty list returns an empty map without touching the database.
     */
    public Map<Integer,Date> getLastSeenMap(List<Integer> connectIds) {
        if(connectIds.isEmpty()){
            return new HashMap<>();
        }
        // Each id becomes one bound argument, matched one to one with the placeholders built next,
        // so no id is spliced into the SQL text.
        String[]argumentList = new String[connectIds.size()];
        for(int i=0; i<connectIds.size();i++){
            argumentList[i] = String.valueOf(connectIds.get(i));
        }
        final String placeHolders = createPlaceholders(connectIds.size());
        // e.g. connect_id IN (?,?,?)
        String selection = String.format("%s IN ("+placeHolders+")","connect_id");
        Cursor c = database.query("connect_messages_timestamps",columns, selection, argumentList,null,null,null);
        return readTimestamps(c);
    }

    /**
     * Updates the row when one exists for the connection, inserts otherwise, and returns lastSeen
     * itself; any failure is logged and rethrown as a RuntimeException.
     */
    public Date saveLastSeen(int connectId, Date lastSeen) {
        try {
            ContentValues values = new ContentValues();
            values.put("last_seen", DateUtils.defaultFormat.format(lastSeen));
            values.put("connect_id", connectId);
            boolean hasId = hasTimestamp(connectId);
            Log.d("CMTR", "Creating/Updating lastseen");
            if(hasId){
                database.update("connect_messages_timestamps",values,String.format("%s = ?","connect_id"), new String[]{String.valueOf(connectId)});
            }else {
                database.insert("connect_messages_timestamps",null,values);
            }
            Log.d("CMTR","Created/Updated lastseen");
            return lastSeen;
        } catch (Exception e) {
            Log.e("CMTR", "Error When Creating/Updating lastseen for connectId: "+connectId+" lastSeen:"+lastSeen, e);
            throw new RuntimeException(e);
        }
    }

    private boolean hasTimestamp(int connectId){
        String selection = String.format("%s = ?","connect_id");
        Cursor cursor = database.query("connect_messages_timestamps",columns, selection, new String[]{String.valueOf(connectId)},null,null,null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();;
        }
    }



    /**
     * Reads connect_id from column 1 and the date from column 2; if a connection had several rows,
     * the last one read wins in the map.
     */
    private Map<Integer,Date> readTimestamps(Cursor cursor) {
        Map<Integer,Date> datesMap = new HashMap<>();
        try{
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    datesMap.put(cursor.getInt(1),DateUtils.parseDate(cursor.getString(2),DateUtils.defaultFormat));
                    cursor.moveToNext();
                }
            }
        } finally{
            cursor.close();
        }
        return datesMap;
    }
}
