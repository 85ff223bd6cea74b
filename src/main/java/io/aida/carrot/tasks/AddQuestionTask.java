/*
 * Posts a new question for one session in the background and reports the outcome on the UI thread.
 * doInBackground sends the first execute argument, with the stored identity, token, event and
 * edition, to SessionTopicService. onPostExecute then reloads the session questions fragment and
 * shows a success toast, or shows a failure toast.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import io.aida.carrot.activities.agenda.SessionQuestionsFragment;
import io.aida.carrot.services.SessionTopicService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

public class AddQuestionTask extends AsyncTask<String, Integer, Boolean> {

    private final Context context;
	private final String sessionId;
    private final SessionTopicService questionService;
    private SessionQuestionsFragment agendaView;

    public AddQuestionTask(String sessionId, Context context, SessionQuestionsFragment agendaView) {
        this.context = context;
        this.sessionId = sessionId;
        this.agendaView = agendaView;
        questionService = new SessionTopicService(context);
    }

	@Override
	protected Boolean doInBackground(String... params) {
        return addQuestion(params);
	}

    @Override
	protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    /**
     * Returns false without any call when offline. It also returns false when anything throws,
     * including an execute call with no arguments.
     */
    protected Boolean addQuestion(String... names) {
        Boolean success = false;
        if(NetworkChecker.getInstance(context).isOnline()) {
            try {

                String question = names[0];

                String identity = PrefsHelper.getIdentity(context);
                String token = PrefsHelper.getToken(context);

                int eventId = PrefsHelper.getEvent(context);
                int editionId = PrefsHelper.getEdition(context);

                success = questionService.createTopic(identity, token, eventId, editionId, sessionId, question);
            }
            catch(Exception e) {
                Log.e("AddTopicToSession", "Error adding topics to session", e);
            }
        }

        return success;
    }

	/**
	 * A success reloads the questions list before the toast. Any exception from the reload or the
	 * toast is only logged.
	 */
	protected void showResult(Boolean success) {
		try {
			if(success) {
                agendaView.reload();
                Toast.makeText(context, "Question Added", Toast.LENGTH_SHORT).show();
			}
			else {
                Toast.makeText(context, "Unable to add question." , Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			Log.e("AddTopicToSession", "Post execute", e);
		}
	}

}
