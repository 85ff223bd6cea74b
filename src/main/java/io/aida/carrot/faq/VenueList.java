/*
 * List of Venue2 built from a JSON array in array order. The same exhibitor list is handed to
 * every venue so each can link its booths to exhibitors.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class VenueList extends ArrayList<Venue2> {

    public VenueList(JSONArray ja, ExhibitorList exhibitorsAll) {
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = JsonHelper.getJSONObject(ja, i);
            add(new Venue2(jo, exhibitorsAll));
        }
    }
}
