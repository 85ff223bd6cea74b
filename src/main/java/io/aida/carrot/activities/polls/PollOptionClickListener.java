/*
 * Handles a tap on a poll option. The first tap saves the chosen option id through PollService,
 * starts SavePollAnswersTask, highlights the row, plays the activity's sound and shows a thank-you
 * toast. Once an answer exists, whether from an earlier visit or from this tap, later taps return
 * at once.
 */
package io.aida.carrot.activities.polls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import io.aida.carrot.faq.Poll;
import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.tasks.SavePollAnswersTask;

import org.json.JSONArray;

class PollOptionClickListener implements AdapterView.OnItemClickListener {
    final PollActivity activity;
    final QuizAnswers response;
    final Poll poll;
    final int editionId;
    final int pollId;
    QuizAnswers answer;

    PollOptionClickListener(PollActivity activity, QuizAnswers response, Poll poll, int editionId, int pollId){
        this.activity = activity;
        this.response = response;
        this.poll = poll;
        this.editionId = editionId;
        this.pollId = pollId;
        // Starts from the stored answer, so an already answered poll accepts no new choice.
        this.answer = response;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(answer!=null) return;

        JSONArray options= new JSONArray();
        // The option's id, not its row position, is stored, wrapped in a one-element JSON array.
        options.put(poll.getOptions().get(position).getId());

        QuizAnswers answer = new QuizAnswers(editionId, pollId, 1, options);
        activity.pollService.savePollAnswer(editionId, pollId, answer);
        // Set before notifyDataSetChanged so the repaint highlights the new row.
        activity.optionAdapter.selectedPosition=position;
        new SavePollAnswersTask(activity).execute();
        activity.optionAdapter.notifyDataSetChanged();
        // Assigned last, so the null check at the top blocks every following tap.
        this.answer = answer;
        // Uses the player PollActivity creates in onResume.
        activity.player.start();
        Toast.makeText(activity, "Thank you for your response.", Toast.LENGTH_SHORT).show();
    }
}
