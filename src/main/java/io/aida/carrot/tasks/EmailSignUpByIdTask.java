/*
 * Signs up an attendee by email and first name for one event edition in the background, then hands
 * the SignUpResult to a ServiceResultCallback on the UI thread. Parameters passed to execute are
 * ignored, and every input comes from the constructor.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.util.NetworkChecker;

public class EmailSignUpByIdTask extends AsyncTask<Object,SignUpResult, SignUpResult> {

    private final String email;
    private final int eventId;
    private final int editionId;
    private ServiceResultCallback callback;
    private final AttendeeService userService;
    private Context context;
    private final String firstName;

    @Override
    protected SignUpResult doInBackground(Object... params) {
        return signUp(params);
    }

    @Override
    protected void onPostExecute(SignUpResult result) {
        this.onSignUpComplete(result);
    }

    /**
     * The context both builds AttendeeService and serves the connectivity check.
     */
    public EmailSignUpByIdTask(int eventId, int editionId, String email, String firstName, Context context, ServiceResultCallback callback) {
        this.context = context;
        this.callback = callback;
        userService = new AttendeeService(context);
        this.eventId = eventId;
        this.editionId = editionId;
        this.email = email;
        this.firstName = firstName;
    }

    protected SignUpResult signUp(Object... params) {
        // Stays null when offline or when the service throws, so the callback receives null in
        // both cases.
        SignUpResult success = null;
        try {
            if(NetworkChecker.getInstance(context).isOnline()) {
                success = userService.signUpWithEmail(eventId, editionId, email, firstName);
            }
        }
        catch (Exception e) {
            Log.e("EmailSignUp", "Error signing up", e);
        }

        return success;
    }

    /**
     * Exceptions from the callback are only logged, so failures must be handled inside onResult,
     * including a null result.
     */
    protected void onSignUpComplete(SignUpResult results) {
        try {
            this.callback.onResult(results);
        }
        catch(Exception e) {
            Log.e("EmailSignUp", "Error handling sign-up result", e);
        }
    }
}
