/*
 * Drives the Facebook switch in the post dialog. Turning it on first makes sure an active session
 * holds public_profile and email, opening one if needed, and then asks for publish_actions.
 * Turning it off does nothing here. OpenSessionCallback continues after a new session opens, and
 * NewPermissionsCallback unchecks the switch on an error or a closed session.
 */
package io.aida.carrot.activities.timeline;

import android.view.View;
import android.widget.Switch;

import com.facebook.Session;

import java.util.Arrays;

class PublishSwitchListener implements View.OnClickListener {
    final TimelineActivity activity;
    final Switch switchView;

    PublishSwitchListener(TimelineActivity activity, Switch view) {
        this.activity = activity;
        switchView = view;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((Switch) view).isChecked();

        if (checked) {
            Session session = Session.getActiveSession();
            // A missing or closed session, or one lacking either read permission, goes through
            // login with both read permissions requested. Otherwise only a missing publish_actions
            // is requested.
            if (session == null || session.isClosed() || !(session.getPermissions().contains("public_profile") && session.getPermissions().contains("email"))) {
                Session.openActiveSession(activity, true, Arrays.asList("public_profile", "email"), new OpenSessionCallback(this));
            } else if (!session.getPermissions().contains("publish_actions")) {
                requestPublishPermissions();
            }
        }
    }

    /**
     * Reached only with an open session, either from onClick or from OpenSessionCallback. The
     * callback is added before the request so it sees the result.
     */
    void requestPublishPermissions() {
        Session session = Session.getActiveSession();
        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, Arrays.asList("publish_actions"));
        session.addCallback(new NewPermissionsCallback(this));
        session.requestNewPublishPermissions(newPermissionsRequest);
    }
}
