/*
 * Watches the session after publish permission is requested. It turns the Facebook switch back off
 * when an exception arrives or the session is not open.
 */
package io.aida.carrot.activities.timeline;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class NewPermissionsCallback implements Session.StatusCallback {
    final PublishSwitchListener parent;

    NewPermissionsCallback(PublishSwitchListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Removed first, so this runs once and stays off the session for later state changes.
        session.removeCallback(this);
        if (exception != null) {
            Log.e("FB", "error", exception);
            parent.switchView.setChecked(false);
        } else if (!state.isOpened()) {
            Log.e("FB", "Session is closed", null);
            parent.switchView.setChecked(false);
        }
    }
}
