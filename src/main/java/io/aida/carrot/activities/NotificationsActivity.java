/*
 * Shows the stored notifications of the current event in a vertical list, reusing the timeline's
 * adapter and item type. When loadNotifications returns null, the list gets no adapter and stays
 * empty.
 */
package io.aida.carrot.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.aida.carrot.activities.timeline.TimelineAdapter;
import io.aida.carrot.faq.Announcement;
import io.aida.carrot.faq.AnnouncementList;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, R.layout.notifications_list);

        int eventId = PrefsHelper.getEvent(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_view_notifications);
        // A RecyclerView draws nothing without a layout manager, so one is set before any adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        EventFetcher eventRepository = new EventFetcher(this);
        AnnouncementList notifications = eventRepository.loadNotifications(eventId);

        if (notifications != null) {
            List<FeedItem> notificationList = toNotificationList(notifications);
            TimelineAdapter adapter = new TimelineAdapter(this, notificationList);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Copies the announcements into a List<FeedItem>, because a List<Announcement> cannot be
     * assigned to List<FeedItem> in Java generics. The items keep the order the list iterates in.
     */
    private List<FeedItem> toNotificationList(AnnouncementList notifications) {
        List<FeedItem> notificationList = new ArrayList<FeedItem>();
        for (Announcement notification : notifications) {
            notificationList.add(notification);
        }
        return notificationList;
    }

    @Override
    public String getActionBarTitle() {
        return "Notifications";
    }
}
