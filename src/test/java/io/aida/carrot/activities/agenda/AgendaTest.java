/*
 * Tests the agenda home screen and the session screens opened from it, reading the UI only after a
 * forced layout pass. home builds AgendasPagerActivity and waits until rows appear. titles
 * measures and lays out the window at 720x1280, then collects the item titles of the pages that
 * are shown. open finds the shown page, clicks the row with the given title and builds
 * SessionActivity from the intent that click starts. The tests cover day and group filtering, a
 * signed-in attendee's narrower view, session details with map and speakers, rating and feedback,
 * questions, and the speakers list.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.aida.carrot.activities.login.PhonePinLoginActivity;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.testing.Screens;
import io.aida.carrot.util.StoragePaths;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agenda and sessions (issue 6), from the agenda as the app's home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgendaTest extends AppTest {

    /**
     * The intent targets the class StoragePaths.getAgendaActivityClass() returns, but the activity
     * built is always AgendasPagerActivity. Waiting on titles makes sure the first page has rows
     * before any test reads it.
     */
    private static AgendasPagerActivity home(Context app) {
        AgendasPagerActivity agenda = Robolectric.buildActivity(AgendasPagerActivity.class,
                new Intent(app, StoragePaths.getAgendaActivityClass())).setup().get();
        until("the day's sessions", () -> !titles(agenda).isEmpty());
        return agenda;
    }

    /** The titles of the rows of the agenda page shown (after a layout pass). */
    private static List<String> titles(AgendasPagerActivity agenda) {
        // Measuring and laying out the window at a fixed 720x1280 gives the RecyclerViews their
        // child rows; without this pass the pages may have none to read.
        View decor = agenda.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        List<String> titles = new ArrayList<>();
        ViewGroup pages = agenda.findViewById(R.id.agenda);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pages.getChildAt(i);
            // The isShown check sits in the loop condition, so a page that is not shown adds no
            // titles at all.
            for (int row = 0; page.isShown() && row < page.getChildCount(); row++) {
                titles.add(((TextView) page.getChildAt(row).findViewById(R.id.item_title)).getText().toString());
            }
        }
        return titles;
    }

    private static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        // Each item is cast to String, so this helper expects a spinner whose adapter holds
        // strings.
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }

    /** Taps the agenda row of the session and opens the session screen it starts. */
    private static SessionActivity open(AgendasPagerActivity agenda, String title) {
        // If more than one child of the agenda view is shown, the last one found is the page used.
        RecyclerView page = null;
        ViewGroup pages = agenda.findViewById(R.id.agenda);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).isShown()) page = (RecyclerView) pages.getChildAt(i);
        }
        // indexOf returns -1 for a title that is not on the shown page; getChildAt then gives null
        // and the click fails the test.
        int row = titles(agenda).indexOf(title);
        page.getChildAt(row).performClick();
        // The started intent is checked for SessionActivity and then used to build it, so the
        // screen gets the extras the row put there.
        Intent intent = shadowOf(agenda).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether the image view shows the downloaded image file. */
    private static boolean shows(View image, File dir, String name) {
        // sameAs compares pixels against a fresh decode of the file, so a bitmap scaled to a
        // different size than the decoded file does not match.
        Drawable shown = ((ImageView) image).getDrawable();
        return shown instanceof BitmapDrawable
                && ((BitmapDrawable) shown).getBitmap().sameAs(BitmapFactory.decodeFile(new File(dir, name).getPath()));
    }

    @Test
    public void agendaShowsTheSessionsOfTheDayAndGroupPickedInTheRightDrawer() {
        // The home screen opens on the first day and the first group, and the expected titles
        // below follow from that default.
        AgendasPagerActivity agenda = home(startApp());
        Spinner days = agenda.findViewById(R.id.agenda_days);
        Spinner groups = agenda.findViewById(R.id.agenda_groups);
        assertEquals(asList("10 / 03 / 2027", "11 / 03 / 2027"), entries(days));
        assertEquals(asList("tech", "business"), entries(groups));
        // Day one, first group; the untagged lunch belongs to every group.
        assertEquals(asList("Opening keynote: Software at sea level", "Streaming data from the quay", "Lunch"),
                titles(agenda));

        // The options item opens the right drawer; idling the looper for a second lets the drawer
        // finish sliding before the screenshot and the visibility check.
        shadowOf(agenda).clickMenuItem(R.id.options);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.save(agenda); // its frame slides the drawer in
        DrawerLayout drawer = agenda.findViewById(R.id.drawer_layout_right);
        assertTrue(drawer.isDrawerVisible(agenda.findViewById(R.id.right_drawer)));
        // A new spinner selection reloads the page after the call returns, so the titles are
        // awaited with until. Day two shows only the workshop in the first group, and switching to
        // business adds the panel before it, so the workshop appears in both groups.
        days.setSelection(1);
        until("day two", () -> titles(agenda).equals(asList("Workshop: From spreadsheet to service")));
        groups.setSelection(1);
        until("day two's business sessions", () -> titles(agenda).equals(
                asList("Panel: Growing a business on open data", "Workshop: From spreadsheet to service")));
    }

    @Test
    public void signedInAttendeeSeesOnlyTheDaysAndSessionsOfTheirGroup() {
        Context app = startApp();
        signIn("9800000001", "4321");
        AgendasPagerActivity agenda = home(app);
        // For a signed-in attendee the group picker section is gone, because their own group
        // decides which sessions are shown.
        assertEquals(View.GONE, agenda.findViewById(R.id.group_section).getVisibility());
        // The attendee's group is "delegate": no session is tagged with it, the untagged lunch is
        // everyone's, so only its day remains.
        assertEquals(asList("10 / 03 / 2027"), entries(agenda.findViewById(R.id.agenda_days)));
        assertEquals(asList("Lunch"), titles(agenda));
    }

    @Test
    public void sessionDetailsShowTimeVenueMapDescriptionSpeakersAndImages() {
        AgendasPagerActivity agenda = home(startApp());
        finishBackgroundWork(); // the home screen's edition check and image download
        // The session is opened through a real row click on the home page, not by building
        // SessionActivity directly.
        SessionActivity session = open(agenda, "Streaming data from the quay");

        assertEquals("Streaming data from the quay", text(session, R.id.title));
        // Only the end of the timing text, the separator followed by the date, is fixed here.
        assertTrue(text(session, R.id.timing).endsWith("   |   10/03/27"));
        assertEquals("Main Hall", text(session, R.id.location));
        assertEquals("Event pipelines for container terminals.", text(session, R.id.expandable_text));
        // The session image must be the downloaded category file category-701.png in the item
        // category folder for 2091.
        assertTrue(shows(session.findViewById(R.id.session_image), StoragePaths.getItemCategoryDir(2091, 2091), "category-701.png"));

        assertEquals(View.VISIBLE, session.findViewById(R.id.map_container).getVisibility());
        GoogleMap map = ((MapFragment) session.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // The marker must sit on the venue coordinates, and the second camera update must zoom to
        // 16; the first update is not checked here.
        assertEquals(12.9717, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(77.5947, map.getMarkers().get(0).getPosition().longitude, 0);
        assertEquals(16f, map.getCameraUpdates().get(1).zoom, 0);
        // The directions button must start an ACTION_VIEW intent whose URI ends with daddr=
        // followed by the venue's latitude and longitude.
        session.findViewById(R.id.venue_get_direction).performClick();
        Intent directions = shadowOf(session).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString().endsWith("daddr=12.9717,77.5947"));

        ViewPager speakers = session.findViewById(R.id.speakers_list);
        ViewGroup indicator = session.findViewById(R.id.speakers_pager_indicator);
        // Two speakers give two pager pages and two indicator dots.
        assertEquals(2, speakers.getAdapter().getCount());
        assertEquals(2, indicator.getChildCount());
        // Idling lets the pager create its first page before that page is read.
        ShadowLooper.idleMainLooper();
        View page = speakers.getChildAt(0);
        assertEquals("Maya Iyer", text(page, R.id.speaker_name));
        assertEquals("Tidewater Systems", text(page, R.id.speaker_company));
        assertTrue(shows(page.findViewById(R.id.speaker_image), StoragePaths.getSpeakersDir(2091, 2091), "speaker-501.png"));
    }

    @Test
    public void ratingAndFeedbackAreStoredAndPosted() {
        Context app = startApp();
        SessionActivity session = open(home(app), "Opening keynote: Software at sea level");
        RatingBar rating = session.findViewById(R.id.rating);
        // Setting the rating starts its upload; waiting for all background work means exactly one
        // ratings record exists when it is counted.
        rating.setRating(4);
        finishBackgroundWork(); // the upload, up to marking the stored rating sent
        assertEquals(1, backend.stored("ratings").size());
        JSONObject posted = backend.stored("ratings").get(0);
        // The record carries the keynote's item_identity "301" and a rating of 4, read as a
        // number.
        assertEquals("301", posted.optString("item_identity"));
        assertEquals(4, posted.optDouble("rating"), 0);

        // Feedback goes through a dialog. Confirming it posts a second ratings record with the
        // text and the earlier rating of 4, and AttendeeService then returns that feedback from
        // the stored rating.
        session.findViewById(R.id.submit_feedback).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("Clear and short");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("the feedback", () -> backend.stored("ratings").size() == 2);
        posted = backend.stored("ratings").get(1);
        assertEquals("Clear and short", posted.optString("feedback"));
        assertEquals(4, posted.optDouble("rating"), 0);
        assertEquals("Clear and short", new AttendeeService(app).getRating(2091, "301").getFeedback());
    }

    @Test
    public void questionsTabListsTheSessionsQuestionsAndASignedInAttendeeAsksOne() {
        Context app = startApp();
        SessionActivity session = open(home(app), "Opening keynote: Software at sea level");
        // Switching to the questions tab loads the session's questions. The two existing questions
        // are awaited and then read in their listed order.
        session.findViewById(R.id.questions_tab).performClick();
        ShadowLooper.idleMainLooper();
        LinearLayout topics = session.findViewById(R.id.topics);
        until("the questions", () -> topics.getChildCount() == 2);
        assertEquals("How do small ports start?", text(topics.getChildAt(0), R.id.title));
        assertEquals("Will the slides be shared?", text(topics.getChildAt(1), R.id.title));

        // Signed out, asking leads to the sign-in screen.
        session.findViewById(R.id.submit_question).performClick();
        // Confirming the dialog that asking raises is what starts PhonePinLoginActivity when no
        // one is signed in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PhonePinLoginActivity.class.getName(),
                shadowOf(session).getNextStartedActivity().getComponent().getClassName());

        // After signIn the same button opens a text dialog. The new question is listed first with
        // the attendee's name as poster, and it is the third topics record, carrying attendee id
        // 1001.
        signIn("9800000001", "4321");
        session.findViewById(R.id.submit_question).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("Which ports were studied?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("the new question", () -> topics.getChildCount() == 3);
        assertEquals("Which ports were studied?", text(topics.getChildAt(0), R.id.title));
        assertEquals("Asha Rao", text(topics.getChildAt(0), R.id.poster));
        JSONObject asked = backend.stored("topics").get(2);
        assertEquals("301", asked.optString("item_identity"));
        assertEquals(1001, asked.optInt("attendee_id"));
    }

    @Test
    public void speakersListShowsTheEditionsSpeakers() {
        // populateItems makes the ListView build its rows so the three speakers can be read, in
        // the order Maya Iyer, Oscar Lind, Priya Nair.
        Context app = startApp();
        SpeakersActivity activity = Robolectric.buildActivity(SpeakersActivity.class,
                new Intent(app, SpeakersActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.list_view_speakers);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        assertEquals("Maya Iyer", text(list.getChildAt(0), R.id.title));
        assertEquals("Builds data platforms for ports.", text(list.getChildAt(0), R.id.description));
        assertEquals("Oscar Lind", text(list.getChildAt(1), R.id.title));
        assertEquals("Priya Nair", text(list.getChildAt(2), R.id.title));
    }
}
