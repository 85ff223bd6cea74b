/*
 * Robolectric tests of the app's notification receivers: a push, sent as the push service's
 * receive broadcast, is posted as a notification whose tap opens the screen chosen by the push's
 * type. A connect request opens the connects screen on its requests page, a connect message also
 * goes out as a local broadcast and opens the chat, and a push without a type opens the timeline.
 * Each open is then reported to the backend fake as an app open. A second test fires the edition
 * reminder alarm and follows its notification to the event info screen.
 */
package io.aida.carrot.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.aida.carrot.activities.InfoActivity;
import io.aida.carrot.activities.profile.ChatActivity;
import io.aida.carrot.activities.profile.ConnectsActivity;
import io.aida.carrot.activities.timeline.TimelineActivity;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.services.NotificationService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Parse pushes and the edition reminder (issue 12, jobs 4 and 7). */
public class ReceiversTest extends AppTest {
    /**
     * The running application, used for broadcasts, system services and started-activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Parse's receiver gets a push and posts its notification; tapping it opens the push. */
    private Intent receiveAndOpen(String data) throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A copy of the notifications already posted, so the one this push adds can be picked out
        // afterwards.
        List<Notification> posted = new ArrayList<>(shadowOf(notifications).getAllNotifications());
        // The package is set so the broadcast reaches only this app's receivers, with the push
        // JSON in the data extra.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data)
                .setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        List<Notification> fresh = new ArrayList<>(shadowOf(notifications).getAllNotifications());
        // Removing the earlier notifications leaves exactly one, the one this push posted.
        fresh.removeAll(posted);
        assertEquals(1, fresh.size());
        // Sending the content intent stands for a tap; the main looper then runs what it starts.
        fresh.get(0).contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushesOpenConnectRequestsTheChatOrUpdatesAndReportTheOpen() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        // Opens reported before these pushes, so the final check counts only the three taps.
        int opens = backend.stored("app_opens").size();

        Intent requests = receiveAndOpen("{\"alert\":\"Chen wants to connect\",\"type\":\"connect_request\"}");
        assertEquals(ConnectsActivity.class.getName(), requests.getComponent().getClassName());
        ConnectsActivity connects = Robolectric.buildActivity(ConnectsActivity.class, requests).setup().get();
        ViewPager pager = (ViewPager) connects.findViewById(R.id.connects_pager);
        // The connects screen opens on the page titled "Requests".
        assertEquals("Requests", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        List<Intent> local = new ArrayList<>();
        // Records every local "connect_message" broadcast, so the test sees what the push passes
        // on inside the app.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter("connect_message"));
        Intent chat = receiveAndOpen("{\"alert\":\"Ben: see you at A2\",\"type\":\"connect_message\",\"id\":1}");
        // The local broadcast carries the push's id as an int extra.
        assertEquals(1, local.get(0).getIntExtra("id", -1));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("CHAT_OPEN_ACTION", chat.getAction());
        // The chat intent carries the id as its data, as a string.
        assertEquals("1", chat.getDataString());
        // A notification remains posted under id 1.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));

        Intent updates = receiveAndOpen("{\"alert\":\"The panel moves to the Expo Floor.\"}");
        // A push with no type opens the timeline.
        assertEquals(TimelineActivity.class.getName(), updates.getComponent().getClassName());

        // Open reports are sent asynchronously, so the test waits until three more are stored.
        until("the app open reports", () -> backend.stored("app_opens").size() == opens + 3);
    }

    @Test
    public void editionReminderAlarmNotifiesAndOpensTheEventInfo() {
        startApp();
        // Fetching event 2091 first stores it; the empty callback ignores the result.
        new EventFetcher(app, false).fetchEvent(2091, new ResultCallback<Event2>() {
            @Override
            public void onResult(Event2 event) {
            }
        });
        // The current edition is set to 2092 while the reminder carries "2091".
        PrefsHelper.setEdition(2092, app);
        // As the editions screen schedules it when the attendee says they will come.
        new NotificationService(app).scheduleNotification(new Date(), "AIDA_RSVP_NOTIFICATION", "2091", SendEditionReminder.class);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Firing the next scheduled alarm delivers the reminder, and the main looper runs its
        // receiver.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        // The reminder is the first notification posted.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Harbour Tech Summit 2027", shadowOf(notification).getContentTitle());
        assertEquals("Date: 10/03/2027", shadowOf(notification).getContentText());
        // The saved intent of the notification's pending intent is the screen a tap would open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        // Info opened from the reminder shows the same event name as the notification.
        assertEquals("Harbour Tech Summit 2027", ((TextView) info.findViewById(R.id.event_name)).getText().toString());
    }
}
