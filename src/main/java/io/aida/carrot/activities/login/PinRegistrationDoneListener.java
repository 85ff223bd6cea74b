/*
 * Done button handler for email and pin registration. When firstRun is set it first starts the
 * agenda activity class from StoragePaths. In every case it then finishes the registration
 * activity.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.util.StoragePaths;

class PinRegistrationDoneListener implements View.OnClickListener {
    final EmailPinRegistrationActivity activity;

    PinRegistrationDoneListener(EmailPinRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstRun) {
            Intent intent = new Intent(activity, StoragePaths.getAgendaActivityClass());
            activity.startActivity(intent);
        }

        activity.finish();
    }
}
