package io.aida.carrot.activities.exhibitors;

import android.view.View;

import io.aida.carrot.adapters.ExhibitorAdapter;
import io.aida.carrot.tanishq.R;

/**
 * Removes a tag filter by showing this mode's exhibitor list again. The button then goes back to
 * FILTER.
 */
class ClearFilterClickListener implements View.OnClickListener {
    final ExhibitorsActivity activity;

    ClearFilterClickListener(ExhibitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // exhibitors must be replaced together with the adapter, because onItemClick indexes into
        // it.
        activity.exhibitors = activity.modeExhibitors;
        activity.adapter = new ExhibitorAdapter(activity, R.layout.exhibitors_item_layout, activity.exhibitors.copy());
        activity.listView.setAdapter(activity.adapter);
        activity.setFilterAction();
    }
}
