/*
 * Handles a tap on a quiz option. It plays the correct-answer tone or vibrates, saves the choice,
 * marks it in the adapter and schedules the move to the next question. It relies on the fragment's
 * player, vibrator, handler and quizService, which QuizQuestionFragment sets up in onCreateView
 * and onResume.
 */
package io.aida.carrot.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import io.aida.carrot.adapters.QuizOptionsAdapter;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizOption;
import io.aida.carrot.faq.QuizQuestion;

class OptionClickListener implements AdapterView.OnItemClickListener {
    final QuizQuestionFragment fragment;
    final QuizQuestion question;
    final int editionId;
    final int quizId;
    final QuizOptionsAdapter optionsAdapter;
    final int numOfQuestions;

    OptionClickListener(QuizQuestionFragment fragment,
                        QuizQuestion question,
                        int editionId,
                        int quizId,
                        QuizOptionsAdapter optionsAdapter,
                        int numOfQuestions) {
        this.fragment = fragment;
        this.question = question;
        this.editionId = editionId;
        this.quizId = quizId;
        this.optionsAdapter = optionsAdapter;
        this.numOfQuestions = numOfQuestions;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // The adapter position indexes the question's option list directly, so the adapter must
        // list options in the same order.
        final QuizOption option = question.getOptions().get(position);
        // A correct option plays the tone only when audio focus is granted; a wrong option, or
        // refused focus, vibrates for 500 ms instead.
        if (option.isCorrect() && fragment.requestAudioFocus()) {
            fragment.player.start();
        } else {
            fragment.vibrator.vibrate(500);
        }

        final QuizAnswer answer = new QuizAnswer(question.getId(), option.getId());
        fragment.quizService.saveAnswer(editionId, quizId, answer);
        optionsAdapter.setSelectedAnswer(answer);
        optionsAdapter.notifyDataSetChanged();

        // The runnable is stored on the fragment so that onPause can cancel it; after 1500 ms it
        // either advances the pager or finishes the quiz.
        fragment.advanceRunnable = fragment.createAdvanceRunnable(fragment.questionIndex,
                numOfQuestions, quizId);
        fragment.handler.postDelayed(fragment.advanceRunnable, 1500);
    }
}
