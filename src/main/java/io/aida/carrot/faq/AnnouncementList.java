/*
 * An ArrayList of Announcement that can start empty, copy another collection, or be filled from a
 * JSON array, one Announcement per element in array order.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementList extends ArrayList<Announcement> {

    public AnnouncementList() {
    }

    public AnnouncementList(Collection<? extends Announcement> collection) {
        super(collection);
    }

    /**
     * A bad time in any element throws ParseException and no list is returned, so one malformed
     * entry fails the whole array.
     */
    public AnnouncementList(JSONArray jsonArray) throws ParseException {
       for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = JsonHelper.getJSONObject(jsonArray, i);
            add(new Announcement(item));
        }
    }
}
