/*
 * List of ScheduleItem built from a JSON array in array order. A ParseException from any item's
 * time stops construction.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.util.ArrayList;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleItemList extends ArrayList<ScheduleItem> {

    public ScheduleItemList() {
    }

    public ScheduleItemList(JSONArray ja) throws ParseException {
        int num = ja.length();
        for (int i = 0; i < num; i++) {
            JSONObject jo = JsonHelper.getJSONObject(ja, i);
            // If one element fails to parse, the items added before it are lost along with the
            // list, since the constructor does not complete.
            add(new ScheduleItem(jo));
        }
    }

}
