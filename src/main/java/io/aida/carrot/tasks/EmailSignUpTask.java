package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.util.NetworkChecker;

/**
 * Authenticates by email and pin for one event. Parameters passed to execute are ignored. The
 * result is null when offline or when the call throws.
 */
public class EmailSignUpTask extends AsyncTask<Object,SignUpResult, SignUpResult> {

    private final String email;
    private final int eventId;
    private ServiceResultCallback callback;
    private final AttendeeService userService;
    private Context context;
    private String pin;

    @Override
    protected SignUpResult doInBackground(Object... params) {
        return signUp(params);
    }

    @Override
    protected void onPostExecute(SignUpResult result) {
        this.onSignUpComplete(result);
    }

    public EmailSignUpTask(int eventId, String email, String pin, Context context, ServiceResultCallback callback) {
        this.pin = pin;
        this.context = context;
        this.callback = callback;
        userService = new AttendeeService(context);
        this.eventId = eventId;
        this.email = email;
    }

    /**
     * The callback receives this value as is, including null.
     */
    protected SignUpResult signUp(Object... params) {
        SignUpResult success = null;
        try {
            if(NetworkChecker.getInstance(context).isOnline()) {
                success = userService.authenticateByEmail(eventId, email, pin);
            }
        }
        catch(Exception e) {
            Log.e("EmailSignUp", "Error signing up", e);
        }

        return success;
    }

    /**
     * Exceptions thrown by the callback are only logged, so the callback must handle a null
     * result itself.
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
