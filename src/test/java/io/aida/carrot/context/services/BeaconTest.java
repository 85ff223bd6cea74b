/*
 * Robolectric test that the beacon alarm, scheduled after boot, starts a scanning service only
 * when Bluetooth is on, and that a beacon seen and then missed across scan windows is reported
 * through entry to exit. fireBeaconAlarm finds the beacon alarm among the scheduled ones and fires
 * it; each loop pass then starts the service for one window, feeds a scan result or not, moves the
 * clock one second on and drains the service's worker looper and the main looper. Reports are read
 * from the backend fake's "locations" store, and the final notification from the notification
 * manager.
 */
package io.aida.carrot.context.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import io.aida.carrot.testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The beacon alarm, scan windows and the location reports they lead to (issue 12, job 6). */
public class BeaconTest extends AppTest {
    /**
     * The running application, used to send broadcasts and reach system services and their
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An iBeacon advertisement of the seeded "Main Hall door" (uuid 5A4BCFCE-..., major 1, minor 1). */
    private static final byte[] MAIN_HALL_DOOR = {
            0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
            0x5a, 0x4b, (byte) 0xcf, (byte) 0xce, 0x17, 0x4e, 0x4b, (byte) 0xac,
            (byte) 0xa8, 0x14, 0x09, 0x2e, 0x77, (byte) 0xf6, (byte) 0xb7, (byte) 0xe5,
            0x00, 0x01, 0x00, 0x01, (byte) 0xc5};

    /** A repeating alarm is scheduled anew each time it fires. */
    private static void fireBeaconAlarm(ShadowAlarmManager alarms) {
        // The first scheduled alarm whose saved intent has the beacon action is fired; other
        // alarms are left alone.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("io.aida.carrot.beacon".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
                // Idling the main looper lets the alarm's receiver run and start the service
                // before the caller checks.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no beacon alarm was scheduled, such as when the boot broadcast
        // scheduled nothing.
        throw new AssertionError("no beacon alarm");
    }

    @Test
    public void scannedBeaconIsCountedAndReportedFromEntryToExit() throws Exception {
        startApp();
        signIn("9800000001", "4321");
        // Bluetooth LE support is declared before the boot broadcast, which then schedules the
        // beacon alarm.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        // With Bluetooth off the alarm starts nothing.
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(false);
        fireBeaconAlarm(alarms);
        // No service start is queued while the adapter is disabled.
        assertNull(shadowOf(app).getNextStartedService());

        // Seen in three scan windows (entered, then stable), missed in five (unstable, then exited).
        bluetooth.setEnabled(true);
        // A remote device with a fixed address stands for the beacon in the scan callback.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BeaconService service = null;
        // Eight windows: windows 0 to 2 deliver the advertisement and 3 to 7 deliver none.
        for (int window = 0; window < 8; window++) {
            fireBeaconAlarm(alarms);
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(BeaconService.class.getName(), start.getComponent().getClassName());
            if (service == null) {
                // Only the first start builds the service; later starts reuse the same instance,
                // so its counts carry across windows.
                service = Robolectric.buildService(BeaconService.class, start).create().get();
                // The service's worker thread runs only when the test lets it.
                shadowOf(service.handler.getLooper()).pause();
            }
            // Each window gets its own start id, window + 1, counting from 1.
            service.onStartCommand(start, 0, window + 1);
            // Running the worker starts the LE scan whose callback the next line uses.
            shadowOf(service.handler.getLooper()).idle();
            if (window < 3) bluetooth.getSingleLeScanCallback().onLeScan(device, -60, MAIN_HALL_DOOR);
            // One second on the clock ends the scan window; the worker then handles the window's
            // result and the main looper delivers what it posted.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            shadowOf(service.handler.getLooper()).idle();
            ShadowLooper.idleMainLooper();
            // In the first window the report is not yet stored after the main looper runs, and one
            // more worker pass sends it.
            if (window == 0) {
                // The entry broadcast reaches the main thread; the report goes out from the worker.
                assertEquals(0, backend.stored("locations").size());
                shadowOf(service.handler.getLooper()).idle();
                assertEquals(1, backend.stored("locations").size());
            }
        }
        // A last worker pass sends any report still queued after the final window.
        shadowOf(service.handler.getLooper()).idle();

        List<JSONObject> reports = backend.stored("locations");
        // Four reports are stored in all; the fourth is the exit.
        assertEquals(4, reports.size());
        JSONObject last = reports.get(3);
        // The exit report names location 801, attendee 1001 and the state "exited".
        assertEquals("801 1001 exited", last.getString("location_identity") + " " + last.getInt("attendee_id") + " " + last.getString("state"));
        // The report carries a count of 1 for each of entry, stable, unstable and exit.
        assertEquals("1 1 1 1", last.getInt("entry") + " " + last.getInt("stable") + " " + last.getInt("unstable") + " " + last.getInt("exit"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One notification is posted in all, under id 1, titled "Thank You".
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Thank You", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle());
    }
}
