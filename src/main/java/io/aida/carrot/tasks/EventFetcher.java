/*
 * Fetches an event and its notifications from the remote API and reads stored copies back. Remote
 * calls go through CarrotHttpClient with an identity and token header from saved preferences.
 * NotificationsResponseHandler calls importNotifications and then filterNotifications, so
 * notifications are stored before being narrowed to the signed-in attendee's tags.
 * loadNotifications applies the same filter to stored notifications.
 */
package io.aida.carrot.tasks;

import android.content.Context;

import com.loopj.android.http.RequestHandle;

import io.aida.carrot.data.EventRepository;
import io.aida.carrot.data.NotificationsRepository;
import io.aida.carrot.faq.Announcement;
import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.faq.TagSet;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.util.CarrotHttpClient;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.List;

import org.json.JSONArray;

public class EventFetcher {
    private Context context;
    private EventRepository eventStore;
    private NotificationsRepository importStore;
    private CarrotHttpClient apiClient;

    /**
     * Package-visible so EventJsonHandler can save the fetched event through it.
     */
    final EditionService editionService;
    private AttendeeService userService;

    /**
     * asynchronous is passed straight to CarrotHttpClient. The one-argument constructor uses true.
     */
    public EventFetcher(Context context, boolean asynchronous) {
        this.context = context;
        importStore = new NotificationsRepository(context);
        eventStore = new EventRepository(context);
        editionService = new EditionService(context);
        apiClient = new CarrotHttpClient(asynchronous);
        userService = new AttendeeService(context);
    }

    public EventFetcher(Context context) {
        this(context, true);
    }

    /**
     * Returns the client's request handle. The event id goes into the path, so 42 gives
     * /events/42.json.
     */
    public RequestHandle fetchEvent(int eventId, ResultCallback<Event2> callback) {
        String authHeader = buildAuthHeader();
        String apiUrl = "https://api.events.example" + String.format("/events/%s.json", eventId);

        return apiClient.get(context, apiUrl, authHeader, null, new EventJsonHandler(this, callback));
    }

    public void fetchNotifications(int eventId, ResultCallback<AnnouncementList> callback) {
        String authHeader = buildAuthHeader();
        String apiUrl = "https://api.events.example" + String.format("/events/%s/notifications.json", eventId);

        // Unlike fetchEvent, the request handle is not returned.
        apiClient.get(context, apiUrl, authHeader, null, new NotificationsResponseHandler(this, callback));
    }

    public Event2 loadEvent(int eventId) {
        return eventStore.getEvent(eventId);
    }

    /**
     * Reads stored notifications for every edition of the event and passes them through
     * filterNotifications.
     */
    public AnnouncementList loadNotifications(int eventId) {
        Event2 event = loadEvent(eventId);
        // Requires the event to be stored already, since getEditionIds is called on it without a
        // null check.
        int[] editionIds = event.getEditionIds();
        AnnouncementList notificationsData = importStore.getNotifications(editionIds);

        return filterNotifications(notificationsData);
    }

    private String buildAuthHeader() {
        // A missing identity or token is formatted as the text null.
        return String.format("A:%s:%s", PrefsHelper.getIdentity(context), PrefsHelper.getToken(context));
    }


    /**
     * The success mark is set only after saveNotifications returns, and endTransaction always
     * runs. An exception from saving propagates to the caller.
     */
    AnnouncementList importNotifications(JSONArray notifications) {
        AnnouncementList importedAnnouncements;

        try {
            importStore.beginTransaction();

            importedAnnouncements = importStore.saveNotifications(notifications);
            importStore.setTransactionSuccessful();
        }
        finally {
            importStore.endTransaction();
        }
        return importedAnnouncements;
    }

    // Keeps only the notifications matching the signed-in attendee's tags.
    AnnouncementList filterNotifications(List<Announcement> notifications) {
        String identity = PrefsHelper.getIdentity(context);
        TagSet myTags = null;
        // Without a stored identity an empty TagSet is used. With one, the attendee must be stored
        // locally, since getTags is called without a null check.
        if(identity == null) {
            myTags = new TagSet();
        }
        else {
            io.aida.carrot.faq.Attendee loggedInAttendee = userService.getAttendee(identity);
            myTags = loggedInAttendee.getTags();
        }

        List<Announcement> taggedNotifications = TagSet.filterByTags(notifications, myTags);
        return new AnnouncementList(taggedNotifications);
    }
}
