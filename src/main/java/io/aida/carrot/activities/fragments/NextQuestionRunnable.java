/*
 * Delayed step that runs after a quiz answer. It moves the quiz pager to the next question, or, on
 * the last question, deletes the quiz's saved answers and closes the activity.
 */
package io.aida.carrot.activities.fragments;

import android.support.v4.view.ViewPager;

import io.aida.carrot.tanishq.R;

class NextQuestionRunnable implements Runnable {
    final QuizQuestionFragment fragment;
    final int numOfQuestions;
    final int questionIndex;
    final int quizId;

    NextQuestionRunnable(QuizQuestionFragment fragment, int numOfQuestions, int questionIndex, int quizId) {
        this.fragment = fragment;
        this.numOfQuestions = numOfQuestions;
        this.questionIndex = questionIndex;
        this.quizId = quizId;
    }

    @Override
    public void run() {
        // Does nothing if the fragment was detached during the delay.
        if (fragment.getActivity() != null) {
            final ViewPager pager = (ViewPager) fragment.getActivity().findViewById(R.id.quiz_question_pager);
            // questionIndex is zero-based: with 5 questions, index 4 gives 5 == 4 + 1, so it is
            // the last question.
            final boolean isLastQuestion = numOfQuestions == questionIndex + 1;
            if (isLastQuestion) {
                fragment.quizService.deleteAnswers(quizId);
                fragment.getActivity().finish();
            } else {
                pager.setCurrentItem(questionIndex + 1);
            }
        }
    }
}
