/*
 * Pager adapter with two fixed pages, a connect page then a requests page, whose titles come from
 * the fragments themselves.
 */
package io.aida.carrot.activities.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import io.aida.carrot.activities.fragments.ConnectFragment;
import io.aida.carrot.activities.fragments.RequestsFragment;
import io.aida.carrot.activities.fragments.TitledFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Both fragments are built once with the adapter, so getItem returns the same instances each
	 * time; a position outside 0..1 throws ArrayIndexOutOfBoundsException.
	 */
	private final TitledFragment[] pages = new TitledFragment[] {new ConnectFragment(), new RequestsFragment()};
	
	public ProfilePagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public CharSequence getPageTitle(final int pos) {
		return pages[pos].getTitle();
	}

	@Override
	public Fragment getItem(final int pos) {
		return pages[pos];
	}

	@Override
	public int getCount() {
		return pages.length;
	}
}
