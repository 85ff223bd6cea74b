/*
 * Handles the server's reply to a new timeline post. On success it confirms, closes the dialog and
 * refetches posts. When the Facebook switch is on, it also sends one async batch holding a feed
 * post with the same text and a me request, handled by PostRequestCallback and FbUserCallback. On
 * failure the dialog stays open with its text, so the user can retry.
 */
package io.aida.carrot.activities.timeline;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import io.aida.carrot.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PostMessageCallback extends ResultCallback<Boolean> {
    final PostMessageClickListener parent;
    final String message;

    PostMessageCallback(PostMessageClickListener parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void onResult(Boolean result) {
        // Hidden for both outcomes, so the spinner never stays up after the reply.
        parent.progressBar.setVisibility(View.INVISIBLE);

        if (result) {
            Toast.makeText(parent.activity, "Your message has been posted", Toast.LENGTH_SHORT).show();
            parent.dialog.dismiss();
            parent.activity.loadPosts();

            if (parent.fbToggle.isChecked()) {
                try {
                    JSONObject messageJson = new JSONObject();

                    try {
                        messageJson.put("message", message);
                    } catch (JSONException e) {
                        // The checked exception is rethrown unchecked and then caught by the outer
                        // handler below, which logs it.
                        throw new RuntimeException(e);
                    }

                    Session session = Session.getActiveSession();
                    Request postRequest = Request.newPostRequest(session, "/FACEBOOK_PAGE_ID/feed", GraphObject.Factory.create(messageJson), new PostRequestCallback(this));
                    Request meRequest = Request.newMeRequest(session, new FbUserCallback(this));
                    // Both requests go out together as one async batch on the active session.
                    Request.executeBatchAsync(postRequest, meRequest);
                } catch (Exception e) {
                    Log.e("Post Message", "Something went wrong posting to fb", e);
                }
            }
        } else {
            Toast.makeText(parent.activity, "Your message could not be posted, please check network connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
