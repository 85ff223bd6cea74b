/*
 * Starts ExhibitorCategoriesActivity for a result when the FILTER button is tapped. It passes the
 * activity's categoryRequestCode so that ExhibitorsActivity.onActivityResult can apply the chosen
 * tag.
 */
package io.aida.carrot.activities.exhibitors;

import android.content.Intent;
import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final ExhibitorsActivity activity;

    FilterClickListener(ExhibitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ExhibitorCategoriesActivity.class);
        activity.startActivityForResult(intent, activity.categoryRequestCode);
    }
}
