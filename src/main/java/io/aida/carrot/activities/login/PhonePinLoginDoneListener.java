/*
 * Done button handler for phone and pin login. It always opens the agenda activity class from
 * StoragePaths and then finishes the login activity, with no first-run check.
 */
package io.aida.carrot.activities.login;

import android.content.Intent;
import android.view.View;

import io.aida.carrot.util.StoragePaths;

class PhonePinLoginDoneListener implements View.OnClickListener {
    final PhonePinLoginActivity activity;

    PhonePinLoginDoneListener(PhonePinLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, StoragePaths.getAgendaActivityClass());
        activity.startActivity(intent);
        activity.finish();
    }
}
