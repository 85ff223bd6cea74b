/*
 * Drives the notifications, editions and event info screens under Robolectric against the data
 * that startApp and sync leave. It checks what each screen shows and the intents, alarms and
 * notifications its taps produce. The open helpers start and sync the app before building an
 * activity, so every test begins from a freshly synced state; row and text read list rows and
 * their labels. button, opened and contactOrganizer tap views, idle the main looper so posted work
 * runs, then take the next started intent from the activity's shadow, which removes it, so taps
 * must be read in order.
 */
package io.aida.carrot.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications, editions (RSVP and reminder) and event info screens (issue 7). */
public class EventScreensTest extends AppTest {

    /** What the app's start leaves, with its first background sync (the alarm fires at once). */
    private static Context startAndSync() {
        Context app = startApp();
        sync();
        return app;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are filled before
     * the test reads them.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(startAndSync(), type)).setup().get();
    }

    /** The screen as the home screen's drawer entry of that title opens it. */
    private static <T extends Activity> T open(Class<T> type, String title) {
        startAndSync();
        return Robolectric.buildActivity(type, drawerIntent(title)).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a new row on each call, so the row
        // is read straight from the adapter without laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the label, ignoring case; the first match in tree
        // order is returned, and an empty result throws.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static Intent opened(Activity from) {
        // Clicks may post their work to the main looper, and idling it first lets the started
        // activity be recorded.
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Taps the info screen's contact button, then the dialog's number or e-mail row. */
    private static Intent contactOrganizer(InfoActivity info, int row) {
        button(info, info.getString(R.string.contact_organizer)).performClick();
        // Lets the fragment transaction commit so the dialog exists before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment contact = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("ContactOrganizer");
        contact.getDialog().findViewById(row).performClick();
        return opened(info);
    }

    @Test
    public void notificationsScreenShowsTheStoredNotificationsOfTheEventsEditions() {
        NotificationsActivity screen = open(NotificationsActivity.class, "Notifications");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_view_notifications);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        // Starts at 1, so the adapter's first position is left out; every other position is bound
        // to a new holder of view type 0.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            shown.add(text(holder.itemView, R.id.description));
        }
        // Compared as sets so order does not matter; the size check below then rules out
        // duplicates and extra rows.
        assertEquals(new HashSet<>(Arrays.asList("Registration opens at 8:00 in the lobby.",
                "The panel moves to the Expo Floor.", "Save the date for the autumn meetup.")), new HashSet<>(shown));
        assertEquals(3, shown.size());
    }

    @Test
    public void rsvpIsStoredSentAndRemindsWithTheEventInfo() throws Exception {
        signIn("9800000001", "4321");
        EditionsActivity editions = open(EditionsActivity.class, "Editions");
        ListView list = (ListView) editions.findViewById(R.id.editions_list);
        View spring = row(list, 0);
        assertEquals("Harbour Tech Summit 2027", text(spring, R.id.firstLine));
        assertEquals("10/03/2027", text(spring, R.id.secondLine));
        ToggleButton rsvp = (ToggleButton) spring.findViewById(R.id.button);
        assertFalse(rsvp.isChecked());

        rsvp.performClick();
        AlarmManager alarms = editions.getSystemService(AlarmManager.class);
        ScheduledAlarm reminder = shadowOf(alarms).peekNextScheduledAlarm();
        // The expected trigger, 23:50 on 09/03/2027, is ten minutes before the start of the row's
        // date 10/03/2027, both parsed in the default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("09/03/2027 23:50").getTime(), reminder.triggerAtTime);
        // The RSVP reaches the backend only with the next sync; the first stored entry holds the
        // edition, the status and the signed-in attendee.
        sync();
        JSONObject sent = backend.stored("rsvps").get(0);
        assertEquals(2091, sent.getInt("edition_id"));
        assertEquals("yes", sent.getString("status"));
        assertEquals(1001, sent.getInt("attendee_id"));
        // A new screen built without the drawer intent shows the toggle checked, so the RSVP was
        // stored and not only kept in the first screen's views.
        EditionsActivity again = Robolectric.buildActivity(EditionsActivity.class).setup().get();
        assertTrue(((ToggleButton) row((ListView) again.findViewById(R.id.editions_list), 0).findViewById(R.id.button)).isChecked());

        // The reminder's notification opens the event info screen.
        shadowOf(alarms).fireAlarm(reminder);
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = editions.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Harbour Tech Summit 2027", shadowOf(shown).getContentTitle().toString());
        assertEquals(InfoActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eventInfoShowsTheEditionAndContactsTheOrganizer() {
        InfoActivity info = open(InfoActivity.class);
        View screen = info.getWindow().getDecorView();
        assertEquals("Harbour Tech Summit 2027", text(screen, R.id.event_name));
        assertEquals("10 March 2027 - 11 March 2027", text(screen, R.id.event_date));
        assertEquals("Harbour Convention Centre", text(screen, R.id.event_place));
        assertEquals("Port Avery, Westland", text(screen, R.id.event_location));
        assertEquals("Two days of talks, workshops and an expo on building software by the sea.", text(screen, R.id.info_desc));
        BitmapDrawable cover = (BitmapDrawable) ((ImageView) info.findViewById(R.id.event_image)).getDrawable();
        // Only the file name of the path the bitmap was decoded from is checked, so the cover's
        // directory is free to change.
        assertEquals("cover-2091.png", new File(shadowOf(cover.getBitmap()).getCreatedFromPath()).getName());

        Intent dial = contactOrganizer(info, R.id.layout_number);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100100", dial.getDataString());
        Intent email = contactOrganizer(info, R.id.layout_email);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The address is passed as a string array under EXTRA_EMAIL, the form ACTION_SEND expects.
        assertArrayEquals(new String[]{"organizer@events.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        button(info, info.getString(R.string.website)).performClick();
        Intent website = opened(info);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("https://events.example/summit", website.getDataString());
    }
}
