/*
 * Refreshes each connects page when it is selected, by casting the adapter's item at that position
 * to TitledFragment; any other fragment type there throws ClassCastException.
 */
package io.aida.carrot.activities.profile;

import android.support.v4.view.ViewPager;

import io.aida.carrot.activities.fragments.TitledFragment;

class ConnectsPageListener extends ViewPager.SimpleOnPageChangeListener {
	
	final ConnectsActivity activity;
	
	ConnectsPageListener(final ConnectsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(final int position) {
		((TitledFragment) activity.pagerAdapter.getItem(position)).refresh();
	}
	
}
