/*
 * Opens the consent screen on its own, taps one of its two buttons and checks three things: the
 * choice is stored as an int under consentimiento in Preferencias, RESULT_OK is set, and the
 * screen is finishing.
 */
package brirora.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brirora.christmasinstrumentshd.R;

@RunWith(RobolectricTestRunner.class)
public class ConsentimientoTest {

    @Test
    public void acceptAndDeclineStoreTheChoiceAndReturnOk() {
        assertChoice(R.id.aceptaSi, 1111);
        assertChoice(R.id.aceptaNo, 1112);
    }

    private static void assertChoice(int buttonId, int stored) {
        Context app = RuntimeEnvironment.getApplication();
        // A new screen for each choice, since the first click already finishes its screen.
        Consentimiento screen = Robolectric.buildActivity(Consentimiento.class,
                new Intent(app, Consentimiento.class)).setup().get();
        screen.findViewById(buttonId).performClick();
        // The default 0 is neither stored value, so a missing write fails.
        assertEquals(stored, app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getInt("consentimiento", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
