package io.aida.carrot.testing;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import io.aida.carrot.data.DatabaseHelper;
import io.aida.carrot.services.ConnectCache;
import io.aida.carrot.standin.StandInServer;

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
            instance.set(null, null);
        }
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
