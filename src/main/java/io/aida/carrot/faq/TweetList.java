/*
 * List of Tweet built from a JSON array in array order with no sorting, plus an empty constructor.
 */
package io.aida.carrot.faq;

import java.util.ArrayList;

import io.aida.carrot.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TweetList extends ArrayList<Tweet> {

    public TweetList(JSONArray ja) {
        int num = ja.length();
        for (int i = 0; i < num; i++) {
            JSONObject jo = JsonHelper.getJSONObject(ja, i);
            // A bad created_at in any element throws RuntimeException out of this constructor.
            add(new Tweet(jo));
        }
    }

    public TweetList() {

    }
}
