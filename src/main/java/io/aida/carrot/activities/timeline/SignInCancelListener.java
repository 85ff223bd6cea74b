/*
 * Cancel handler of the post sign-in prompt. Its empty body lets the dialog close without starting
 * login.
 */
package io.aida.carrot.activities.timeline;

import android.content.DialogInterface;

class SignInCancelListener implements DialogInterface.OnClickListener {
    final TimelineActivity activity;

    SignInCancelListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
