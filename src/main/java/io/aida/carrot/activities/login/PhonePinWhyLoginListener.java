/*
 * Click handler that explains why signing in is useful. It shows an alert dialog listing polls and
 * quizzes, connecting with colleagues and posting to the timeline.
 */
package io.aida.carrot.activities.login;

import android.app.AlertDialog;
import android.view.View;

class PhonePinWhyLoginListener implements View.OnClickListener {
    final PhonePinLoginActivity activity;

    PhonePinWhyLoginListener(PhonePinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new dialog is built on every click. OK is set as the negative button with a
        // WhyLoginDialogListener whose click does nothing, so tapping it just closes the dialog.
        new AlertDialog.Builder(activity).setTitle
                ("Why Login?")
                .setMessage("Please sign-in with phone number you provided to organizer. " +
                        "When you're signed in." +
                        "\nYou will be able to" +
                        "\nParticipate in Polls and Quizzes" +
                        "\nConnect with your colleagues" +
                        "\nPost messages to timeline")

                .setNegativeButton("OK", new WhyLoginDialogListener(this))
                .show();
    }
}
