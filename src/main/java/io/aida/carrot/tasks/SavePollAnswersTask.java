/*
 * Sends poll answers stored on the device to the server in the background, using identity, token,
 * event, edition and device id read from PrefsHelper. The Integer arguments are ignored, and being
 * offline or hitting any exception yields null. No onPostExecute is defined, so the list of
 * answers returned is not used by this class.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.services.PollService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

import java.util.List;

public class SavePollAnswersTask extends AsyncTask<Integer, Void,  List<QuizAnswers>> {

	private Context context;
	private final PollService pollAnswerService;

	public SavePollAnswersTask(Context context) {
		super();
		this.context = context;
		pollAnswerService = new PollService(context);
	}

	@Override
	protected List<QuizAnswers> doInBackground(Integer... items) {
		try {
	        if (!NetworkChecker.getInstance(context).isOnline()) {
	            return null;
	        } else {
	            //Try to save any local poll answers to the cms
	        	Log.d("SavePollAnswers","Trying to save Unsynced ratings");
	            String identity = PrefsHelper.getIdentity(context);
			    String token = PrefsHelper.getToken(context);
			    int eventId = PrefsHelper.getEvent(context);
			    int editionId = PrefsHelper.getEdition(context);
			    String deviceId = PrefsHelper.getDeviceId(context);
	            // Whatever list sendPollAnswers returns becomes the task result, available only
	            // through AsyncTask.get.
	            return this.pollAnswerService.sendPollAnswers(identity,token,eventId,editionId,deviceId);
	        }
        } catch (Exception ex){
        	Log.e("SavePollAnswers","error saving attendee ratings to cms",ex);
        	return null;
        }
	}
}
