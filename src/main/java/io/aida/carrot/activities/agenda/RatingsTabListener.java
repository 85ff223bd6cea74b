/*
 * Switches SessionActivity to the Ratings tab unless it is already current. It first colours the
 * tab's selection marker with the secondary colour.
 */
package io.aida.carrot.activities.agenda;

import android.view.View;

import io.aida.carrot.tanishq.R;

class RatingsTabListener implements View.OnClickListener {
	final SessionActivity activity;

	RatingsTabListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.currentTab.equals(SessionTab.Ratings)) {
			activity.ratingsTab.findViewById(R.id.rating_selected).setBackgroundColor(activity.getResources().getColor(R.color.custom_secondary_color));
			activity.showTab(SessionTab.Ratings);
		}
	}
}
