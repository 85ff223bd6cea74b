package io.aida.carrot.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import io.aida.carrot.util.PrefsHelper;

/**
 * Picking an edition makes it the stored edition and returns RESULT_OK, on which the caller
 * re-reads the edition (TimelineActivity, request 111). Top screens download it on resume.
 */
class EditionClickListener implements AdapterView.OnItemClickListener {
    final EditionsActivity activity;

    EditionClickListener(EditionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PrefsHelper.setEdition(activity.event.getEditions().get(position).getId(), activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
