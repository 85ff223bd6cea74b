package io.aida.carrot.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.data.DatabaseHelper;
import io.aida.carrot.services.AttendeeService;
import io.aida.carrot.services.ConnectCache;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.services.SignUpResult;
import io.aida.carrot.services.daemons.DataSyncService;
import io.aida.carrot.standin.StandInServer;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in backend runs for each test class (started in @Before, after
 * Robolectric has set up its security provider), and {@link #until} lets the main looper run while the
 * app's background work (AsyncTasks, HTTP clients, Parse) finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer backend;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        backend = StandInServer.start();
        // The app keeps its database helper and editions in process-wide singletons; each test
        // starts with its fresh data.
        for (Class<?> type : new Class<?>[] {ConnectCache.class, DatabaseHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof DatabaseHelper) {
                ((DatabaseHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        // The support library keeps one LocalBroadcastManager per process: the screens of earlier
        // tests must not get this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Nor does the Facebook stand-in's state (account, session, screens left resumed, posts) carry over.
        Session.setTestAccount(null);
        Field resumed = UiLifecycleHelper.class.getDeclaredField("resumed");
        resumed.setAccessible(true);
        ((List<?>) resumed.get(null)).clear();
        Request.POSTS.clear();
    }

    /** The host plays the app's tone (res/raw/correct_answer.wav, 0.3 s) like any media it knows. */
    @Before
    public void knowTheTone() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.correct_answer), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** A test ends when the AsyncTasks it started (downloads, uploads) have finished. */
    @After
    public void finishBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until("background tasks", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @AfterClass
    public static void stopBackend() {
        StandInServer.stop();
    }

    /**
     * What the app's own start leaves behind (SplashActivity's event, edition and device id, and the
     * edition FirstTimeDownloadActivity downloads), for tests of the screens behind it.
     */
    public static Context startApp() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.setEvent(2091, app);
        PrefsHelper.setEdition(2091, app);
        PrefsHelper.ensureDeviceId(app);
        assertTrue(new EditionService(app).checkForUpdate(2091, 2091));
        return app;
    }

    /** Signs in as the phone and pin login does: the attendee the server answers is stored with its token. */
    public static void signIn(String phone, String pin) {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(SignUpResult.SUCCESS, new AttendeeService(app).authenticateByPhone(2091, phone, pin));
    }

    /** Taps the drawer entry of that title on the home screen (the agenda) and returns the intent it starts. */
    public static Intent drawerIntent(String title) {
        AgendasPagerActivity home = Robolectric.buildActivity(AgendasPagerActivity.class).setup().get();
        drawerItem(home, title).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The screen's drawer entry of that title, or null when the drawer offers none. */
    public static View drawerItem(Activity screen, String title) {
        LinearLayout items = screen.findViewById(R.id.navigation_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /** The list's row at that position, once the looper has laid it out. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return list.getChildAt(position);
    }

    /** Checks the list row's title and background colour. */
    public static void assertRow(RecyclerView list, int position, String title, int colorRes) {
        View row = row(list, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(color(list.getContext(), colorRes), ((ColorDrawable) row.getBackground()).getColor());
    }

    public static int color(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /** The background sync as its alarm starts it: DataSyncService handles its intent on its worker thread. */
    public static void sync() {
        DataSyncService sync = Robolectric.buildService(DataSyncService.class).create().startCommand(0, 1).get();
        until("the sync", () -> shadowOf(sync).isStoppedBySelf());
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
