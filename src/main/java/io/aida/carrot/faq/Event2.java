/*
 * Parses an event and the editions listed under it, keeping the event id and one Edition2 for each
 * edition whose version is not 0. Each Edition2 is given this event, plus its own id, title, start
 * date text and version. The editions keep array order, and getEditionIds follows that order.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.aida.carrot.util.JsonHelper;

/**
 * Describes an event that can span over multiple editions of the same event.
 */

public class Event2 extends JsonModel {
    private final int id;
    private final List<Edition2> editions;

    public Event2(JSONObject json) {
        super(json.toString());
        id = JsonHelper.getInteger(json, "id");
        ArrayList<Edition2> editions = new ArrayList<>();
        try {
            // The array is read from a fresh parse of the JSON text. A JSONException from that
            // parse or from getJSONObject is rethrown as an unchecked exception.
            JSONArray editionsArray = JsonHelper.getJSONArray(new JSONObject(json.toString()), "editions");
            for (int i = 0; i < editionsArray.length(); i++) {
                int version = JsonHelper.getInteger(editionsArray.getJSONObject(i), "version");
                // Version 0 entries are skipped; for example, versions [2, 0, 1] give two
                // editions.
                if (version != 0) {
                    int eventId = JsonHelper.getInteger(editionsArray.getJSONObject(i), "id");
                    String eventTitle = JsonHelper.getString(editionsArray.getJSONObject(i), "title");
                    String startDate = JsonHelper.getString(editionsArray.getJSONObject(i), "start_date");
                    Edition2 edition = new Edition2(this, eventId, eventTitle, startDate, version);
                    editions.add(edition);
                }
            }
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        this.editions = editions;
    }

    public int getId() {
        return id;
    }

    public List<Edition2> getEditions() {
        return editions;
    }

    public int[] getEditionIds() {
        List<Edition2> editions = this.editions;
        int[] ids = new int[editions.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = editions.get(i).getId();
        }
        return ids;
    }
}
