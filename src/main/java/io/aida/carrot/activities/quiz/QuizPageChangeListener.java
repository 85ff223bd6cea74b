/*
 * When the user moves to a page in QuizQuestionsActivity's pager, refreshes the question fragment
 * shown on it.
 */
package io.aida.carrot.activities.quiz;

import android.support.v4.view.ViewPager;

import io.aida.carrot.activities.fragments.BaseRefreshFragment;

class QuizPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final QuizQuestionsActivity activity;

    QuizPageChangeListener(QuizQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Each page the adapter returns must be a BaseRefreshFragment, or this cast throws.
        BaseRefreshFragment fragment = (BaseRefreshFragment) activity.pagerAdapter.getItem(position);
        fragment.refresh();
    }
}
