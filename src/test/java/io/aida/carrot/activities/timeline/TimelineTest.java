/*
 * Robolectric tests exercise the updates feed: how items from several sources are merged and
 * ordered, and the rotating header image. They also cover posting with its sign-in prompt, the
 * optional Facebook cross-post, and opening polls and quizzes from their cards. The helpers bind
 * cards through the RecyclerView adapter instead of reading laid-out rows, so every item can be
 * checked. Adapter position 0 is the header, and feed rows start at 1, which is why indexes into
 * rows() are shifted by one. Screens opened from the feed are checked through the Intent that
 * Robolectric records. What was sent is read from the backend's stored records and from
 * Request.POSTS.
 */
package io.aida.carrot.activities.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.aida.carrot.activities.login.PhonePinLoginActivity;
import io.aida.carrot.activities.polls.PollActivity;
import io.aida.carrot.activities.quiz.QuizActivity;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Updates feed, posting and the Facebook cross-post (issue 7). */
public class TimelineTest extends AppTest {

    /** The feed as the drawer's "Updates" entry opens it, after the app's start and its first sync. */
    private static TimelineActivity openFeed() {
        return feedController().get();
    }

    private static ActivityController<TimelineActivity> feedController() {
        // The feed opens only after start-up and the first sync, with the same reorder flag as the
        // drawer's entry.
        Context app = startApp();
        sync();
        return Robolectric.buildActivity(TimelineActivity.class,
                new Intent(app, TimelineActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup();
    }

    private static TimelineViewHolder card(TimelineActivity feed, int position) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.timeline_items);
        RecyclerView.Adapter<TimelineViewHolder> adapter = list.getAdapter();
        // A new holder of view type 0 is bound to the position, so rows that are off screen can be
        // read too; this holder is never attached to the list.
        TimelineViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Author and text of each feed card under the header, as the adapter binds them. */
    private static List<String> rows(TimelineActivity feed) {
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header at position 0.
        for (int i = 1; i < ((RecyclerView) feed.findViewById(R.id.timeline_items)).getAdapter().getItemCount(); i++) {
            TimelineViewHolder holder = card(feed, i);
            rows.add(holder.userName.getText() + ": " + holder.descriptionText.getText());
        }
        return rows;
    }

    private static void tap(TimelineActivity feed, String row) {
        // The + 1 turns an index in rows() back into an adapter position past the header; a
        // missing row gives -1 + 1, the header.
        card(feed, rows(feed).indexOf(row) + 1).itemView.performClick();
        // Idling lets the click's dialog or started activity appear before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static String headerImage(TimelineActivity feed) {
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.timeline_items);
        // The header is taken from the laid-out list, so this is the holder whose image actually
        // rotates.
        TimelineViewHolder header = (TimelineViewHolder) list.findViewHolderForAdapterPosition(0);
        BitmapDrawable image = (BitmapDrawable) header.cardImage.getDrawable();
        // Robolectric's shadow bitmap keeps the path it was decoded from, so its file name names
        // the image on show.
        return new File(shadowOf(image.getBitmap()).getCreatedFromPath()).getName();
    }

