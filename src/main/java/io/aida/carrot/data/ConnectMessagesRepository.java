/*
 * Caches each connection's message list as one JSON array string per connect_id in the
 * connect_messages table. saveMessages writes the whole array, updating the connection's row if
 * one exists and inserting one otherwise, and returns the array parsed into Message2 objects.
 * getMessages reads the row back and parses it the same way, giving an empty list when nothing is
 * stored.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.Message2;
import io.aida.carrot.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectMessagesRepository extends BaseRepository {

    private static final String[] columns = {"id","connect_id","value"};

    public ConnectMessagesRepository(Context context) {
        super(context);
    }

    public List<Message2> getMessages(int connectId) {
        String selection = String.format("%s = ?","connect_id");
        Cursor c = database.query("connect_messages",columns, selection, new String[]{String.valueOf(connectId)},null,null,null);
        return readMessages(c);
    }

    /**
     * Replaces the stored array rather than merging with it, and the result is parsed from the
     * argument, not read back from the table; any failure is logged and rethrown as a
     * RuntimeException.
     */
    public List<Message2> saveMessages(int connectId, JSONArray jsonArray) {
        try {
            ContentValues values = new ContentValues();
            // connect_id is written as its decimal string, the same form used as the argument in
            // the where clauses.
            values.put("connect_id", String.valueOf(connectId));
            values.put("value", jsonArray.toString());
            boolean hasId = hasMessages(connectId);
            Log.d("CMR", "Creating/Updating connectMessages");
            if(hasId){
                database.update("connect_messages",values,String.format("%s = ?","connect_id"), new String[]{String.valueOf(connectId)});
            }else {
                database.insert("connect_messages",null,values);
            }
            Log.d("CMR","Created/Updated connectMessages");
            return parseMessages(jsonArray);
        } catch (Exception e) {
            Log.e("CMR", "Error When Creating/Updating connectMessages for connectId: "+connectId+" connectMEssages:"+jsonArray, e);
            throw new RuntimeException(e);
        }
    }

    private boolean hasMessages(int connectId){
        String selection = String.format("%s = ?","connect_id");
        Cursor cursor = database.query("connect_messages",columns, selection, new String[]{String.valueOf(connectId)},null,null,null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();;
        }
    }

    /**
     * Only the first matching row is read, column 2 being value, and the cursor is closed in every
     * case, including a JSON error.
     */
    private List<Message2> readMessages(Cursor cursor) {
        String value = null;
        try{
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                value = cursor.getString(2);
                return parseMessages(new JSONArray(value));
            }else {
                return new ArrayList<>();
            }
        } catch (JSONException e) {
            Log.e("CMR", "Error Parsing JSON value : "+value, e);
            throw new RuntimeException(e);
        } finally{
            cursor.close();
        }
    }

    /**
     * Keeps array order; an empty array gives an empty list.
     */
    private List<Message2> parseMessages(JSONArray jsonArray) {
        List<Message2> messagesList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            JSONObject messageObject = JsonHelper.getJSONObject(jsonArray,i);
            messagesList.add(new Message2(messageObject));
        }
        return messagesList;
    }
}
