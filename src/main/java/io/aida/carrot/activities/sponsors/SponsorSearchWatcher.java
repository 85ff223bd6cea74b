package io.aida.carrot.activities.sponsors;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the sponsor list by the search text once each edit is applied.
 */
class SponsorSearchWatcher implements TextWatcher {
    final SponsorsActivity activity;

    SponsorSearchWatcher(SponsorsActivity activity) {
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
