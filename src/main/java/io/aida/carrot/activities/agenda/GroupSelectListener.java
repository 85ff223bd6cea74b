/*
 * Group-spinner listener. It stores the chosen group on the activity and shows that group's agenda
 * for the current date.
 */
package io.aida.carrot.activities.agenda;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class GroupSelectListener implements AdapterView.OnItemSelectedListener {
	final AgendasPagerActivity activity;
	final List<String> groups;

	GroupSelectListener(AgendasPagerActivity activity, List<String> groups) {
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Position i indexes the full category list that the group adapter was built from.
		activity.selectedGroup = groups.get(i);
		activity.showAgenda(activity.selectedDate, activity.selectedGroup);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
