/*
 * Fetches the topic list of one session in the background and pushes it into a
 * SessionQuestionsFragment. doInBackground reads the stored identity, token, event and edition
 * from PrefsHelper and passes them, with the first session id, to SessionTopicService; offline or
 * any exception yields null. showTopics hides the fragment's progress before anything else, then
 * calls updateTopics only for a non-null list.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.aida.carrot.activities.agenda.SessionQuestionsFragment;
import io.aida.carrot.faq.ScheduleItemList;
import io.aida.carrot.services.SessionTopicService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

public class GetTopicsForSessionTask extends AsyncTask<String, Void,  ScheduleItemList> {
	private Context context;
	private SessionQuestionsFragment callback;
	private final SessionTopicService topicsService;

	public GetTopicsForSessionTask(Context context, SessionQuestionsFragment callback) {
		super();
		this.context = context;
		this.callback = callback;
		topicsService = new SessionTopicService(context);
	}

	@Override
	protected ScheduleItemList doInBackground(String... sessionIds) {
		try {
	        if (!NetworkChecker.getInstance(context).isOnline()) {
	            return null;
	        } else {
	        	String identity = PrefsHelper.getIdentity(context);
	    		String token = PrefsHelper.getToken(context);
	    		int eventId = PrefsHelper.getEvent(context);
	    		int editionId = PrefsHelper.getEdition(context);
	        	// Only sessionIds[0] is used; executing with no id throws
	        	// ArrayIndexOutOfBoundsException, which the catch below turns into null.
	        	return this.topicsService.getTopicsForSession(identity,token,eventId, editionId, sessionIds[0]);
	        }
	    } catch (Exception e) {
	    	Log.e("GetTopicsForSession","Error fetching topics for session",e);
	    	return null;
	    }
	}

	@Override
    protected void onPostExecute(ScheduleItemList list) {
	    showTopics(list);
	}

    protected void showTopics(ScheduleItemList topics){

    	try {
    		// Progress is hidden even when topics is null, so the spinner stops on failure too.
    		callback.hideProgress();
            if(topics != null) {
     	       callback.updateTopics(topics);
            }
    	} catch (Exception e){
    		Log.e("GetTopicsForSession","Error post execute",e);
    	}
    }
}
