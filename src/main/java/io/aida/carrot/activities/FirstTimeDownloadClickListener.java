/*
 * Wires the first download screen's retry button to startDownload, so each tap begins a fresh
 * attempt.
 */
package io.aida.carrot.activities;

import android.view.View;

/**
 * Retry: starts the download again.
 */
class FirstTimeDownloadClickListener implements View.OnClickListener {
    final FirstTimeDownloadActivity activity;

    FirstTimeDownloadClickListener(FirstTimeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startDownload();
    }
}
