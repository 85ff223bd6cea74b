/*
 * Checks the polls list and answering a poll through Robolectric. openPolls builds the list screen
 * with the flags the drawer uses, openFirstPoll waits for the fetched rows and opens the first
 * one, and pick taps an option and lets the main looper run briefly. The tests compare adapter
 * counts, row colours, the answer PollService stores on the device and the votes the backend
 * records. They switch the active network through the shadow ConnectivityManager to cover offline
 * use.
 */
package io.aida.carrot.activities.polls;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.services.PollService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The polls list and answering a poll (issue 8, jobs 1 and 2). */
public class PollsTest extends AppTest {

    @Test
    public void listShowsTheFetchedPollsKeepsThemAndMarksAnsweredOnes() {
        Context app = startApp();
        // An answer stored before the list opens, for poll 401 of edition 2091, makes that poll's
        // row draw in the answered colour while the other row stays white.
        new PollService(app).savePollAnswer(2091, 401, new QuizAnswers(2091, 401, 1, new JSONArray().put(4011)));
        RecyclerView list = list(openPolls(app));
        until("the polls", () -> list.getAdapter().getItemCount() == 2);
        assertRow(list, 0, "Best time for the founders' meetup?", R.color.white_color);
        assertRow(list, 1, "Which track are you here for?", R.color.quiz_card_read_bg);

        // With no active network a second list screen still shows both polls, so the polls fetched
        // earlier must have been kept on the device.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(2, list(openPolls(app)).getAdapter().getItemCount());
    }

    @Test
    public void firstPickIsStoredHighlightedPlayedAndSent() throws Exception {
        Context app = startApp();
        signIn("9800000001", "4321");
        PollActivity poll = openFirstPoll(app);
        assertEquals("Which track are you here for?", ((TextView) poll.findViewById(R.id.title)).getText().toString());
        // Votes are counted before the picks, so the wait below looks for exactly one more.
        int votes = backend.stored("votes").size();

        // Option 1 is picked, then option 0. Only the first pick counts: its row is highlighted,
        // 4012 is stored, and a single vote is sent.
        ListView options = pick(poll, 1);
        pick(poll, 0);
        assertTrue(poll.player.isPlaying());
        assertEquals("Thank you for your response.", ShadowToast.getTextOfLatestToast());
        assertEquals(color(app, R.color.custom_secondary_color), ((ColorDrawable) options.getChildAt(1).getBackground()).getColor());
        assertEquals(Arrays.asList(4012), new PollService(app).getPollAnswer(2091, 401).getChoices());

        until("the vote", () -> backend.stored("votes").size() == votes + 1);
        JSONObject vote = last(backend.stored("votes"));
        assertEquals(401, vote.getInt("poll_id"));
        assertEquals(1001, vote.getInt("attendee_id"));
        assertEquals(4012, vote.getJSONArray("options").getInt(0));
    }

    @Test
    public void voteMadeOfflineIsSentByTheSyncToItsOwnEdition() throws Exception {
        Context app = startApp();
        signIn("9800000001", "4321");
        // Cast under the autumn edition; the app is back on the spring one when the sync sends it.
        PrefsHelper.setEdition(2092, app);
        PollActivity poll = openFirstPoll(app);
        int votes = backend.stored("votes").size();
        // With no network the pick is stored but not sent. After background work has finished, the
        // backend still has the same number of votes.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pick(poll, 1);
        finishBackgroundWork();
        assertEquals(votes, backend.stored("votes").size());
        PrefsHelper.setEdition(2091, app);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The sync sends the stored vote with the edition it was cast in (2092, poll 403, option
        // 4032), even though the current edition is 2091 again.
        sync();
        assertEquals(votes + 1, backend.stored("votes").size());
        JSONObject vote = last(backend.stored("votes"));
        assertEquals("2092 403 4032", vote.getInt("edition_id") + " " + vote.getInt("poll_id") + " " + vote.getJSONArray("options").getInt(0));
    }

    /** The screen as the drawer's "Polls" entry opens it. */
    private static PollsActivity openPolls(Context app) {
        return Robolectric.buildActivity(PollsActivity.class,
                new Intent(app, PollsActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get();
    }

    private static RecyclerView list(PollsActivity polls) {
        return (RecyclerView) polls.findViewById(R.id.poll_items);
    }

    /** Opens the polls list, waits for the fetch and taps its first row, as a signed-in attendee does. */
    private static PollActivity openFirstPoll(Context app) {
        PollsActivity polls = openPolls(app);
        RecyclerView list = list(polls);
        // The wait holds for exactly one row, so a list that is still empty or has more rows keeps
        // it going.
        until("the polls", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent open = shadowOf(polls).getNextStartedActivity();
        return Robolectric.buildActivity(PollActivity.class, open).setup().get();
    }

    private static ListView pick(PollActivity poll, int position) {
        ListView options = (ListView) poll.findViewById(R.id.poll_options);
        // performItemClick needs the option's child view, so the position must already be laid
        // out. Idling the main looper for 50 ms then runs the work the click posted before the
        // checks.
        options.performItemClick(options.getChildAt(position), position, options.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return options;
    }

    private static JSONObject last(List<JSONObject> records) {
        // This throws on an empty list, so the callers use it only after a vote has been seen.
        return records.get(records.size() - 1);
    }
}
