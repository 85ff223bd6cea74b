/*
 * Makes first launch wait until the current edition is stored locally. onResume checks
 * connectivity and either shows a retry prompt or calls startDownload, which starts
 * EditionUpdateTask only if the edition is missing. Two outcomes move on: completion, or failure
 * when an edition is already stored. Both schedule a repeating sync broadcast to DataSyncReceiver,
 * open ImageRotationActivity and finish this screen. Each step shows or hides the message view,
 * progress bar and retry button.
 */
package io.aida.carrot.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.aida.carrot.faq.Edition;
import io.aida.carrot.faq.Event2;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.daemons.DataSyncReceiver;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.tasks.EditionUpdateTask;
import io.aida.carrot.util.NetworkChecker;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.ResultCallback;

import java.util.concurrent.TimeUnit;

public class FirstTimeDownloadActivity extends Activity {

    private TextView messageView;
    private ProgressBar progressBar;
    private Button retryButton;
    private ResultCallback<Event2> downloadCallback = new FirstTimeDownloadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_time);

        messageView = (TextView) findViewById(R.id.message);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        retryButton = (Button) findViewById(R.id.retry);

        // Both controls start hidden, and onResume decides which one to show.
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);

        retryButton.setOnClickListener(new FirstTimeDownloadClickListener(this));
    }

    /**
     * This runs on every return to the screen, so the connectivity check and the download attempt
     * repeat after the user comes back, for example from network settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!NetworkChecker.getInstance(this).isOnline()) {
            retryButton.setVisibility(View.VISIBLE);
            messageView.setText("You are not connected to the internet. Please go online and retry.");
        } else {
            startDownload();
        }
    }

    /**
     * Starts the download task only when no edition is stored locally. If one is already stored,
     * no task starts and it goes on at once, as on completion.
     */
    final void startDownload() {

        messageView.setText("Please wait while we download the event content.");
        retryButton.setVisibility(View.INVISIBLE);

        EditionService editionService = new EditionService(this);
        int editionId = PrefsHelper.getEdition(this);
        Edition edition = editionService.getEdition(editionId);

        if (edition == null) {
            progressBar.setVisibility(View.VISIBLE);
            new EditionUpdateTask(this).execute(editionId);
        } else {
            onDownloadComplete();
        }
    }

    /**
     * Reached both from startDownload when the edition is already stored and when the task
     * completes.
     */
    public void onDownloadComplete() {
        progressBar.setVisibility(View.INVISIBLE);

        AlarmManager alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("io.aida.carrot.sync").setClass(this, DataSyncReceiver.class);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
        // intent, so a repeat call replaces the schedule instead of adding a second alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // A trigger time of 0 is already in the past, so the first sync fires at once. The
        // interval of 5 minutes converts to 300000 ms.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 0, TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES), alarmIntent);

        startActivity(new Intent(this, ImageRotationActivity.class));
        // finish removes this screen from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Failure only stops the user when nothing is stored. With a stored edition it sets the
     * failure text and then proceeds exactly as onDownloadComplete does.
     */
    public void onDownloadFailed() {
        messageView.setText("Something went wrong while fetching content. Please ensure internet connectivity and retry");
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        EditionService editionService = new EditionService(this);
        Edition edition = editionService.getEdition(PrefsHelper.getEdition(this));

        if (edition != null) {
            AlarmManager alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("io.aida.carrot.sync").setClass(this, DataSyncReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 0, TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES), alarmIntent);

            startActivity(new Intent(this, ImageRotationActivity.class));
            finish();
        }
    }
}
