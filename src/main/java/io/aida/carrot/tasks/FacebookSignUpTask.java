package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.ServiceResultCallback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.util.NetworkChecker;

/**
 * Signs up an attendee for one event edition using a Facebook id and access token. Parameters
 * passed to execute are ignored. The result is null when offline or when the service throws.
 */
public class FacebookSignUpTask extends AsyncTask<Object,SignUpResult, SignUpResult> {

    private int eventId;
    private int editionId;
    private String facebookId;
    private String accessToken;
    private String email;
    private String name;
    private String avatarUrl;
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

    public FacebookSignUpTask(int eventId, int editionId, String facebookId, String accessToken, String email, String name, String avatarUrl, Context context, ServiceResultCallback callback) {
        this.context = context;
        this.callback = callback;
        userService = new AttendeeService(context);
        this.eventId=eventId;
        this.editionId=editionId;
        this.facebookId=facebookId;
        this.accessToken=accessToken;
        this.email=email;
        this.name=name;
        this.avatarUrl=avatarUrl;
    }

    /**
     * Email, name and avatar URL are forwarded unchanged, null or not.
     */
    protected SignUpResult signUp(Object... params) {
        SignUpResult success = null;
        try {
            if(NetworkChecker.getInstance(context).isOnline()) {
                success = userService.signUpWithFacebook(eventId, editionId, facebookId, accessToken, email, name, avatarUrl);
            }
        }
        catch(Exception e) {
            Log.e("FacebookSignUp", "Error signing up", e);
        }

        return success;
    }

    /**
     * Exceptions from the callback are swallowed without logging, so the callback must cope with a
     * null result on its own.
     */
    protected void onSignUpComplete(SignUpResult results) {
        try {
            this.callback.onResult(results);
        }
        catch(Exception e) {

        }
    }
}
