/*
 * Handles Parse push notifications by reading the JSON in the "com.parse.Data" extra and branching
 * on its "type" field. When a push is opened, the open is reported to Parse analytics, and the app
 * starts ConnectsActivity, ChatActivity (with the message id as the intent data) or
 * TimelineActivity, carrying the original extras across. When a push arrives with type
 * "connect_message", its id is broadcast locally and a notification is posted under that id, so a
 * newer message with the same id replaces the older notification. Other types go to the Parse base
 * class.
 */
package io.aida.carrot.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import io.aida.carrot.activities.profile.ChatActivity;
import io.aida.carrot.activities.profile.ConnectsActivity;
import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {

    // Push opened: routes to the screen matching the push type
    @Override
    protected void onPushOpen(Context context, Intent intent) {
        // Analytics are recorded before routing, and the result is reported asynchronously to
        // ParseOpenCallback.
        trackOpen(intent);
        JSONObject pushData = parsePushData(intent);
        String type = JsonHelper.getString(pushData, "type");
        Log.d("PushReceiver", String.format("Push Opened %s:", pushData));
        Intent open;
        if ("connect_request".equals(type)) {
            open = new Intent("CONNECT_REQUEST_OPEN_ACTION", Uri.parse("connect_request"), context, ConnectsActivity.class);
        } else if ("connect_message".equals(type)) {
            // The chat id travels as the intent's data URI. For example, id 17 gives the URI "17".
            open = new Intent("CHAT_OPEN_ACTION", Uri.parse(String.valueOf(JsonHelper.getInteger(pushData, "id"))), context, ChatActivity.class);
        } else {
            open = new Intent(context, TimelineActivity.class);
        }
        // The target activity gets the same extras as the push, including the raw "com.parse.Data"
        // JSON.
        open.putExtras(intent.getExtras());
        // A broadcast receiver has no activity task, so starting an activity from its context
        // needs FLAG_ACTIVITY_NEW_TASK.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }

    // Push received: chat messages are broadcast locally and notified by id
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        JSONObject pushData = parsePushData(intent);
        String type = JsonHelper.getString(pushData, "type");
        Log.d("PushReceiver", String.format("Push Received %s:", pushData));
        if ("connect_message".equals(type)) {
            Integer id = JsonHelper.getInteger(pushData, "id");
            Intent broadcast = new Intent("connect_message");
            broadcast.putExtra("id", id);
            // The local broadcast only reaches receivers inside this app that are registered for
            // the "connect_message" action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
            Notification notification = getNotification(context, intent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification ids are the message ids, so each distinct id keeps its own
            // notification.
            nm.notify(id, notification);
        } else {
            super.onPushReceive(context, intent);
        }
    }

    private JSONObject parsePushData(Intent intent) {
        JSONObject pushData = null;

        try {
            // If the extra is not valid JSON, the error is logged and null is returned, and
            // callers pass that null straight to JsonHelper.
            pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
        } catch (JSONException exception) {
            Log.e("PushReceiver", "Unexpected JSONException when receiving push data: ", exception);
        }

        return pushData;
    }

    private void trackOpen(Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent, new ParseOpenCallback());
    }
}