    private static AlertDialog clickPost(TimelineActivity feed) {
        // Clicks the post action in the options menu; the dialog it shows is the latest alert
        // dialog.
        shadowOf(feed).clickMenuItem(R.id.action_post);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void submit(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String opened(Activity from) {
        // Idles first, so a start posted from a click has been recorded.
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Checks the merged order of the feed's sources for a signed-in attendee, the header image
     * rotation, its restart on refresh and its end when the screen closes.
     */
    @Test
    public void feedShowsTheEditionsItemsNewestFirstUnderRotatingUpdateImages() {
        signIn("9800000001", "4321");
        ActivityController<TimelineActivity> controller = feedController();
        TimelineActivity feed = controller.get();
        String team = feed.getString(R.string.notifications_team_name);
        // The tags of attendee 1001 (delegate, tech) leave out the business notification and poll.
        List<String> expected = Arrays.asList(
                "@sample_conference: RT @maya_iyer : See you in the Main Hall",
                "@sample_conference: Early tickets & workshop seats are going fast.",
                "Dana Silva: Who is up for the founders' breakfast?",
                "Chen Wei: Looking forward to the data talk!",
                "@sample_conference: Speakers for the spring summit are live!",
                "Quiz: Tech warm-up",
                "Poll: Which track are you here for?",
                "Quiz: Harbour trivia",
                team + ": Registration opens at 8:00 in the lobby.");
        // The sources arrive at different times, so the test waits until the list, without posts
        // from other tests, equals the expected order.
        until("the feed's five sources", () -> {
            List<String> rows = rows(feed);
            rows.removeIf(row -> row.startsWith("Asha Rao: ")); // posts of this class's other tests
            return rows.equals(expected);
        });

        // The update images are files in this directory; the rotation is checked only once both
        // exist.
        File updates = StoragePaths.getCatalogueDir(2091, 2091);
        until("the update images", () -> new File(updates, "gallery-951.png").exists() && new File(updates, "gallery-952.png").exists());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        String first = headerImage(feed);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After 5 seconds one of the two images is showing, and 5 seconds later the other one is.
        assertTrue(Arrays.asList("gallery-951.png", "gallery-952.png").contains(first));
        assertNotEquals(first, headerImage(feed));
        // A refresh between two images rebinds the header, and its rotation restarts from there alone.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        feed.reloadItems();
        ShadowLooper.idleMainLooper();
        String current = headerImage(feed);
        // One 5-second rotation counted from the refresh gives two changes over four 2.5-second
        // steps, at 5 and 10 seconds; a rotation left over from the earlier binding would add
        // changes in between.
        int changes = 0;
        for (int step = 0; step < 4; step++) {
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            changes += headerImage(feed).equals(current) ? 0 : 1;
            current = headerImage(feed);
        }
        assertEquals(2, changes);

        // Closing the screen ends the rotation.
        ImageView header = ((TimelineViewHolder) ((RecyclerView) feed.findViewById(R.id.timeline_items))
                .findViewHolderForAdapterPosition(0)).cardImage;
        // The destroyed activity's header must keep the same drawable through 10 idle seconds,
        // twice the rotation period.
        controller.pause().stop().destroy();
        Drawable shown = header.getDrawable();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertSame(shown, header.getDrawable());
    }

    /**
     * Checks the sign-in prompt for a signed-out user, a refused post that keeps the dialog open,
     * and a post that goes through to the feed and the backend.
     */
    @Test
    public void postingAsksSignedOutUsersToSignInAndSendsTheSignedInUsersPost() throws Exception {
        TimelineActivity feed = openFeed();
        AlertDialog prompt = clickPost(feed);
        // When signed out, the post action only offers to sign in, and its button opens the phone
        // and PIN login.
        assertEquals("Sign in to post messages.", shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PhonePinLoginActivity.class.getName(), opened(feed));

        signIn("9800000001", "4321");
        // The sign-in's result reaches the feed, with no Facebook session ever opened.
        Session.setActiveSession(null);
        // The result is delivered by hand, because the login screen itself is not run here.
        feed.onActivityResult(111, Activity.RESULT_OK, null);
        AlertDialog dialog = clickPost(feed);
        // A refused post (the server wants some text) keeps the dialog open for another try.
        submit(dialog, " ");
        until("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your message could not be posted"));
        assertTrue(dialog.isShowing());
        submit(dialog, "Café at 3 – who brings the soldering iron?");
        until("the post in the feed", () -> rows(feed).contains("Asha Rao: Café at 3 – who brings the soldering iron?"));
        // A post that goes through closes the dialog and shows in the feed under the signed-in
        // name.
        assertFalse(dialog.isShowing());
        // The last stored post carries the signed-in attendee's id, 1001.
        JSONObject sent = backend.stored("posts").get(backend.stored("posts").size() - 1);
        assertEquals(1001, sent.getInt("attendee_id"));
    }

    /**
     * Checks that the Facebook switch asks for a publishing session, unchecks itself when the
     * session is refused, and on posting both links the account and cross-posts the text.
     */
    @Test
    public void facebookSwitchOpensAPublishingSessionForTheCrossPostAndLinksTheAccount() throws Exception {
        signIn("9800000001", "4321");
        TimelineActivity feed = openFeed();
        // Without a test account the session is refused, so the switch, checked at the tap, is
        // unchecked again.
        Session.setTestAccount(null);
        AlertDialog dialog = clickPost(feed);
        Switch facebook = (Switch) dialog.findViewById(R.id.fb_toggle);
        facebook.performClick();
        assertTrue(facebook.isChecked());
        until("the refused session to uncheck the switch", () -> !facebook.isChecked());

        // With a test account the session opens with publish_actions, and the switch stays on.
        Session.setTestAccount(new JSONObject().put("id", "7007").put("first_name", "Asha").put("last_name", "Rao")
                .put("email", "asha.fb@mail.example"));
        facebook.performClick();
        until("the publish permission", () -> Session.getActiveSession().getPermissions().contains("publish_actions"));
        assertTrue(facebook.isChecked());
        // Submitting with the switch on sends the link of the Facebook account and the page post.
        submit(dialog, "Live from the keynote");
        until("the account link", () -> !backend.stored("social_connects").isEmpty());
        // The link ties attendee 1001 to the account's Facebook id and email.
        JSONObject link = backend.stored("social_connects").get(0);
        assertEquals(1001, link.getInt("attendee_id"));
        assertEquals("7007", link.getString("fb_id"));
        assertEquals("asha.fb@mail.example", link.getString("fb_email"));
        // Request.POSTS holds the Facebook requests sent; the last one is the page post, made as
        // the linked user.
        JSONObject pagePost = Request.POSTS.get(Request.POSTS.size() - 1);
        assertEquals("/FACEBOOK_PAGE_ID/feed", pagePost.getString("path"));
        assertEquals("Live from the keynote", pagePost.getString("message"));
        assertEquals("7007", pagePost.getString("from"));
    }

    /**
     * Checks that poll and quiz cards ask for sign-in first, then open their screens, and that the
     * header opens nothing even when bound from a poll.
     */
    @Test
    public void tappingAPollOrQuizCardOpensItOnceSignedIn() {
        TimelineActivity feed = openFeed();
        until("the poll and quiz cards", () -> rows(feed).containsAll(Arrays.asList(
                "Poll: Which track are you here for?", "Quiz: Harbour trivia")));
        tap(feed, "Poll: Which track are you here for?");
        // When signed out, tapping a poll shows a sign-in prompt and starts nothing.
        assertEquals("Sign in to answer Polls.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(feed).getNextStartedActivity());

        signIn("9800000001", "4321");
        tap(feed, "Poll: Which track are you here for?");
        Intent poll = shadowOf(feed).getNextStartedActivity();
        PollActivity pollScreen = Robolectric.buildActivity(PollActivity.class, poll).setup().get();
        // The poll screen built from the recorded Intent shows the tapped poll's question.
        assertEquals("Which track are you here for?", ((TextView) pollScreen.findViewById(R.id.title)).getText().toString());

        tap(feed, "Quiz: Harbour trivia");
        Intent quiz = shadowOf(feed).getNextStartedActivity();
        QuizActivity quizScreen = Robolectric.buildActivity(QuizActivity.class, quiz).setup().get();
        // The quiz card opens the summary of that quiz.
        assertEquals("Harbour trivia", ((TextView) quizScreen.findViewById(R.id.title)).getText().toString());

        // The poll's card, bound again as the header, opens nothing.
        TimelineViewHolder header = card(feed, rows(feed).indexOf("Poll: Which track are you here for?") + 1);
        ((RecyclerView) feed.findViewById(R.id.timeline_items)).getAdapter().bindViewHolder(header, 0);
        // Clicking the rebound header starts no activity.
        header.itemView.performClick();
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    /**
     * Checks that when a notification and a poll share a time, the feed keeps the order of their
     * sources.
     */
    @Test
    public void itemsOfTheSameTimeKeepTheFeedsOrderOfSources() {
        Context app = startApp();
        PrefsHelper.setEdition(2092, app); // its notification and poll share a time
        sync();
        // Built without the drawer's intent; this test only needs the rows.
        TimelineActivity feed = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        List<String> items = Arrays.asList(feed.getString(R.string.notifications_team_name)
                + ": Save the date for the autumn meetup.", "Poll: Would you come in autumn?");
        until("the autumn items", () -> rows(feed).containsAll(items));
        // The notification's index plus one equals the poll's, so the two sit next to each other
        // with the notification first.
        assertEquals(rows(feed).indexOf(items.get(0)) + 1, rows(feed).indexOf(items.get(1)));
    }
}
