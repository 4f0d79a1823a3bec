/*
 * Launches the app with an accelerometer present and checks each instrument tab. A click must play
 * its tap sound and start a press animation. A faked series of accelerometer readings must play
 * the shake sound only for a spike that comes late enough and hard enough. Sounds are checked
 * through the tab's SoundManager pool, whose shadow records what was played.
 */
package brirora.christmas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import brirora.christmasinstrumentshd.R;

/** Each instrument in its tab of the launcher: a tap plays its sound, a shake its shake sound. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentsTest {

    /**
     * Nanoseconds per millisecond, since sensor event timestamps are in nanoseconds.
     */
    private static final long MS = 1_000_000L;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private MainActivity main;

    @Before
    public void launchWithAnAccelerometer() throws Exception {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before launch, so the sensor exists when the tabs register for it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        main = AppHost.launch().get();
    }

    @Test
    public void panderetaTapPlaysTheDrumAndAShakeTheJingles() {
        // Pandereta is the tab shown at launch. Its tap and shake play different sounds, so the
        // tap must not play the jingle.
        Pandereta pandereta = (Pandereta) AppHost.currentTab(main);
        tap(pandereta, R.id.panderetaButton);
        assertTrue(played(pandereta.soundManager, R.raw.pandereta_tambor));
        assertFalse(played(pandereta.soundManager, R.raw.pandereta));
        checkShakes(pandereta.soundManager, R.raw.pandereta, 99);
    }

    @Test
    public void botellaTapAndShakePlaySleighBells() {
        Botella botella = (Botella) AppHost.showTab(main, 1);
        tapAndShake(botella, botella.soundManager, R.id.botellaButton, R.raw.sleigh_bells, 80);
    }

    @Test
    public void campanillasTapAndShakePlayTheBell() {
        Campanillas campanillas = (Campanillas) AppHost.showTab(main, 2);
        tapAndShake(campanillas, campanillas.soundManager, R.id.campanaButton, R.raw.campana, 99);
    }

    @Test
    public void zambombaTapPlaysItsSound() {
        Zambomba zambomba = (Zambomba) AppHost.showTab(main, 3);
        tap(zambomba, R.id.zambombaButton);
        assertTrue(played(zambomba.soundManager, R.raw.zambomba));
    }

    private void tapAndShake(Activity tab, SoundManager sounds, int buttonId, int sound, long intervalMs) {
        tap(tab, buttonId);
        assertTrue(played(sounds, sound));
        checkShakes(sounds, sound, intervalMs);
    }

    private static void tap(Activity tab, int buttonId) {
        View button = tab.findViewById(buttonId);
        button.performClick();
        // getAnimation is null unless the click set one.
        assertNotNull("press animation", button.getAnimation());
    }

    private static boolean played(SoundManager sounds, int sound) {
        return shadowOf(sounds.DameSoundPool()).wasResourcePlayed(sound);
    }

    /**
     * A steady reading plays nothing, a spike sooner than the interval after the last one plays
     * nothing, and a harder jolt the interval later plays the shake sound.
     */
    private void checkShakes(SoundManager sounds, int sound, long intervalMs) {
        // The tap already played this sound, so the record is cleared before the shakes are
        // judged.
        shadowOf(sounds.DameSoundPool()).clearPlayed();
        long start = 1000 * MS;
        read(start, 0f);
        read(start + 40 * MS, 0f);
        assertFalse("steady", played(sounds, sound));
        // With intervalMs 99: the readings come at 1000 and 1040 ms, the spike at 1098 ms (under
        // 99 ms after the first reading), and the jolt at 1197 ms, exactly 99 ms after the spike.
        long early = start + (intervalMs - 1) * MS;
        read(early, 15f);
        assertFalse("too soon", played(sounds, sound));
        // 30 on x against 15 for the early spike, so only this reading is the harder jolt.
        read(early + intervalMs * MS, 30f);
        assertTrue("shake", played(sounds, sound));
    }

    private void read(long timestampNs, float x) {
        // Gravity stays on y at 9.8, so only x changes between readings.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 9.8f, 0f}).setTimestamp(timestampNs).build());
    }
}
