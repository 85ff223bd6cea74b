/*
 * Creates and fetches discussion topics for a schedule item through the server API, and caches the
 * fetched topics in a local TopicDatabase. createTopic posts only the title and counts an HTTP 200
 * as success. getTopicsForSession downloads the topic list, stores the raw body in a transaction
 * through saveTopics, and returns the list the database builds from it. getTopic reads only the
 * cache and never returns null.
 */
package io.aida.carrot.services;

import android.content.Context;
import android.util.Log;

import io.aida.carrot.data.TopicDatabase;
import io.aida.carrot.faq.ScheduleItemList;
import io.aida.carrot.util.HttpHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionTopicService {
    private final TopicDatabase topicDatabase;

    public SessionTopicService(Context context) {
        topicDatabase = new TopicDatabase(context);
    }

    public boolean createTopic(String username, String auth, int eventId, int editionId, String itemId, String topic) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", topic);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The item id is inserted as given. For example, event 3, edition 7 and item "a1" give
        // "/events/3/editions/7/items/a1/topics".
        String url = "https://api.example" + String.format("/events/%s/editions/%s/items/%s/topics", eventId, editionId, itemId);
        Log.d("AddTopicToSession", "Creating topic : " + url);
        HttpResponse response = HttpHelper.post(url, json.toString(), "A:" + username + ":" + auth);
        // A null response or any other status, such as 201, returns false.
        return response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    public ScheduleItemList getTopicsForSession(String username, String token, int eventId, int editionId, String sessionId) {
        String url = "https://api.example" + String.format("/events/%s/editions/%s/items/%s/topics", eventId, editionId, sessionId);
        Log.d("GetTopicsForSession", "Getting topics : " + url);
        // The token goes into the same "A:<username>:<token>" header used elsewhere.
        HttpResponse response = HttpHelper.get(url, "A:" + username + ":" + token, null);
        // On failure this returns null and leaves the cache alone. Use getTopic to read cached
        // topics instead.
        if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            Log.d("AddTopicToSession", "Error getting topics for Item : " + url);
            return null;
        }
        try {
            // The body is decoded as UTF-8. If reading it throws IOException, null is returned and
            // nothing is cached.
            return saveTopics(editionId, sessionId, EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    public ScheduleItemList getTopic(int id, String itemId) {
        ScheduleItemList topic = topicDatabase.findTopics(id, itemId);
        // A miss in the cache gives a new empty list instead of null.
        if (topic == null) return new ScheduleItemList();
        return topic;
    }

    private ScheduleItemList saveTopics(int editionId, String id, String json) {
        try {
            // The transaction is marked successful only if the database's saveTopics returns
            // normally, and finally ends it in every case.
            topicDatabase.beginTransaction();
            ScheduleItemList itemList = topicDatabase.saveTopics(editionId, id, json);
            topicDatabase.setTransactionSuccessful();
            return itemList;
        } finally {
            topicDatabase.endTransaction();
        }
    }
}
