/*
 * Drives the launch flow through Robolectric activities: the splash screen, the first-time
 * download, the image rotation screen and the agenda. Each hand-off is checked by the intent the
 * previous screen started. open asserts that an intent targets the expected class before it builds
 * and saves that activity. next runs the main looper for a given time, waits until a start has
 * been recorded, then consumes it. The other tests cover a download with no network followed by a
 * retry, and a launch after an update check where the splash skips the download.
 */
package io.aida.carrot.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import io.aida.carrot.activities.agenda.AgendasPagerActivity;
import io.aida.carrot.faq.Edition;
import io.aida.carrot.services.EditionService;
import io.aida.carrot.tanishq.R;
import io.aida.carrot.testing.AppTest;
import io.aida.carrot.testing.Screens;
import io.aida.carrot.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from the launcher (issue 5); run alone it is the start command, saving each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /**
     * The class check runs before the build, so a flow that jumps to the wrong screen fails here
     * rather than inside a wrongly built activity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.save(activity);
        return activity;
    }

    /**
     * Idling the looper for waitMs first lets work the screen posts with a delay up to that time
     * run before the test looks for the started intent.
     */
    private static Intent next(Activity from, long waitMs) {
        ShadowLooper.idleMainLooper(waitMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        until("the next screen after " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        // peek only looks at the recorded start, while get removes it, so a later call on the same
        // activity sees the start after this one.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void firstLaunchDownloadsTheEditionAndOpensTheAgenda() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.save(splash);
        assertEquals(View.VISIBLE, splash.findViewById(android.R.id.content).getVisibility());
        // Launching the splash on its own must leave event 2091 and a device id in the
        // preferences, and the later screens rely on both.
        assertEquals(2091, PrefsHelper.getEvent(splash));
        assertNotNull(PrefsHelper.getDeviceId(splash));

        // The splash gets 1000 ms before its next screen is expected, the download screen gets
        // none, and the rotation screen gets 2000 ms further down.
        FirstTimeDownloadActivity download = open(FirstTimeDownloadActivity.class, next(splash, 1000));
        ImageRotationActivity rotation = open(ImageRotationActivity.class, next(download, 0));
        // Reads the stored edition back through EditionService and compares its title with the
        // first edition record the test backend holds, which shows the download stored what was
        // served.
        Edition edition = new EditionService(rotation).getEdition(2091);
        assertEquals(backend.stored("editions").get(0).optString("title"), edition.getTitle());
        assertTrue(edition.getItems().size() > 0);
        assertTrue(edition.getSpeakers().size() > 0);

        AgendasPagerActivity agenda = open(AgendasPagerActivity.class, next(rotation, 2000));
        // The app-open report is posted in the background, so the test waits for an app_opens
        // record instead of checking at once.
        until("the app open report", () -> !backend.stored("app_opens").isEmpty());
        assertTrue(agenda.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void failedDownloadShowsRetryAndRetryDownloadsAgain() {
        // Event and edition are preset so the download screen can be built directly, without going
        // through the splash.
        PrefsHelper.setEvent(2091, application());
        PrefsHelper.setEdition(2091, application());
        // With no active network, the download screen must show retry and start no other screen.
        shadowOf(application().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FirstTimeDownloadActivity download = Robolectric.buildActivity(FirstTimeDownloadActivity.class).setup().get();
        View retry = download.findViewById(R.id.retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(shadowOf(download).peekNextStartedActivity());

        // A connected Wi-Fi network is restored before the click, so the retry's download can
        // succeed and move on to the rotation screen.
        shadowOf(application().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        retry.performClick();
        assertEquals(ImageRotationActivity.class.getName(), next(download, 0).getComponent().getClassName());
        assertNotNull(new EditionService(download).getEdition(2091));
    }

    @Test
    public void laterLaunchGoesHomeWithoutTheFirstDownload() {
        // The update check runs before the splash is built, so the splash's next screen must be
        // the rotation screen rather than the download screen.
        assertTrue(new EditionService(application()).checkForUpdate(2091, 2091));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ImageRotationActivity.class.getName(), next(splash, 1000).getComponent().getClassName());
    }

    /**
     * Robolectric's application instance, which is the same context the built activities see.
     */
    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
