/*
 * Uploads ratings stored on the device to the server in the background, reading identity, token,
 * event, edition and device id from PrefsHelper and passing them to
 * AttendeeService.saveRatingsToCms. The Integer arguments are ignored, and being offline or
 * hitting any exception yields null. No onPostExecute is defined, so this class does not use the
 * returned feedback list.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.faq.SessionFeedback;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

import java.util.List;

public class SaveAttendeeSessionRatingTask extends AsyncTask<Integer, Void,  List<SessionFeedback>> {

	private Context context;
	private final AttendeeService sessionRatingService;

	public SaveAttendeeSessionRatingTask(Context context) {
		super();
		this.context = context;
		sessionRatingService = new AttendeeService(context);
	}

	@Override
	protected List<SessionFeedback> doInBackground(Integer... items) {
		try {
	        // The connectivity check comes first, so offline runs never read preferences or call
	        // the service.
	        if (!NetworkChecker.getInstance(context).isOnline()) {
	            return null;
	        } else {
	            //Try to save any local ratings to the cms
	        	Log.d("SaveAttendeeSessionRating","Trying to save Unsynced ratings");
	            String identity = PrefsHelper.getIdentity(context);
			    String token = PrefsHelper.getToken(context);
			    int eventId = PrefsHelper.getEvent(context);
			    int editionId = PrefsHelper.getEdition(context);
			    String deviceId = PrefsHelper.getDeviceId(context);
	            return this.sessionRatingService.saveRatingsToCms(identity,token,eventId,editionId,deviceId);
	        }
        } catch (Exception ex){
        	Log.e("SaveAttendeeSessionRating","error saving attendee ratings to cms",ex);
        	return null;
        }
	}
}
