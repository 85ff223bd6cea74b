package io.aida.carrot.activities.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.u;

import io.aida.carrot.activities.fragments.ConnectFragment;
import io.aida.carrot.activities.fragments.RequestsFragment;
import io.aida.carrot.activities.fragments.TitledFragment;

public class ProfilePagerAdapter extends ac {
	/**
	 * Both pages are created once with the adapter. Positions index this array directly, so only 0
	 * and 1 are valid.
	 */
	private final TitledFragment[] pages = new TitledFragment[] {new ConnectFragment(), new RequestsFragment()};
	
	public ProfilePagerAdapter(u fm) {
		super(fm);
	}
	
	@Override
	public CharSequence c(final int pos) {
		return pages[pos].getTitle();
	}

	@Override
	public Fragment a(final int pos) {
		return pages[pos];
	}

	@Override
	public int b() {
		return pages.length;
	}
}
