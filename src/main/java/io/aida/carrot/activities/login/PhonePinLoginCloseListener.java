/*
 * Click handler that finishes the phone and pin login activity it was built with, which closes
 * that screen.
 */
package io.aida.carrot.activities.login;

import android.view.View;

class PhonePinLoginCloseListener implements View.OnClickListener {
    final PhonePinLoginActivity activity;

    PhonePinLoginCloseListener(PhonePinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
