/*
 * Sets up the app's repeating alarms whenever it receives a broadcast. A sync broadcast goes to
 * DataSyncReceiver every five minutes. On API 18 and above, and only where the device supports
 * Bluetooth LE, a beacon broadcast also goes out every eight seconds.
 */
package io.aida.carrot.services.daemons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import io.aida.carrot.util.StoragePaths;

import java.util.concurrent.TimeUnit;

public class StartupLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        //At startup (or whenever prompted by system), setup the sync repeating event
        Intent i = new Intent("io.aida.carrot.sync").setClass(context, DataSyncReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any matching earlier PendingIntent, so running this again
        // reschedules instead of adding a second alarm. The beacon intent shares request code 1
        // but has a different action, so it stays a separate alarm.
        PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, i, PendingIntent.FLAG_CANCEL_CURRENT);
        // A trigger time of 0 is already in the past, so the first sync fires at once; the
        // interval works out to 300000 ms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, 0, TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES), pintent);

        //setup the beacon discovery repeating event

        // Schedule beacon scan only if this hardware supports it
        if (StoragePaths.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            i = new Intent("io.aida.carrot.beacon").setClass(context, DataSyncReceiver.class);
            pintent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, i, PendingIntent.FLAG_CANCEL_CURRENT);
            // Interval 8000 ms, with the same immediate first trigger as the sync alarm.
            am.setRepeating(AlarmManager.RTC_WAKEUP, 0, TimeUnit.MILLISECONDS.convert(8, TimeUnit.SECONDS), pintent);
        }

    }
}
