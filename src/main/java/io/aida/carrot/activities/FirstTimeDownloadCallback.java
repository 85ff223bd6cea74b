/*
 * Relays the result of the first edition download to FirstTimeDownloadActivity, which picks its
 * complete or failed state.
 */
package io.aida.carrot.activities;

import io.aida.carrot.faq.Event2;
import io.aida.carrot.util.ResultCallback;

/**
 * A fetched event completes the first download; none means it failed.
 */
class FirstTimeDownloadCallback extends ResultCallback<Event2> {
    final FirstTimeDownloadActivity activity;

    FirstTimeDownloadCallback(FirstTimeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Event2 event) {
        // A null event is the only failure signal this callback receives.
        if (event != null) {
            activity.onDownloadComplete();
        } else {
            activity.onDownloadFailed();
        }
    }
}
