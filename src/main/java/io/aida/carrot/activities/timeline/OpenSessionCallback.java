/*
 * Follows the session opened for read permissions. Once the session leaves OPENING, this unhooks
 * itself and then unchecks the switch on an error or a closed session, or asks for publish
 * permission.
 */
package io.aida.carrot.activities.timeline;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class OpenSessionCallback implements Session.StatusCallback {
    final PublishSwitchListener parent;

    OpenSessionCallback(PublishSwitchListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Intermediate OPENING updates are ignored, which keeps the callback attached until the
        // outcome is known.
        if (!state.equals(SessionState.OPENING)) {
            session.removeCallback(this);
            if (exception != null) {
                Log.e("FB", "error", exception);
                parent.switchView.setChecked(false);
            } else if (!state.isOpened()) {
                Log.e("FB", "Session is closed", null);
                parent.switchView.setChecked(false);
            } else {
                parent.requestPublishPermissions();
            }
        }
    }
}
