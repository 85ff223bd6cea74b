/*
 * Delayed task that makes the quiz question's options list visible; QuizQuestionFragment.refresh()
 * posts it and onPause cancels it.
 */
package io.aida.carrot.activities.fragments;

import android.view.View;

class ShowOptionsRunnable implements Runnable {
    final QuizQuestionFragment fragment;

    ShowOptionsRunnable(QuizQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.optionsList.setVisibility(View.VISIBLE);
    }
}
