/*
 * Receives the Facebook user profile after the sign-in activity's me request. It pulls the name
 * parts, email and profile id from the profile and starts a FacebookSignUpTask with the stored
 * event and edition. The activity is that task's callback.
 */
package io.aida.carrot.activities.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import io.aida.carrot.tasks.FacebookSignUpTask;
import io.aida.carrot.util.PrefsHelper;

class FacebookUserCallback implements Request.GraphUserCallback {
    final SocialSignInActivity activity;

    FacebookUserCallback(SocialSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphUser graphUser, Response response) {


        // A null user, for example from a failed request, starts no sign-up. Nothing is shown to
        // the user in that case.
        if (graphUser != null) {
            String firstName = graphUser.getFirstName();
            String middleName = graphUser.getMiddleName();
            String lastName = graphUser.getLastName();
            // The email comes from the profile's raw property map, fed by the email read
            // permission the activity requests. If the key is absent, null is passed on.
            String email = (String) graphUser.asMap().get("email");
            String profileId = graphUser.getId();

            new FacebookSignUpTask(PrefsHelper.getEvent(activity), PrefsHelper.getEdition
                    (activity), email, firstName, middleName, lastName, profileId, activity,
                    activity).execute(
                    new Object());

        }
    }
}
