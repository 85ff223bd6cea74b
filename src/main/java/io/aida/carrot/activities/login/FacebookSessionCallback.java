/*
 * Passes Facebook SDK session status changes to the sign-in activity. The session, the state and
 * any exception go unchanged to handleSessionState.
 */
package io.aida.carrot.activities.login;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final SocialSignInActivity activity;

    FacebookSessionCallback(SocialSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        activity.handleSessionState(session, state, exception);
    }
}
