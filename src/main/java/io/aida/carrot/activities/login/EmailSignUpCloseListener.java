/*
 * Click handler that finishes the email sign-up activity it was built with, which closes that
 * screen.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class EmailSignUpCloseListener implements View.OnClickListener {
    final EmailSignUpActivity activity;

    EmailSignUpCloseListener(EmailSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
