/*
 * An ArrayList of Poll that can start empty, copy a list, or be built from a JSON array with one
 * Poll per element in order; a ParseException from any element stops construction.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class PollList extends ArrayList<Poll> {

    public PollList() {
    }

    public PollList(JSONArray jsonArray) throws ParseException {
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = JsonHelper.getJSONObject(jsonArray, i);
            add(new Poll(item));
        }
    }

    public PollList(List<Poll> pollList) {
        super(pollList);
    }
}
