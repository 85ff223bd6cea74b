/*
 * Runs a phone-and-pin sign-up off the main thread and hands the outcome to a
 * ServiceResultCallback. doInBackground checks connectivity first and only then calls the attendee
 * service. onPostExecute forwards whatever came back to onSignUpResult, which invokes the listener
 * on the main thread.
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
 * Sends the phone and pin through AttendeeService.authenticateByPhone with the event id. The
 * task's own arguments are ignored.
 */
public class EmailSignUpTask2 extends AsyncTask<Object,Object,SignUpResult>{
    private String pin;
    private Context context;
    private ServiceResultCallback listener;
	private final AttendeeService signUpService;
	private final String phone;
	private final int eventId;

    public EmailSignUpTask2(int eventId, String phone, String pin, Context context, ServiceResultCallback listener) {
		this.pin = pin;
		this.context = context;
		this.listener = listener;
		// The service is built once from the context at construction, so every run of this task
		// uses the same AttendeeService instance.
		signUpService = new AttendeeService(context);
		this.eventId = eventId;
		this.phone = phone;
	}

	@Override
	protected SignUpResult doInBackground(Object... objects) {
        try {
            // Offline is tested before any request, so no network call is attempted without a
            // connection.
            if (!NetworkChecker.getInstance(context).isOnline()) {
                return null;
            } else {
                return signUpService.authenticateByPhone(eventId, this.phone, this.pin);
            }
        } catch (Exception e){
            Log.e("EmailSignUp","Error signing up",e);
            return null;
        }
	}
    @Override
    protected void onPostExecute(SignUpResult result) {
        onSignUpResult(result);
    }

    /**
     * Reached only through onPostExecute, so the listener is always called on the main thread,
     * including with a null result.
     */
    protected void onSignUpResult(SignUpResult result) {
        try {
            // Receives null on offline or error. Any exception the listener throws is only
            // logged.
            this.listener.onResult(result);
        } catch (Exception ex){
            Log.e("EmailSignUp", "Error handling sign-up result", ex);
        }
    }

}
