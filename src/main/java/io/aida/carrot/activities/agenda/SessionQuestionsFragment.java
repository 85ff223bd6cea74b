/*
 * Shows the questions posted for one session and lets a signed-in user add one. onCreate resolves
 * the session from the edition by item id and loads its stored topics through SessionTopicService.
 * onCreateView renders those topics at once and wires the submit button. onResume and reload start
 * GetTopicsForSessionTask. updateTopics and hideProgress are public entry points for later
 * results. The list is redrawn only when a new list differs from the one held.
 */
package io.aida.carrot.activities.agenda;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.aida.carrot.faq.Event;
import io.aida.carrot.faq.ScheduleItem;
import io.aida.carrot.faq.ScheduleItemList;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.SessionTopicService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.AddQuestionTask;
import io.aida.carrot.tasks.GetTopicsForSessionTask;
import io.aida.carrot.util.FontLoader;

import java.util.Arrays;
import java.util.List;

public class SessionQuestionsFragment extends Fragment {
    /**
     * Saved in onCreateView so renderTopics and the submit dialog can inflate later; null before
     * the view exists.
     */
    LayoutInflater inflater;
    private LinearLayout topicsLayout;
    private List<Integer> complimentColors;
    private String itemId;
    private GetTopicsForSessionTask topicsTask;
    private ScheduleItemList topics;
    private View submitButton;
    /**
     * Package-visible so QuestionDialogSubmitClickListener can store the running question task
     * here.
     */
    AddQuestionTask questionTask;
    private Event session;

    /**
     * Package-visible so the question submit listener can show it when a question is sent.
     */
    View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int editionId = getArguments().getInt("editionId");
        itemId = getArguments().getString("itemId");
        EditionService editionService = new EditionService(getActivity());
        SessionTopicService topicService = new SessionTopicService(getActivity());
        session = editionService.getEdition(editionId).findItem(itemId);
        // The stored topics are keyed by the session's identity, not by the itemId argument.
        topics = topicService.getTopic(editionId, session.getIdentity());

        // Three colours, chosen by list index modulo 3 when painting each question mark.
        complimentColors = Arrays.asList(
                new Integer[]{R.color.custom_compliment_1, R.color.custom_compliment_2, R.color.custom_compliment_3});
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTopics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.session_topics_fragment, container, false);
        topicsLayout = (LinearLayout) view.findViewById(R.id.topics);
        progressBar = view.findViewById(R.id.topics_progress_bar);
        submitButton = view.findViewById(R.id.submit_question);
        // Draws the topics loaded in onCreate right away, before the refresh started in onResume
        // completes.
        renderTopics(topicsLayout);
        setSubmitListener(session);
        return view;
    }

    /*
     * Renders the topics on a LinearLayout
     */
    private void renderTopics(LinearLayout layout) {
        // empty it
        layout.removeAllViews();
        // Walks from last to first, so rows appear in reverse list order; an empty list adds
        // nothing.
        for(int i=topics.size()-1; i >= 0; i--) {
            ScheduleItem scheduleItem = topics.get(i);
            View item = inflater.inflate(R.layout.session_topic, layout, false);
            TextView poster = (TextView) item.findViewById(R.id.poster);
            poster.setTypeface(FontLoader.robotoLight(getActivity()));
            TextView topic = (TextView) item.findViewById(R.id.title);
            topic.setTypeface(FontLoader.robotoLight(getActivity()));
            TextView timestamp = (TextView) item.findViewById(R.id.question_time);
            timestamp.setTypeface(FontLoader.robotoLight(getActivity()));

            topic.setText(scheduleItem.getTitle());
            poster.setText(scheduleItem.getAttendeeName());
            timestamp.setText(scheduleItem.getFormattedTime());

            // paint the question mark background
            LinearLayout questionMark = (LinearLayout) item.findViewById(R.id.question_mark_background);
            // The colour follows the list index, not the on-screen row: for five topics, indices
            // 4, 3, 2, 1, 0 give i % 3 = 1, 0, 2, 1, 0.
            questionMark.setBackgroundResource(complimentColors.get(i % 3));

            //adjust the spacing
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.setMargins(0, dpToPx(8), 0, 0);

            layout.addView(item);
        }
    }

    private void loadTopics() {
        // A refresh started by an earlier onResume or reload is asked to stop before a new one
        // begins.
        if(topicsTask != null) {
            // stop old task
            topicsTask.cancel(true);
        }
        topicsTask = new GetTopicsForSessionTask(getActivity(), this);
        // progressBar comes from onCreateView, which runs before onResume in the fragment
        // lifecycle.
        progressBar.setVisibility(View.VISIBLE);
        topicsTask.execute(itemId);
    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /*
     * Updates the questions if they are not the same.
     */
    public void updateTopics(ScheduleItemList updated) {
        // Compares with ScheduleItemList.equals; an unchanged result causes no redraw and no
        // toast.
        if(!this.topics.equals(updated)) {
            this.topics = updated;
            renderTopics(topicsLayout);
            Toast.makeText(getActivity(), "Questions Updated", Toast.LENGTH_SHORT).show();
        }
    }

    private void setSubmitListener(final Event session) {
        submitButton.setOnClickListener(new SubmitQuestionClickListener(this, session));
    }

    /**
     * The positive button opens phone-PIN login; Cancel only closes the dialog.
     */
    final void showSignInDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Sign in to ask questions during the session.").setTitle("Sign In");
        alertDialog.setPositiveButton("Sign In", new SignInDialogClickListener(this));
        alertDialog.setNegativeButton("Cancel", new SignInDialogCancelListener(this));
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Runs the same refresh as onResume.
     */
    public void reload() {
        loadTopics();
    }

    private int dpToPx(float dp) {
        // Turns density-independent pixels into pixels for this screen, e.g. 8dp at density 2.0
        // gives 16px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
