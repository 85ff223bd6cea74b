/*
 * Opens the question pager for the quiz on QuizActivity, with the quiz id as the intent data and
 * extras that tell it where to start.
 */
package io.aida.carrot.activities.quiz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.aida.carrot.faq.QuizAttempt;

class QuizClickListener implements View.OnClickListener {
    final QuizActivity activity;
    final boolean completed;
    final QuizAttempt result;

    QuizClickListener(QuizActivity activity, boolean completed, QuizAttempt result) {
        this.activity = activity;
        this.completed = completed;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The target class is given, so the intent is explicit and the action string only labels
        // it.
        Intent intent = new Intent("QUIZ_QUESTION_OPEN_ACTION", Uri.parse(String.valueOf(activity.quizId)), activity, QuizQuestionsActivity.class);
        intent.putExtra("isQuizCompleted", completed);
        if (result != null) {
            // A finished quiz is reviewed from the first question. An unfinished one resumes at
            // the first unanswered index, so three saved answers give index 3.
            intent.putExtra("startIndex", completed ? 0 : result.getAnswers().size());
            intent.putExtra("startTime", result.getStartTime().getTime());
        } else {
            // With no attempt, only this flag is sent, and QuizQuestionsActivity loads the attempt
            // and its start time itself.
            intent.putExtra("isQuizStarting", true);
        }
        activity.startActivity(intent);
    }
}
