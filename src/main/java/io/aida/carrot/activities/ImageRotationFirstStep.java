package io.aida.carrot.activities;

import android.content.Intent;
import android.widget.ImageView;

import io.aida.carrot.util.StoragePaths;

/**
 * custom_splash1 is the only splash image, so the first step ends the rotation: it opens the
 * agenda and finishes the rotation screen.
 */
class ImageRotationFirstStep implements Runnable {
    final ImageRotationActivity activity;
    final ImageView imageView;

    ImageRotationFirstStep(ImageRotationActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, StoragePaths.getAgendaActivityClass()));
        activity.finish();
    }
}
