/*
 * Drives the app's background sync from end to end against the backend that AppTest starts for
 * each test. The first test leaves unsent work in the local services and lets
 * FirstTimeDownloadActivity schedule the sync alarm. It then fires that alarm, follows the
 * broadcast through DataSyncReceiver to the started DataSyncService, runs the service on a worker
 * thread, and checks both the downloaded edition data and the single record each upload left on
 * the backend. The other tests check the alarms a boot broadcast sets, and that a location count
 * keeps the edition it was counted in.
 */
package io.aida.carrot.services.daemons;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import io.aida.carrot.activities.FirstTimeDownloadActivity;
import io.aida.carrot.context.beacon.Beacon;
import io.aida.carrot.faq.QuizAnswer;
import io.aida.carrot.faq.QuizAnswers;
import io.aida.carrot.faq.SessionFeedback;
import io.aida.carrot.services.AttendeeLocationService;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.ContactService;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.PollService;
import io.aida.carrot.services.QuizService;
import io.aida.carrot.tasks.EventFetcher;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.util.PrefsHelper;
import io.aida.carrot.util.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync alarm and the boot broadcast (issue 12, jobs 1 and 2). */
public class BackgroundSyncTest extends AppTest {

    /** A beacon of the seeded Main Hall (location 801). */
    private static Beacon mainHallDoor() {
        // Packs the UUID's two 64-bit halves into the 16 bytes the Beacon constructor takes, most
        // significant half first, since ByteBuffer writes big-endian by default.
        UUID uuid = UUID.fromString("5A4BCFCE-174E-4BAC-A814-092E77F6B7E5");
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
        return new Beacon("door", "00:11:22:33:44:55", bytes, 1, 1, -59, -60);
    }

    @Test
    public void syncAlarmDownloadsTheEventAndUploadsWhatWaits() throws Exception {
        // startApp opens event and edition 2091 and downloads it, so the services below have an
        // edition to file their work under.
        Context app = startApp();
        // Waiting work, as the screens leave it: a beacon counted before sign-in, a rating, a poll vote,
        // a finished quiz, a contact and an RSVP.
        new AttendeeLocationService(app).addEntry(null, null, 2091, 2091, mainHallDoor());
        signIn("9800000001", "4321");
        new AttendeeService(app).saveRating(2091, "301", new SessionFeedback(2091, "301",
                new JSONObject().put("rating", 4.0).put("feedback", "Clear")));
        new PollService(app).savePollAnswer(2091, 401, new QuizAnswers(2091, 401, 1, new JSONArray().put(4011)));
        // The attempt is loaded, answered and then passed to deleteAnswers, and the sync is still
        // expected to upload exactly one quiz_answers record for quiz 451.
        QuizService quizzes = new QuizService(app);
        quizzes.loadAttempt(2091, 451);
        quizzes.saveAnswer(2091, 451, new QuizAnswer(4511, 45112));
        quizzes.deleteAnswers(451);
        new ContactService(app).insertContact("Ravi", "Kumar", "Manager", "Acme", "", "9811111111",
                "ravi@mail.example", "", "", "", 2091);
        // The RSVP is for edition 2092, not the open 2091; after the sync it must be on the
        // backend and no longer pending.
        new EditionService(app).saveRsvp(2092, "yes");

        // The alarm FirstTimeDownloadActivity sets once the edition is there.
        Robolectric.buildActivity(FirstTimeDownloadActivity.class).setup();
        // Relies on the sync alarm being the next one scheduled once the download screen is set
        // up.
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("io.aida.carrot.sync", broadcast.getAction());
        assertEquals(DataSyncReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Firing sends the alarm's broadcast, whose receiver runs on the main looper; idling lets
        // it start the service before the next started service is read.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), service.getComponent().getClassName());

        // An IntentService handles its intent on a worker thread.
        DataSyncService sync = Robolectric.buildIntentService(DataSyncService.class, service).create().get();
        Thread worker = new Thread(() -> sync.onHandleIntent(service));
        worker.start();
        // until keeps idling the main looper while the worker runs, so work the sync posts there
        // can finish, and fails after 20 s.
        until("the sync", () -> !worker.isAlive());

        // Only edition 2091 was opened, so the second edition and 2092's title can only have come
        // from this sync's download.
        assertEquals(2, new EventFetcher(app).loadEvent(2091).getEditions().size());
        assertEquals("Harbour Tech Summit Autumn 2027", new EditionService(app).getEdition(2092).getTitle());
        assertTrue(new File(StoragePaths.getSpeakersDir(2091, 2091), "speaker-501.png").exists());
        assertEquals(1, new PollService(app).getPolls(2091, 2091).size()); // the other is for business delegates
        assertEquals(2, new QuizService(app).loadQuizzes(2091).size());
        assertEquals(2, new EventFetcher(app).loadNotifications(2091).size()); // and one for business delegates

        // only() fails unless a table holds exactly one record, so a missing or duplicated upload
        // fails the test.
        assertEquals("301", only(backend.stored("ratings")).getString("item_identity"));
        assertEquals(401, only(backend.stored("votes")).getInt("poll_id"));
        assertEquals(451, only(backend.stored("quiz_answers")).getInt("quiz_id"));
        assertEquals("9811111111", only(backend.stored("contacts")).getString("mobile"));
        assertEquals("yes", only(backend.stored("rsvps")).getString("status"));
        JSONObject location = only(backend.stored("locations"));
        assertEquals("801", location.getString("location_identity"));
        assertEquals(1001, location.getInt("attendee_id"));
        assertTrue(new EditionService(app).getPendingRsvps().isEmpty());
    }

    @Test
    public void bootSetsTheSyncAndBeaconAlarms() {
        // No startApp here: the alarms must come from the boot broadcast alone.
        Context app = RuntimeEnvironment.getApplication();
        // Bluetooth LE is reported present, and the test then expects two alarms, the sync one and
        // the beacon one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        StringBuilder actions = new StringBuilder();
        for (ScheduledAlarm alarm : alarms) {
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(DataSyncReceiver.class.getName(), broadcast.getComponent().getClassName());
            // Each alarm becomes "action interval;", such as "io.aida.carrot.sync 300000;", so the
            // checks below hold whatever order the alarms were scheduled in; 300000 ms is five
            // minutes, 8000 ms eight seconds.
            actions.append(broadcast.getAction()).append(' ').append(alarm.interval).append(';');
        }
        assertTrue(actions.toString().contains("io.aida.carrot.sync 300000;"));
        assertTrue(actions.toString().contains("io.aida.carrot.beacon 8000;"));
    }

    @Test
    public void aBeaconCountLeftFromOneEditionIsSentUnderThatEditionWhileAnotherIsOpen() throws Exception {
        Context app = startApp();
        new AttendeeLocationService(app).addEntry(null, null, 2091, 2091, mainHallDoor());
        signIn("9800000001", "4321");
        // The open edition changes to 2092 after the count was recorded under 2091.
        PrefsHelper.setEdition(2092, app);
        // Records already stored are counted, so the assertions look only at what this sync adds.
        int sent = backend.stored("locations").size();
        sync();
        List<JSONObject> locations = backend.stored("locations");
        assertEquals(sent + 1, locations.size());
        // Joining both fields, for example "2091 801", checks the edition and the location in one
        // comparison.
        assertEquals("2091 801", locations.get(sent).getInt("edition_id") + " " + locations.get(sent).getString("location_identity"));
    }

    private static JSONObject only(List<JSONObject> records) {
        assertEquals(1, records.size());
        return records.get(0);
    }
}
