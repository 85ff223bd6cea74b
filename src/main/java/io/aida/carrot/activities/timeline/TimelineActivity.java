/*
 * Timeline screen that lists feed items from the aggregator under a header card and lets a
 * signed-in user post a message. onCreate builds the services, reads the event and edition ids
 * from preferences, and hands the adapter the list object that reloadItems later refills in place.
 * Each resume starts quiz, notification, tweet, poll and post fetches, and the quiz and poll
 * callbacks call reloadItems. The options menu opens either a sign-in prompt or the post dialog.
 * That dialog's submit button is rewired after show, so sending happens in
 * PostMessageClickListener.
 */
package io.aida.carrot.activities.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.facebook.Session;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.FeedItem;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.ItemAggregator;
import io.aida.carrot.services.PollService;
import io.aida.carrot.services.PostService;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.FetchNotificationsTask;
import io.aida.carrot.tasks.FetchPostsTask;
import io.aida.carrot.tasks.GetTweetsForEditionTask;
import io.aida.carrot.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class TimelineActivity extends NavigationMenuActivity {

    /**
     * Every list shown comes from here, and getItems is read again in full on each refresh.
     */
    private ItemAggregator timelineService;
    private TimelineAdapter adapter;
    /**
     * Package-visible so the dialog listeners and Facebook callbacks can reach the post and
     * attendee services.
     */
    PostService messagePostService;
    AttendeeService attendeeService;

    /**
     * editionId can change in onActivityResult, while eventId is set only in onCreate.
     */
    int editionId;
    int eventId;

    private QuizService quizService;
    private PollService pollService;

    /**
     * Once the adapter is created it holds this list object, so later updates must change its
     * contents rather than reassign the field.
     */
    private List<FeedItem> items = new ArrayList<FeedItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The timeline layout must be in place before findViewById below looks up the list.
        super.setupContent(savedInstanceState, R.layout.timeline);

        timelineService = new ItemAggregator(this);
        messagePostService = new PostService(this, true);
        attendeeService = new AttendeeService(this);
        quizService = new QuizService(this);
        pollService = new PollService(this);

        // editionId is read from the edition preference, and a value of 0 skips every edition-scoped
        // load below.
        editionId = PrefsHelper.getEdition(this);
        eventId = PrefsHelper.getEvent(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.timeline_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets the list skip relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);

        // This list becomes the adapter's backing list, and reloadItems refills it instead of
        // replacing it.
        items = timelineService.getItems(eventId, editionId);
        adapter = new TimelineAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the shared list's contents in place and notifies the adapter. The header stays
     * first because the adapter count is the list size plus one.
     */
    public void reloadItems() {
        List<FeedItem> freshItems = timelineService.getItems(eventId, editionId);
        items.clear();
        items.addAll(freshItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All five loads run on every resume, including the first one after onCreate, so returning
        // from login, a poll or a quiz fetches everything again.
        loadQuizzes();
        loadNotifications();
        loadTweets();
        loadPolls();
        loadPosts();
    }

    @Override
    protected void onDestroy() {
        // Recycling the cards stops the header's image rotation, which would outlive the screen.
        ((RecyclerView) findViewById(R.id.timeline_items)).setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.post_message, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the post action is handled here. Other items fall through to the navigation base
        // class.
        if (item.getItemId() == R.id.action_post) {
             String identity = PrefsHelper.getIdentity(this);

            // With no stored identity, a prompt offering login is shown instead of the post
            // dialog.
            if (identity == null) {
                showSignInPrompt();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Get the layout inflater
                LayoutInflater inflater = getLayoutInflater();
                // Inflate and set the layout for the dialog
                final View view = inflater.inflate(R.layout.post_message_dialog, null);

                // The switch and spinner are found in the inflated view before it is attached. The
                // text field is found through the dialog after show.
                final Switch fbSwitch = (Switch) view.findViewById(R.id.fb_toggle);
                final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

                fbSwitch.setOnClickListener(createSwitchListener(fbSwitch));
                builder.setView(view);

                // This listener's onClick is empty. After show, the button's click listener is
                // replaced, which keeps the dialog open on submit.
                builder.setPositiveButton("Submit", new SubmitClickListener(this));


                builder.setNegativeButton("Cancel", new CancelClickListener(this));

                AlertDialog dialog = builder.create();

                // show must come first, because getButton returns null until the dialog has been
                // created and shown.
                dialog.show();

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                EditText editText = (EditText) dialog.findViewById(R.id.text);
                // The text is read from editText on each click.
                View.OnClickListener listener = new PostMessageClickListener(this, editText, identity, progressBar, dialog, fbSwitch);

                // Replacing the button's listener bypasses AlertDialog's automatic dismiss.
                // PostMessageCallback dismisses the dialog after a successful post.
                button.setOnClickListener(listener);
            }
            // The post action counts as handled even when only the sign-in prompt appeared.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private View.OnClickListener createSwitchListener(Switch fbSwitch) {
        return new PublishSwitchListener(this, fbSwitch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK result for request code 111 re-reads the edition, so the loads in the
        // following onResume use the new value.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            editionId = PrefsHelper.getEdition(this);
        }

        // The active Facebook session, when one was opened, must see every result so its login and
        // permission flows can finish.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void loadQuizzes() {
        // This runs even when editionId is 0 and rebuilds the list once the quizzes return.
        quizService.fetchQuizzes(eventId, new RefreshCallback(this));
    }

    /**
     * Edition-scoped fetches are skipped while the stored edition is 0.
     */
    private void loadNotifications() {
        if (editionId != 0) {
            new FetchNotificationsTask(this).execute(editionId);
        }
    }

    private void loadTweets() {
        if (editionId != 0) {
            new GetTweetsForEditionTask(this).execute(editionId);
        }
    }

    private void loadPolls() {
        if (editionId != 0) {
            // Poll results rebuild the list through UpdateCallback.
            pollService.fetchPollsForEdition(eventId, editionId, new UpdateCallback(this));
        }
    }

    /**
     * Package-visible because PostMessageCallback calls it after a successful post, so the new
     * message gets fetched.
     */
    final void loadPosts() {
        if (editionId != 0) {
            new FetchPostsTask(this).execute(editionId);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return "Updates";
    }

    /**
     * Shown from the post action when no identity is stored. Sign In starts login and Cancel only
     * closes.
     */
    private void showSignInPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Sign in to post messages.").setTitle("Sign In");

        builder.setPositiveButton("Sign In", new SignInClickListener(this));

        builder.setNegativeButton("Cancel", new SignInCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
