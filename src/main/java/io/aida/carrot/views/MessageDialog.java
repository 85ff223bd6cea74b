package io.aida.carrot.views;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain failure dialog: the message under the app's "Ouch" title, with OK to dismiss.
 */
public class MessageDialog {

    public void show(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Ouch")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
