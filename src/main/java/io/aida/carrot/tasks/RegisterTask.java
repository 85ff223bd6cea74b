/*
 * Posts login credentials as JSON to the event's attendee auth endpoint, then on the main thread
 * hides the progress view of the registration screen and either stores the returned attendee or
 * shows an error dialog. doInBackground packs the HTTP status code and body into a map keyed by
 * string resources. A status of exactly "200" counts as success: the attendee is saved, the agenda
 * screen is optionally started and the activity is finished.
 */
package io.aida.carrot.tasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.login.EmailPinRegistrationActivity;
import io.aida.carrot.activities.login.EmailRegistrationActivity;
import io.aida.carrot.activities.login.PhoneRegistrationActivity;
import io.aida.carrot.auth.credentials.Credentials;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.HttpHelper;
import io.aida.carrot.util.JsonHelper;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;
import io.aida.carrot.views.MessageDialog;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<Credentials, Void,  HashMap<String, String>> {
	/**
	 * Must be the registration activity that matches registrationType, because
	 * updateRegistrationUi casts it to that class.
	 */
	private final Activity activity;
	private AttendeeService registrationService;
	/**
	 * Static, so it is shared by all instances; this class only resets it to false, in the finally
	 * block of doInBackground, which clears it before onPostExecute runs.
	 */
	public static boolean inProgress = false;
	private final RegistrationType registrationType;
	private final boolean startActivityOnSuccess;
	

	public RegisterTask(Activity activity, RegistrationType registrationType, boolean startActivityOnSuccess) {
		super();
		this.registrationType = registrationType;
		this.startActivityOnSuccess = startActivityOnSuccess;
		this.activity = activity;
		registrationService = new AttendeeService(activity);
	}

	@Override
	protected HashMap<String,String> doInBackground(Credentials... credentials) {
		HashMap<String,String> results = new HashMap<String,String>();
		
		try {
	        // The event id is formatted into the path with %s; for example, event 12 gives
	        // /events/12/attendees/auth.json.
	        String url = "https://events.example" + String.format("/events/%s/attendees/auth.json",
	        		PrefsHelper.getEvent(this.activity));
	        // Only the first Credentials argument is sent; calling with none throws, the error is
	        // logged, and the empty map is returned.
	        String data = credentials[0].toJson();
	        Log.d("Register", "Logging in to URL :"+url);
	        HttpResponse res = HttpHelper.post(url, data, null);
	  	    // With a null response or any exception the map stays empty, which both result
	  	    // handlers treat as failure.
	  	    if (res != null) {
	  	    	results.put(activity.getString(R.string.status_code),
	  	    			Integer.toString(res.getStatusLine().getStatusCode()));
	  	    	results.put(activity.getString(R.string.response_string),
	  	    			EntityUtils.toString(res.getEntity(), activity.getString(R.string.utf_encoding)));
	  	    }
		} catch (Exception e) {
			Log.e("Register","Error while trying to log in",e);
		} finally {
			RegisterTask.inProgress = false;
		}
		
		return results;
	}

	@Override
    protected void onPostExecute(HashMap<String,String> result) {
	    onLoginResult(result);
	}

	protected void onLoginResult(HashMap<String,String> result) {
		// The UI update runs first, so progress is hidden before handleSuccess may finish the
		// activity.
		updateRegistrationUi(result);
		handleSuccess(result);
    }

	private void handleSuccess(HashMap<String, String> result) {
		if (result != null && result.get(activity.getString(R.string.status_code)) != null &&
				result.get(activity.getString(R.string.status_code)).toString().equals("200")){
			  try {
				  JSONObject attendeeJsonObject = new JSONObject(result.get(activity.getString(R.string.response_string)));

				  // Only id, names, phone, email and authentication token are taken from the
				  // response; every other argument is an empty string.
				  registrationService.saveAttendee(JsonHelper.getString(attendeeJsonObject,"id"),
						  JsonHelper.getString(attendeeJsonObject,"first_name"), 
						  JsonHelper.getString(attendeeJsonObject,"last_name"), "", "","",
						  JsonHelper.getString(attendeeJsonObject,"phone"),
						  JsonHelper.getString(attendeeJsonObject,"email"),
						  JsonHelper.getString(attendeeJsonObject,"authentication_token"),
						  "","","","","","");

				  if (this.startActivityOnSuccess){
			    	Intent agendaActivity = new Intent(activity,StoragePaths.getAgendaActivityClass());
			    	activity.startActivity(agendaActivity);
				  }
			    	
				  // On success the activity is finished whether or not the agenda screen was
				  // started.
				  activity.finish();
			  } catch (Exception e){
				  Log.e("Register","Error while trying to process a successful Register",e);
				 	e.printStackTrace();
				  // A parse or save failure after a 200 shows the same dialog as a failed request.
				  new MessageDialog().show(activity, " ");
			  }
		  } 
	}

	private void updateRegistrationUi(HashMap<String, String> result) {
		// Every type other than mobile and email_pin, including mobile_pin, is cast to
		// EmailRegistrationActivity.
		if (this.registrationType.equals(RegistrationType.mobile)) {
			((PhoneRegistrationActivity)activity).hideProgress();	
		} else if (this.registrationType.equals(RegistrationType.email_pin)) {
			((EmailPinRegistrationActivity)activity).hideProgress();
		} else {
			((EmailRegistrationActivity)activity).hideProgress();
		}
		
		// doInBackground never returns null, so failure here means a missing or non-"200" status
		// code.
		if (result == null || result.get(activity.getString(R.string.status_code)) == null || 
				  !result.get(activity.getString(R.string.status_code)).toString().equals("200")){
			MessageDialog dialog = new MessageDialog();
			dialog.show(activity, " ");
		} 
	}
}
