// Stand-in for the Facebook Android SDK 3.x class com.facebook.Request (Graph API requests). Facebook's
// Graph API can't be had here: /me answers from the account the session signed in with, and a post
// is recorded in POSTS (for tests to read) if the session holds publish_actions.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Request {
    /** Every post made, in order: the posted fields plus "path" (the Graph path) and "from" (the account id). */
    public static final List<JSONObject> POSTS = new ArrayList<JSONObject>();

    private final Session session;
    private final String graphPath;
    private final GraphObject graphObject;
    private final Callback callback;
    private final GraphUserCallback userCallback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, String graphPath, GraphObject graphObject, Callback callback, GraphUserCallback userCallback) {
        this.session = session;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
        this.userCallback = userCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, "me", null, null, callback);
    }

    public static Request newPostRequest(Session session, String graphPath, GraphObject graphObject, Callback callback) {
        return new Request(session, graphPath, graphObject, callback, null);
    }

    /** Runs the requests in order and calls back on the main looper. */
    public static void executeBatchAsync(Request... requests) {
        final Request[] batch = requests.clone();
        Session.post(new Runnable() {
            @Override
            public void run() {
                for (Request request : batch) {
                    request.execute();
                }
            }
        });
    }

    private void execute() {
        JSONObject account = session == null ? null : session.getAccount();
        if (graphObject == null) {
            GraphUser user = account == null ? null : (GraphUser) GraphObject.Factory.create(account);
            if (userCallback != null) {
                userCallback.onCompleted(user, new Response());
            }
            return;
        }
        if (account != null && session.getPermissions().contains("publish_actions")) {
            try {
                JSONObject post = new JSONObject(graphObject.asMap());
                post.put("path", graphPath);
                post.put("from", account.optString("id"));
                POSTS.add(post);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (callback != null) {
            callback.onCompleted(new Response());
        }
    }
}
