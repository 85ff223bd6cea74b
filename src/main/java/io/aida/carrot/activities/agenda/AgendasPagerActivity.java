/*
 * Shows the agenda for one date and one group, both picked from spinners in a right-hand drawer.
 * onCreate reads the edition id from preferences, binds the drawer views, subscribes to push
 * channels and then calls setupDrawer, which builds both spinner lists from the edition. If the
 * signed-in attendee has a first tag, the group choice is hidden and only days with items for that
 * tag are offered. The spinner listeners write selectedDate or selectedGroup back into this
 * activity and call showAgenda, which keeps one AgendaDayFragment per date and group pair. The
 * options menu item opens or closes the drawer.
 */
package io.aida.carrot.activities.agenda;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import io.aida.carrot.activities.NavigationMenuActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.PushChannelService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgendasPagerActivity extends NavigationMenuActivity {

	/**
	 * The fragment now visible in R.id.agenda; showAgenda hides it before showing the next one.
	 */
	private Fragment currentFragment;
	private int editionId;
	private EditionService dataService;
	private FragmentManager fragmentManager;

	private DrawerLayout rightDrawerLayout;
	private Spinner daySpinner;
	private FrameLayout rightDrawer;
	private Spinner groupSpinner;
	private View groupSection;

	/**
	 * Package-private so DateSelectListener can write it. It holds the current time until
	 * setupDrawer picks the first listed day.
	 */
	Date selectedDate = new Date();

	/**
	 * Package-private so GroupSelectListener can write it. It stays empty when the edition has no
	 * categories and the attendee has no tag.
	 */
	String selectedGroup = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setupContent(savedInstanceState, R.layout.agenda_pager);

		editionId = PrefsHelper.getEdition(this);
		dataService = new EditionService(this);

		fragmentManager = getFragmentManager();

		rightDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_right);
		rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);
		groupSection = findViewById(R.id.group_section);
		rightDrawer.setSoundEffectsEnabled(false);
		// consume clicks on the drawer background
		rightDrawer.setOnClickListener(new PagerClickListener(this));
		daySpinner = (Spinner) rightDrawerLayout.findViewById(R.id.agenda_days);
		groupSpinner = (Spinner) rightDrawerLayout.findViewById(R.id.agenda_groups);

		new PushChannelService(this).subscribeToChannels();

		// Runs last because it fills daySpinner and groupSpinner and may hide groupSection, all
		// bound above.
		setupDrawer();
	}

	private void setupDrawer() {
		Edition edition = dataService.getEdition(editionId);

		List<Date> days = edition.getTimeline().getDates();
		List<String> groups = edition.getCategoryNames();

		// The first category is the default group until the attendee's tag or a spinner choice
		// replaces it.
		if (!groups.isEmpty()) {
			selectedGroup = groups.get(0);
		}

		// A signed-in attendee with a non-empty first tag is locked to that group. Days are kept
		// only if that group has items on them, so days Mon, Tue and Wed with items only on Tue
		// leave just Tue.
		String id = PrefsHelper.getIdentity(this);
		if (id != null) {
			String group = new AttendeeService(this).getAttendee(id).getFirstTag();
			if (!group.isEmpty()) {
				groupSection.setVisibility(View.GONE);
				selectedGroup = group;
				List<Date> groupDays = new ArrayList<>();
				for (Date day : days) {
					if (!edition.getItemsOn(day, group).isEmpty()) {
						groupDays.add(day);
					}
				}
				days = groupDays;
			}
		}

		// With no days, selectedDate keeps its initial value.
		if (!days.isEmpty()) {
			selectedDate = days.get(0);
		}

		String[] dateStrings = new String[days.size()];
		for (int index = 0; index < days.size(); index++) {
			Date date = days.get(index);
			// Entry i is built from days.get(i), so spinner positions line up with the list given
			// to DateSelectListener below.
			dateStrings[index] = new SimpleDateFormat("dd / MM / yyyy").format(date);
		}
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(this, R.layout.agenda_days_item, dateStrings);
		daySpinner.setAdapter(dateAdapter);

		String[] groupStrings = new String[groups.size()];
		for (int index = 0; index < groups.size(); index++) {
			groupStrings[index] = groups.get(index);
		}
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(this, R.layout.agenda_days_item, groupStrings);
		groupSpinner.setAdapter(groupAdapter);

		// Both listeners get the same lists as their adapters, so a spinner position indexes the
		// right entry. A Spinner also reports its first selection once laid out, which shows the
		// first agenda.
		daySpinner.setOnItemSelectedListener(new DateSelectListener(this, days));

		groupSpinner.setOnItemSelectedListener(new GroupSelectListener(this, groups));
	}

	/**
	 * Each fragment is tagged with Date.toString() plus ":" plus the group. Choosing a pair again
	 * shows the kept fragment instead of rebuilding it. The tag includes the time of day, so two
	 * Dates on the same day but at different times get different fragments.
	 */
	void showAgenda(Date date, String group) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}

		Fragment fragment = fragmentManager.findFragmentByTag(date + ":" + group);
		if (fragment != null) {
			ft.show(fragment);
			currentFragment = fragment;
		} else {
			Log.d("AgendaPagerActivity", "NEW FRAGMENT");
			AgendaDayFragment dayFragment = new AgendaDayFragment();

			Bundle args = new Bundle();
			args.putLong("day", date.getTime());
			args.putString("group", group);
			args.putInt("editionId", editionId);
			dayFragment.setArguments(args);

			ft.add(R.id.agenda, dayFragment, date + ":" + group);
			currentFragment = dayFragment;
		}

		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val;
		// The options item opens or closes the drawer and consumes the event. Every other item
		// goes to the superclass.
		switch (item.getItemId()) {
			case R.id.options:
				if (rightDrawerLayout.isDrawerOpen(rightDrawer)) {
					rightDrawerLayout.closeDrawer(rightDrawer);
				} else {
					rightDrawerLayout.openDrawer(rightDrawer);
				}
				val = true;
				break;
			default:
				val = super.onOptionsItemSelected(item);
				break;
		}
		return val;
	}

	@Override
	protected String getActionBarTitle() {
		return "Agenda";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.agenda_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

}
