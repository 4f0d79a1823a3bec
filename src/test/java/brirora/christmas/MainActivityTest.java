/*
 * Launches the whole app and checks MainActivity's own behaviour: the four tabs and the splash,
 * back handling, how consent starts the ads, the interstitial and banner set-up, the interval
 * between interstitials on tab changes, and the counters kept across pause and resume. Most tests
 * wait SETTLE_MS so the delayed banner and splash steps have run. State is passed in and read back
 * through the Preferencias file.
 */
package brirora.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import brirora.christmasinstrumentshd.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Long enough for consent, the ads' start, the banner's 2.5 s delay and the splash's 3.1 s. */
    private static final long SETTLE_MS = 3600;

    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless a
     * test writes them before launch.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

    @Test
    public void startShowsFourInstrumentTabsAndHidesTheSplash() throws Exception {
        MainActivity main = AppHost.launch().get();
        assertEquals(4, main.getTabWidget().getTabCount());
        assertEquals(Pandereta.class, AppHost.currentTab(main).getClass());
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_en_main).getVisibility());
        AppHost.runFor(SETTLE_MS);
        assertEquals(View.GONE, main.findViewById(R.id.splash_en_main).getVisibility());
        assertEquals(Zambomba.class, AppHost.showTab(main, 3).getClass());
    }

    @Test
    public void backInATabFinishesTheApp() throws Exception {
        MainActivity main = AppHost.launch().get();
        // Since mostrarPantallaSalida returns false, back in a tab finishes MainActivity itself.
        AppHost.showTab(main, 2).onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void consentStartsAdsOnceAndThePrivacyFormStartsThemAgain() throws Exception {
        MainActivity main = AppHost.launch().get();
        AppHost.runFor(SETTLE_MS);
        InterstitialAd firstInterstitial = main.interstitialAd;
        View firstBanner = main.bannerView;
        assertNotNull(firstBanner);

        // With false, the check leaves the running ads in place. With true, which the test name
        // ties to the privacy form, new interstitial and banner objects replace them.
        main.compruebaConsentimiento(false);
        AppHost.runFor(SETTLE_MS);
        assertSame(firstInterstitial, main.interstitialAd);
        assertSame(firstBanner, main.bannerView);

        main.compruebaConsentimiento(true);
        AppHost.runFor(SETTLE_MS);
        assertNotSame(firstInterstitial, main.interstitialAd);
        assertNotSame(firstBanner, main.bannerView);
    }

    @Test
    public void adsStartWithInterstitialsAndABannerInTheTopBar() throws Exception {
        MainActivity main = AppHost.launch().get();
        // Space for the banner is reserved before it loads: 50 dp from AdSize here, so 100 px at a
        // density of 2.
        assertEquals(main.adSize.getHeightInPixels(main), main.topBar.getLayoutParams().height);
        AppHost.runFor(500);
        assertNotNull(main.interstitialAd);
        assertTrue(maxInterstitial(main).isReady());
        // After 500 ms the interstitials have loaded, but the banner's 2.5 s delay has not yet
        // passed.
        assertNull(main.bannerView);

        AppHost.runFor(SETTLE_MS - 500);
        assertSame(main.bannerView, main.topBar.getChildAt(0));
        assertFalse("first run", main.bannerView.isCollapsible());
    }

    @Test
    public void bannerIsCollapsibleFromTheSecondRun() throws Exception {
        // One run is already counted, so this launch is the second.
        prefs.edit().putInt("ejecuciones", 1).commit();
        MainActivity main = AppHost.launch().get();
        AppHost.runFor(SETTLE_MS);
        assertTrue(main.bannerView.isCollapsible());
    }

    @Test
    public void tabChangeShowsAnInterstitialOnlyPastTheInterval() throws Exception {
        MainActivity main = AppHost.launch().get();
        AppHost.runFor(SETTLE_MS);
        InterstitialAd loaded = main.interstitialAd;

        long recent = System.currentTimeMillis() - 1000;
        prefs.edit().putLong("tiempo_anuncio", recent).commit();
        // The last ad was a second ago, so no interstitial is shown and both the field and the
        // stored time are unchanged.
        AppHost.showTab(main, 1);
        assertSame(loaded, main.interstitialAd);
        assertEquals(recent, prefs.getLong("tiempo_anuncio", 0));

        long before = System.currentTimeMillis();
        prefs.edit().putLong("tiempo_anuncio", before - 20000).commit();
        // Switched without idling the looper, so the checks see the state right after the switch,
        // before anything it posts runs.
        main.getTabHost().setCurrentTab(2);
        assertNull("shown, so dropped", main.interstitialAd);
        assertTrue(prefs.getLong("tiempo_anuncio", 0) >= before);

        AppHost.runFor(200);
        MaxInterstitialAd max = maxInterstitial(main);
        assertTrue(max.isReady());
        // With no AdMob interstitial left, the next switch past the interval has to use the MAX
        // one, which is no longer ready once shown.
        main.interstitialAd = null;
        prefs.edit().putLong("tiempo_anuncio", before - 20000).commit();
        main.getTabHost().setCurrentTab(3);
        assertFalse("MAX shown", max.isReady());
        assertTrue(prefs.getLong("tiempo_anuncio", 0) >= before);
    }

    @Test
    public void pauseStoresTheCountersThatResumeReads() throws Exception {
        prefs.edit().putInt("ejecuciones", 5).putLong("t_sin_anuncios", 60000).commit();
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity main = controller.get();
        // Read at launch: the stored 5 runs plus this one.
        assertEquals(6, main.executionCount);
        assertEquals(60000, MainActivity.adFreeDuration);

        controller.pause();
        assertEquals(6, prefs.getInt("ejecuciones", 0));
        // A stored t_sin_anuncios of 60000 comes back here as 30000.
        assertEquals(30000, prefs.getLong("t_sin_anuncios_final", 0));
    }

    private static MaxInterstitialAd maxInterstitial(MainActivity main) {
        // Read by reflection using the field's name, so renaming the field breaks this test.
        return ReflectionHelpers.getField(main, "maxInterstitialAd");
    }
}
