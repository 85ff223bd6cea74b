/*
 * On a successful JSON array response, stores the notifications in one transaction through
 * EventFetcher.importNotifications. It then passes only those matching the signed-in attendee's
 * tags to the callback. Filtering follows saving, so the store keeps every notification received.
 */
package io.aida.carrot.tasks;

import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.util.EventResponseHandler;
import io.aida.carrot.util.ResultCallback;

import org.apache.http.Header;
import org.json.JSONArray;

class NotificationsResponseHandler extends EventResponseHandler {
    final EventFetcher repository;
    final ResultCallback callback;

    NotificationsResponseHandler(EventFetcher repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        AnnouncementList importedNotifications = this.repository.importNotifications(response);

        callback.onResult(this.repository.filterNotifications(importedNotifications));
    }
}
