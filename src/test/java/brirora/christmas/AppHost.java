/*
 * Brings the app up as a device would and lets tests drive it. launch must run first, and the
 * other helpers take the MainActivity it returns. Every helper that hands out a tab goes through
 * currentTab, which points the tab's parent at the main activity. runFor is how time passes: it
 * moves the paused main looper's clock in step with real sleep, so delayed posts and real
 * background threads both make progress.
 */
package brirora.christmas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the app in Robolectric as Android does: the application from the manifest, then its
 * launcher activity, whose tabs the real TabActivity hosts.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * Providers and the system context are set up before the launcher is built. setup() then takes
     * the activity through create, start, resume and becoming visible.
     */
    static ActivityController<MainActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts none of the manifest's content providers; Android starts them all.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // A provider name that does not load, or is not a ContentProvider, throws here and the
            // launch fails.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        // Embedded tab activities are started through the system context, which Robolectric leaves unset.
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext",
                ((ContextWrapper) app).getBaseContext());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> launcherClass = (Class<MainActivity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(launcherClass, launcher).setup();
        // Called for its side effect, so the first tab already has its parent when a test reads
        // it.
        currentTab(controller.get());
        return controller;
    }

    /** Switches to a tab and returns its activity. */
    static Activity showTab(MainActivity main, int index) {
        main.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return currentTab(main);
    }

    /** The shown tab's activity, told of its parent as the framework would (Robolectric answers getParent itself). */
    static Activity currentTab(MainActivity main) {
        Activity tab = main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
        shadowOf(tab).setParent(main);
        return tab;
    }

    /** Lets the app's timers and background thread run for a while, running what they post to the UI thread. */
    static void runFor(long millis) throws InterruptedException {
        // Steps of 20 ms, rounded up: runFor(50) takes three steps, 60 ms in all, and 0 or less
        // takes none.
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
