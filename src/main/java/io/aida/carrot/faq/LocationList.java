/*
 * List of Location built from a JSON array and sorted by ascending position once all items are
 * added. The empty constructor gives an empty, unsorted list.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;
import java.util.Collections;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationList extends ArrayList<Location> {

    public LocationList() {

    }

    public LocationList(JSONArray ja) {
        int num = ja.length();
        for (int i = 0; i < num; i++) {
            JSONObject jo = JsonHelper.getJSONObject(ja, i);
            add(new Location(jo));
        }
        // Collections.sort is stable, so locations with equal position keep their JSON order.
        Collections.sort(this, new LocationComparator(this));
    }

}
