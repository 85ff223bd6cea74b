package io.aida.carrot.activities;

import android.content.Intent;

import io.aida.carrot.services.EditionService;
import io.aida.carrot.util.PrefsHelper;

/**
 * Leaves the splash screen: to the first download while no edition is stored, else straight to
 * the image rotation.
 */
class SplashNavigationTask implements Runnable {
    final SplashActivity activity;

    SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (new EditionService(activity).getEdition(PrefsHelper.getEdition(activity)) == null) {
            activity.startActivity(new Intent(activity, FirstTimeDownloadActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ImageRotationActivity.class));
        }
        // finish() keeps Back from returning to the splash.
        activity.finish();
    }
}
