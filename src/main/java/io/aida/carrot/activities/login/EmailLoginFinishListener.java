/*
 * Click handler that finishes the email login activity it was built with, which closes that
 * screen.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class EmailLoginFinishListener implements View.OnClickListener {

    final EmailLoginActivity activity;

    EmailLoginFinishListener(EmailLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
