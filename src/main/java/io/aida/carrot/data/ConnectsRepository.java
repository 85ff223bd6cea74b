/*
 * Caches a list of connection requests as a single JSON array string in the connects table, which
 * serves as a one-row store. saveConnects overwrites that row, or inserts it the first time, and
 * returns the array parsed into ConnectionRequest objects. getConnects reads the first row back
 * and parses it, returning an empty list when the table is empty.
 */
package io.aida.carrot.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import io.aida.carrot.faq.ConnectionRequest;
import io.aida.carrot.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectsRepository extends BaseRepository {

    private static final String[] columns = {"id","value"};
    public ConnectsRepository(Context context) {
        super(context);
    }

    public List<ConnectionRequest> getConnects() {
        Cursor c = database.query("connects",columns, null, null,null,null,null);
        return readConnects(c);
    }

    /**
     * The result is parsed from the argument, not read back; any failure, including a parse error,
     * is logged and rethrown as a RuntimeException.
     */
    public List<ConnectionRequest> saveConnects(JSONArray jsonArray) {
        try{

                ContentValues values = new ContentValues();
                values.put("value",jsonArray.toString());
                // getRowId returns null on an empty table, which selects the insert; otherwise the
                // first row's id is updated, so the table keeps a single row once created.
                Integer id = getRowId();
                Log.d("ConnectsRepository", "Creating/Updating connects");
                if(id != null){
                    database.update("connects", values, String.format("%s=?","id"), new String[]{id.toString()});
                }else {
                    database.insert("connects",null,values);
                }
                Log.d("ConnectsRepository", "Created/Updated connects");
                return parseConnects(jsonArray);

        } catch (Exception e) {
            Log.e("ConnectsRepository", "Error When Creating/Updating connects"+jsonArray, e);
            throw new RuntimeException(e);
        }
    }

    private List<ConnectionRequest> parseConnects(JSONArray jsonArray) {

        List<ConnectionRequest> connectionList = new ArrayList<>();
        for(int i=0; i<jsonArray.length(); i++){
            JSONObject connectObject = JsonHelper.getJSONObject(jsonArray, i);
            connectionList.add(new ConnectionRequest(connectObject));
        }
        return connectionList;

    }

    /**
     * Reads value from column 1 of the first row only and closes the cursor whether parsing
     * succeeds or not.
     */
    private List<ConnectionRequest> readConnects(Cursor cursor) {
        String value = null;
        try{
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                value = cursor.getString(1);
                return parseConnects(new JSONArray(value));
            }else {
                return new ArrayList<>();
            }
        } catch (JSONException e) {
            Log.e("ConnectsRepository", "Error Parsing JSON value : "+value, e);
            throw new RuntimeException(e);
        } finally{
            cursor.close();
        }
    }

    /**
     * Selects the whole table only to read the id of its first row, and closes the cursor before
     * returning.
     */
    private Integer getRowId(){
        Cursor cursor = database.query("connects",columns, null, null,null,null,null);
        Integer rowId=null;
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            //column 0 is the id of the row
            rowId = cursor.getInt(0);
        }
        cursor.close();
        return rowId;
    }
}
