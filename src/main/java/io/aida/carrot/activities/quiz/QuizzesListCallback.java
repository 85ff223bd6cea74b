/*
 * Takes a quiz list, sorts it newest first in place and pushes it into QuizzesActivity's adapter.
 */
package io.aida.carrot.activities.quiz;

import io.aida.carrot.faq.Quiz;
import io.aida.carrot.util.ResultCallback;

import java.util.Collections;
import java.util.List;

class QuizzesListCallback extends ResultCallback<List<Quiz>> {
    final QuizzesActivity activity;

    QuizzesListCallback(QuizzesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<Quiz> quizzes) {
        // Sorts the list passed in, in place, and that same list object then goes to the adapter.
        Collections.sort(quizzes, new QuizDateComparator(this));
        activity.adapter.setQuizzes(quizzes);
        activity.adapter.notifyDataSetChanged();
    }
}
