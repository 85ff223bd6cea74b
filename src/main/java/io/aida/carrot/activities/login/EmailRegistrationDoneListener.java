/*
 * Done button handler for email registration. On a first run it first opens the agenda activity
 * class given by StoragePaths. In every case it then finishes the registration activity.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.util.StoragePaths;

class EmailRegistrationDoneListener implements View.OnClickListener {
    final EmailRegistrationActivity activity;

    EmailRegistrationDoneListener(EmailRegistrationActivity activity) {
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
