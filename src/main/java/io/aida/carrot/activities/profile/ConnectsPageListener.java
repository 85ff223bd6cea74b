package io.aida.carrot.activities.profile;

import android.support.v4.view.cw;

import io.aida.carrot.activities.fragments.TitledFragment;

class ConnectsPageListener extends cw {
	
	final ConnectsActivity activity;
	
	ConnectsPageListener(final ConnectsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The fragment at this position must be a TitledFragment, or the cast throws.
	 */
	@Override
	public void a(final int position) {
		((TitledFragment) activity.pagerAdapter.a(position)).refresh();
	}
	
}
