/*
 * Shows a dialog for a tapped booth with its name, floor and map area name. Visit opens the
 * exhibitor's detail screen through VisitClickListener, and the other button only closes the
 * dialog.
 */
package io.aida.carrot.activities.venuemap;

import android.app.AlertDialog;

import io.aida.carrot.faq.Exhibitor;

class BoothDialogRunnable implements Runnable {
    final MapTouchListener touchListener;
    final Exhibitor booth;

    BoothDialogRunnable(MapTouchListener touchListener, Exhibitor booth) {
        this.touchListener = touchListener;
        this.booth = booth;
    }

    @Override
    public void run() {
        // Uses the activity held by the touch listener as the dialog's context, so this must run
        // on that activity's UI thread.
        new AlertDialog.Builder(touchListener.activity)
                .setTitle(booth.getName())
                .setMessage("\nFloor : " + booth.getFloor() + "\nBooth : " + booth.getMap().getName())
                .setPositiveButton("Visit", new VisitClickListener(this))
                .setNegativeButton(android.R.string.no, new CancelClickListener(this))
                .show();
    }


}
