package io.aida.carrot.activities.agenda;

import android.graphics.Color;
import android.view.View;

import io.aida.carrot.tanishq.R;

/**
 * The counterpart of RatingsTabListener: acts only when another tab is showing, clears the
 * rating_selected highlight, then switches. currentTab must already be set.
 */
class QuestionsTabListener implements View.OnClickListener {
	final SessionActivity activity;

	QuestionsTabListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.currentTab.equals(SessionTab.Questions)) {
			activity.ratingsTab.findViewById(R.id.rating_selected).setBackgroundColor(Color.TRANSPARENT);
			activity.showTab(SessionTab.Questions);
		}
	}
}
