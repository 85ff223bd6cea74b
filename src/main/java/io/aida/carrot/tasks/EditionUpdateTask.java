/*
 * Checks in the background whether the edition given as the first execute argument has updates. On
 * the UI thread it then tells a FirstTimeDownloadActivity context that the download completed or
 * failed, and for any other context toasts only when updated. Both outcomes then start
 * ImageDownloadTask for the same edition.
 */
package io.aida.carrot.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import io.aida.carrot.activities.FirstTimeDownloadActivity;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;

public class EditionUpdateTask extends AsyncTask<Integer, Integer, Boolean> {

    private final Context context;
	private final EditionService editionService;
	/**
	 * Set only when the check runs online, so ImageDownloadTask receives null when offline.
	 */
	private Integer editionId;

	@Override
	protected Boolean doInBackground(Integer... params) {
        return checkForUpdates(params);
	}

    @Override
	protected void onPostExecute(Boolean result){
        onUpdateChecked(result);
    }

	public EditionUpdateTask(Context context) {
		this.context=context;
		editionService = new EditionService(context);
	}

	protected Boolean checkForUpdates(Integer... params) {
        // Being offline or a thrown error both report no updates.
        Boolean hasUpdates= false;
		try {
            if(NetworkChecker.getInstance(context).isOnline()) {
            	editionId =params[0];
            	int eventId = PrefsHelper.getEvent(context);
				hasUpdates=editionService.checkForUpdate(eventId, editionId);
            }
        }
        catch(Exception e) {
            Log.e("EditionUpdater", "Error Checking for new version", e);
        }

        return hasUpdates;
    }

	protected void onUpdateChecked(Boolean updated) {

		if(updated) {
			if(context instanceof FirstTimeDownloadActivity) {
				((FirstTimeDownloadActivity)context).onDownloadComplete();
			} else {
				Toast.makeText(context, "Agenda Updated", Toast.LENGTH_LONG).show();
			}
		} else {
			if(context instanceof FirstTimeDownloadActivity) {
				((FirstTimeDownloadActivity)context).onDownloadFailed();
			}
		}

        // Runs whether or not an update was found.
        new ImageDownloadTask(context).execute(editionId);
	}
}
