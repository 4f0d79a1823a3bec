/*
 * Plays a sleigh-bell sound when the button is tapped (with an animation) or when the device is
 * shaken. The sound manager is built in onResume, kept across pause and resume, and released in
 * onDestroy. The accelerometer listener is registered in onResume and removed in onPause and
 * onStop. onSensorChanged compares each reading with the one before, under a lock on the activity,
 * and keeps its running state in the fields.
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

public class Botella extends AppCompatActivity implements SensorEventListener,View.OnClickListener
{
	private long lastEventTimestamp = 0;
	/**
	 * Sensor-clock nanoseconds of the last detected shake, whether or not that shake played a
	 * sound.
	 */
	private long lastShakeTime = 0;
	private float prevX = 0.0f, prevY = 0.0f, prevZ = 0.0f;
	private float currentX = 0.0f, currentY = 0.0f, currentZ = 0.0f;

	 /**
	  * Successive changes in the squared X-Y magnitude; a shake is a large jump between two of
	  * them.
	  */
	 float shakeValue=0.0f;
	 float lastShakeValue=0.0f;


	SoundManager soundManager;
	int[] soundIds;

	Button bottleButton;

	Animation buttonAnimation;


	/**
	 * Passes back presses to the hosting parent activity, so this screen expects to run inside
	 * one.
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
		case R.id.botellaButton:
			{
				// Relies on onResume having run initSound.
				soundManager.play(soundIds[0]);
				bottleButton.startAnimation(buttonAnimation);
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
		setContentView(R.layout.botella);

		bottleButton = findViewById(R.id.botellaButton);

		bottleButton.setOnClickListener(this);

		buttonAnimation = AnimationUtils.loadAnimation(this,R.anim.animacion_boton0);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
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
	    // Stops sensor events while paused; onResume registers the listener again.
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
		
		// Built only once, so it survives pause and resume until onDestroy releases it.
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
			// All-zero previous values mean there has been no reading yet; seeding them with the
			// current reading makes the first shakeValue 0.
			if (prevX == 0.0f && prevY == 0.0f && prevZ == 0.0f) {
				lastEventTimestamp = currentTimestamp;
				lastShakeTime = currentTimestamp;
				prevX = currentX;
				prevY = currentY;
				prevZ = currentZ;
			}

			// Example: current (3,4) and prev (1,2) give |25 − (1 + 4)| = 20. Z is not used.
			shakeValue=Math.abs(((currentX*currentX)+(currentY*currentY))-
					 ((prevX*prevX)+(prevY*prevY)));


			// Example: lastShakeValue 20 and shakeValue 60 differ by 40, which is above 30, so
			// this is a shake; 20 and 45 are not.
			if( ( Math.abs(shakeValue-lastShakeValue)>30) )
			{
				if ((currentTimestamp - lastShakeTime) >= 80000000)//0.08 segundos
					soundManager.play(soundIds[0]);

					// Runs on every detected shake, whether played or not, so the gap counts from
					// the latest one.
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
    	
    	soundIds[0] = soundManager.load(R.raw.sleigh_bells);
    }

	}
