/*
 * Handles a tap on one quiz row. When no identity is stored, it shows the adapter's sign-in
 * dialog. Otherwise it starts QuizActivity with the action "QUIZ_OPEN_ACTION" and the quiz id as
 * the intent's data.
 */
package io.aida.carrot.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.aida.carrot.activities.quiz.QuizActivity;
import io.aida.carrot.faq.Quiz;
import io.aida.carrot.util.PrefsHelper;

class QuizClickListener implements View.OnClickListener {
    final QuizzesAdapter adapter;
    /**
     * Holds the Quiz object captured at bind time rather than a list position.
     */
    final Quiz quiz;

    QuizClickListener(QuizzesAdapter quizzesAdapter, Quiz quiz) {
        this.adapter = quizzesAdapter;
        this.quiz = quiz;
    }

    @Override
    public void onClick(View view) {
        String identity = PrefsHelper.getIdentity(adapter.activity);
        if(identity==null) {
            adapter.showSignInDialog();
        } else {
            // The id travels as the text of the data Uri, not as an extra. For example, quiz 12
            // becomes the Uri "12".
            Intent intent = new Intent("QUIZ_OPEN_ACTION", Uri.parse(String.valueOf(quiz.getId())), adapter.activity, QuizActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
