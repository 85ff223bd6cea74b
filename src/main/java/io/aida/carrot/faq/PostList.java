/*
 * An ArrayList of Post that can start empty, copy a collection, or be built from a JSON array with
 * one Post per element in order; a ParseException from any element stops construction.
 */
package io.aida.carrot.faq;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import io.aida.carrot.util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostList extends ArrayList<Post> {

    public PostList() {
    }

    public PostList(Collection<? extends Post> collection) {
        super(collection);
    }

    public PostList(JSONArray jsonArray) throws ParseException {
       for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = JsonHelper.getJSONObject(jsonArray, i);
            add(new Post(item));
        }
    }
}
