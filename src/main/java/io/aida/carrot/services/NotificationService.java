/*
 * Schedules and cancels one-shot broadcast alarms through AlarmManager, building the same
 * PendingIntent for both so that a cancel matches the earlier schedule.
 */
package io.aida.carrot.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Date;

public class NotificationService {

    private Context context;
    private AlarmManager alarmManager;

    public NotificationService(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * RTC_WAKEUP fires at the given wall-clock time and wakes the device. Scheduling again with
     * the same action, trigger and class replaces the earlier alarm.
     */
    public void scheduleNotification(Date triggerTime, String intentAction, String intentTrigger, Class cls) {
        Log.d(NotificationService.class.getSimpleName(), "Setting notification for " + triggerTime.toString() + " for data " + intentTrigger);
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                triggerTime.getTime(),
                buildPendingIntent(intentAction, intentTrigger, cls)
        );
    }

    public void cancelNotification(String intentAction, String intentTrigger, Class cls) {
        Log.d(NotificationService.class.getSimpleName(), "Cancelling notification for for data " + intentTrigger);
        alarmManager.cancel(
                buildPendingIntent(intentAction, intentTrigger, cls)
        );
    }

    /**
     * Every call uses request code 11111, so alarms differ only by action, data URI and target
     * class. Each distinct intentTrigger therefore gets its own alarm, and FLAG_UPDATE_CURRENT
     * reuses a matching PendingIntent rather than creating a second one.
     */
    private PendingIntent buildPendingIntent(String intentAction, String intentTrigger, Class cls) {
        Intent intent = new Intent(intentAction, Uri.parse(intentTrigger), context, cls);
        return PendingIntent.getBroadcast(
                context,
                11111,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

}
