/*
 * The GET request is made only when online, with an identity and token header. A 200 response body
 * is read as UTF-8 and stored. Whatever the outcome, onPostExecute asks the TimelineActivity to
 * reload its items.
 */
package io.aida.carrot.tasks;

import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

/**
 * Downloads notifications for the edition in params[0], parses them through editionService.saveNotifications,
 * then refreshes the timeline.
 */
public class FetchNotificationsTask extends AsyncTask<Integer, Integer, AnnouncementList> {

    private TimelineActivity timelineActivity;
    private final EditionService editionService;

    public FetchNotificationsTask(TimelineActivity timelineActivity) {
        this.timelineActivity = timelineActivity;
        editionService = new EditionService(timelineActivity);
    }

    @Override
    protected AnnouncementList doInBackground(Integer... params) {
        return fetchNotifications(params);
    }

    @Override
    protected void onPostExecute(AnnouncementList r) {
        onNotificationsFetched(r);
    }

    protected AnnouncementList fetchNotifications(Integer... params) {
        AnnouncementList notifications = null;

        try {
            if(NetworkChecker.getInstance(timelineActivity).isOnline()) {
                String identity = PrefsHelper.getIdentity(timelineActivity);
                String token = PrefsHelper.getToken(timelineActivity);
                int eventId = PrefsHelper.getEvent(timelineActivity);
                // params[0] must hold the edition id. A missing argument throws, is caught below,
                // and leaves the result null.
                int editionId = params[0];


                // Event 7 and edition 3 give /events/7/editions/3/notifications.
                String baseUrl = "https://api.events.example" + String.format("/events/%s/editions/%s/notifications", eventId, editionId);
                Log.d("GNFE", "Getting Notifications : " + baseUrl);
                HttpResponse response = HttpHelper.get(baseUrl, "A:" + identity + ":" + token, null);

                // A null response or any status other than 200 stores nothing and leaves the
                // result null.
                if(response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(response.getEntity(),"UTF-8");

                     notifications =  editionService.saveNotifications(editionId, responseString);
                }
                else {
                    Log.d("GNFE", "Error getting Notifications for Item : " + baseUrl);
                }
            }
        }
        catch(Exception e) {
            Log.e("GNFE", "Error fetching topics for session", e);
        }

        return notifications;

    }

    /**
     * The fetched list is not used here. The activity is only asked to reload, and exceptions from
     * that are dropped without logging.
     */
    protected void onNotificationsFetched(AnnouncementList r) {
        try {
            timelineActivity.reloadItems();
        }
        catch(Exception e) {

        }
    }
}
