/*
 * Click handler that takes no action, so clicks on its view stop there.
 */
package io.aida.carrot.activities.agenda;

import android.view.View;

class PagerClickListener implements View.OnClickListener {

	final AgendasPagerActivity activity;

	PagerClickListener(AgendasPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

	}
}
