/*
 * Plays a bell sound when the button is tapped (with an animation) or when the device is shaken.
 * initSound runs in onResume only if no sound manager exists yet, and onDestroy releases it. The
 * accelerometer listener is registered on resume and removed in both onPause and onStop. Each
 * sensor event updates the previous values and the shake values under a lock on the activity, so
 * successive readings can be compared.
 */
package brirora.christmas;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import brirora.christmasinstrumentshd.R;

import java.util.List;

public class Campanillas extends AppCompatActivity implements SensorEventListener,View.OnClickListener
{
	private long lastEventTimestamp = 0;
	/**
	 * Nanosecond sensor time of the last detected shake, updated even when no sound played.
	 */
	private long lastShakeTime = 0;
	private float prevX = 0.0f, prevY = 0.0f, prevZ = 0.0f;
	private float currentX = 0.0f, currentY = 0.0f, currentZ = 0.0f;

	 /**
	  * Change in squared X-Y magnitude between the last two readings, and the one before it.
	  */
	 float shakeValue=0.0f;
	 float lastShakeValue=0.0f;

	SoundManager soundManager;
	int[] soundIds;

	Button campanaButton;

	Animation buttonAnimation;


	/**
	 * Back presses go to the parent activity, so this screen expects to be hosted by one.
	 */
	@Override
	public void onBackPressed()
	{
		//traspasamos el evento onBack al objeto parent
		this.getParent().onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.campanaButton:
			{
				// The sound is loaded in onResume, which runs before any click can arrive.
				soundManager.play(soundIds[0]);
				campanaButton.startAnimation(buttonAnimation);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campanillas);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		buttonAnimation = AnimationUtils.loadAnimation(this,R.anim.animacion_boton0);

		campanaButton = findViewById(R.id.campanaButton);

		campanaButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy()
	{
		if(soundManager != null) soundManager.Destroy();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    // Pairs with the registration in onResume so no sensor events arrive while the screen is
	    // not in front.
	    sm.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		//accelerometer
        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// check accelerometer
        if (sensorList.size() > 0) {
            Sensor accelerometer = sensorList.get(0);
			// register for the events with the sensor manager
			sm.registerListener(this, accelerometer,
			SensorManager.SENSOR_DELAY_GAME);
		}
		
		// Keeps the loaded sound across pause and resume instead of reloading it.
		if(soundManager == null)
			initSound();
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		synchronized (this)
		{
			long currentTimestamp = event.timestamp;
			currentX = event.values[0];
			currentY = event.values[1];
			currentZ = event.values[2];
			// No reading yet: copying the current values into the previous ones gives a first
			// shakeValue of 0 and starts the timers at this event.
			if (prevX == 0.0f && prevY == 0.0f && prevZ == 0.0f) {
				lastEventTimestamp = currentTimestamp;
				lastShakeTime = currentTimestamp;
				prevX = currentX;
				prevY = currentY;
				prevZ = currentZ;
			}

			// Example: current (3,4) and prev (1,2) give |25 − (1 + 4)| = 20. Z is ignored.
			shakeValue=Math.abs(((currentX*currentX)+(currentY*currentY))-
					 ((prevX*prevX)+(prevY*prevY)));
			// Example: shakeValue 50 after lastShakeValue 10 differs by 40, above 30, so this is a
			// shake.
			if ( Math.abs(shakeValue-lastShakeValue)>30)
			{
				// Shakes less than 99 ms after the previous one stay silent.
				if ((currentTimestamp - lastShakeTime) >= 99000000)//0.099 segundos
					soundManager.play(soundIds[0]);

				// Updated on every shake, so continuous shaking keeps pushing the 99 ms window
				// forward.
				lastShakeTime = currentTimestamp;
			}
			lastEventTimestamp = currentTimestamp;
			prevX = currentX;
			prevY = currentY;
			prevZ = currentZ;
			lastShakeValue=shakeValue;
		}
	}
	
	 @Override
     public void onAccuracyChanged(Sensor sensor, int accuracy) {
     }

	@Override
	protected void onStop()
	{
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	    sm.unregisterListener(this);
		super.onStop();
	}

    void initSound()
    {
    	if(soundManager != null) soundManager.Destroy();

    	soundManager = new SoundManager(this.getApplicationContext());

		soundIds = new int[1];

		soundIds[0] = soundManager.load(R.raw.campana);
    }
}
