/*
 * Checks the app-open ad on return from the background: it shows only for non-premium users whose
 * last ad time, tiempo_anuncio in the Preferencias file, is far enough back. A show is detected by
 * that time being rewritten to now.
 */
package brirora.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

    @Test
    public void appOpenAdShowsOnReturnOnlyForNonPremiumUsersPastTheInterval() throws Exception {
        ActivityController<MainActivity> controller = AppHost.launch();
        // Lets start-up posts and timers run before the first trip to the background.
        AppHost.runFor(500);

        // In these checks a minute back counts as past the interval, and one second back as within
        // it.
        long old = System.currentTimeMillis() - 60000;
        leaveAndReturn(controller, old, true);
        assertEquals("premium", old, prefs.getLong("tiempo_anuncio", 0));

        long recent = System.currentTimeMillis() - 1000;
        leaveAndReturn(controller, recent, false);
        assertEquals("recent ad", recent, prefs.getLong("tiempo_anuncio", 0));

        long before = System.currentTimeMillis();
        leaveAndReturn(controller, old, false);
        assertTrue("shown", prefs.getLong("tiempo_anuncio", 0) >= before);
    }

    /** Sends the whole app to the background, sets the stored state, and brings it back. */
    private void leaveAndReturn(ActivityController<MainActivity> controller, long lastAd, boolean premium)
            throws InterruptedException {
        controller.pause().stop();
        AppHost.runFor(1000);
        // commit rather than apply, so the values are written before the restart reads them.
        prefs.edit().putLong("tiempo_anuncio", lastAd).putBoolean("premium", premium).commit();
        controller.restart().resume();
        AppHost.runFor(100);
    }
}
