/*
 * Receives the Facebook user from the batched me request and forwards the profile fields and
 * Facebook id to the attendee service for the current identity. It reaches the activity through
 * PostMessageCallback, then PostMessageClickListener, then TimelineActivity, and passes the event
 * and edition ids held there. Any exception on the way is logged and swallowed.
 */
package io.aida.carrot.activities.timeline;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import io.aida.carrot.faq.Attendee;
import io.aida.carrot.util.PrefsHelper;

class FbUserCallback implements Request.GraphUserCallback {
    final PostMessageCallback parent;

    FbUserCallback(PostMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // A null user skips the connect call without logging.
        if (user != null) {
            try {
                String firstName = user.getFirstName();
                String middleName = user.getMiddleName();
                String lastName = user.getLastName();
                // The email is read from the user's raw property map rather than through a getter.
                String email = (String) user.asMap().get("email");
                String fbId = user.getId();

                // parent.parent.activity is the TimelineActivity that opened the post dialog.
                String identity = PrefsHelper.getIdentity(parent.parent.activity);
                Attendee attendee = parent.parent.activity.attendeeService.getAttendee(identity);
                parent.parent.activity.attendeeService.connectFacebook(identity, attendee.getAuthenticationToken(), parent.parent.activity.eventId, parent.parent.activity.editionId, email, firstName, middleName, lastName, fbId, new FbConnectCallback(this));
            } catch (Exception e) {
                Log.e("Fb Connect", "Error when to send attendee fb connect information", e);
            }
        }
    }
}
