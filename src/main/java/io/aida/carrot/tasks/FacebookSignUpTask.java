/*
 * Runs the Facebook sign-up call off the UI thread and delivers its SignUpResult to a
 * ServiceResultCallback in onPostExecute. The constructor stores every input and builds
 * AttendeeService from the context, which also serves the connectivity check.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.util.NetworkChecker;

/**
 * Signs up an attendee for one event edition using the Facebook email, names and id. Parameters
 * passed to execute are ignored. The result is null when offline or when the service throws.
 */
public class FacebookSignUpTask extends AsyncTask<Object,SignUpResult, SignUpResult> {

    private int eventId;
    private int editionId;
    private String email;
    private String firstName;
    private String middleName;
    private String lastName;
    private String facebookId;
    private ServiceResultCallback callback;
    private AttendeeService userService;
    private Context context;


    @Override
    protected SignUpResult doInBackground(Object... params) {
        return signUp(params);
    }

    @Override
    protected void onPostExecute(SignUpResult result) {
        this.onSignUpComplete(result);
    }

    /**
     * Email, then first, middle and last name, then the Facebook id are all strings, so swapped
     * arguments still compile.
     */
    public FacebookSignUpTask(int eventId, int editionId, String email, String firstName, String middleName, String lastName, String facebookId, Context context, ServiceResultCallback callback) {
        this.context = context;
        this.callback = callback;
        userService = new AttendeeService(context);
        this.eventId=eventId;
        this.editionId=editionId;
        this.email=email;
        this.firstName=firstName;
        this.middleName=middleName;
        this.lastName=lastName;
        this.facebookId=facebookId;
    }

    /**
     * Email, names and Facebook id are forwarded unchanged, null or not.
     */
    protected SignUpResult signUp(Object... params) {
        SignUpResult success = null;
        try {
            if(NetworkChecker.getInstance(context).isOnline()) {
                success = userService.signUpWithFacebook(eventId, editionId, email, firstName, middleName, lastName, facebookId);
            }
        }
        catch(Exception e) {
            Log.e("FacebookSignUp", "Error signing up", e);
        }

        return success;
    }

    /**
     * Any exception from the callback is caught and discarded without logging. Errors and a null
     * result must therefore be handled inside onResult.
     */
    protected void onSignUpComplete(SignUpResult results) {
        try {
            this.callback.onResult(results);
        }
        catch(Exception e) {

        }
    }
}
