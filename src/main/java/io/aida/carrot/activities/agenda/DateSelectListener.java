/*
 * Day-spinner listener. It maps the chosen position to a date, stores it on the activity and shows
 * that date's agenda with the current group.
 */
package io.aida.carrot.activities.agenda;

import android.view.View;
import android.widget.AdapterView;

import java.util.Date;
import java.util.List;

class DateSelectListener implements AdapterView.OnItemSelectedListener {
	final AgendasPagerActivity activity;
	final List<Date> dates;

	DateSelectListener(AgendasPagerActivity activity, List<Date> dates) {
		this.activity = activity;
		this.dates = dates;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i indexes the list the day adapter was built from, so both lists must stay in
		// the same order.
		activity.selectedDate = dates.get(i);
		activity.showAgenda(activity.selectedDate, activity.selectedGroup);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
