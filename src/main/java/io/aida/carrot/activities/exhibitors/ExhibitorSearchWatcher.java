package io.aida.carrot.activities.exhibitors;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the exhibitor list by name once each edit is applied. The adapter is read on every edit
 * because a category filter or its clearing replaces it.
 */
class ExhibitorSearchWatcher implements TextWatcher {
    final ExhibitorsActivity activity;

    ExhibitorSearchWatcher(ExhibitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.adapter.getFilter().filter(s.toString());
    }
}
