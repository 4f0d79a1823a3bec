/*
 * Replaces Robolectric's default tab shadows so the real framework code runs, and adds one shadow
 * that answers a hidden SDK check. The three tab shadows declare no @Implementation methods, so
 * every call reaches the real TabActivity, TabHost and TabSpec code.
 */
package brirora.christmas;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, TabHost and TabSpec give a detached TabHost that
 * starts no tab. These empty ones let the real framework host the tabs, as on a device.
 */
public class TabHostShadows {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The hidden SDK sandbox check that starting an embedded activity asks: never a sandbox here. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so an embedded tab activity is never treated as a sandbox activity.
            return false;
        }
    }
}
