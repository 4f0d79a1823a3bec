/*
 * Plays tambourine sounds in two ways: a tap on the button plays one sample with a bounce
 * animation, and shaking the phone, read from the accelerometer, plays another. Sounds load lazily
 * in onResume through SoundManager. The sensor listener is registered in onResume and removed in
 * onPause and onStop, so shakes are detected only while this tab is in front. Back presses go to
 * the hosting tab activity.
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

public class Pandereta extends AppCompatActivity implements SensorEventListener, View.OnClickListener{

	Button tambourineButton;
	
	SoundManager soundManager;
	int soundIds[];

	Animation buttonAnimation;
	
	@Override
	public void onBackPressed()
	{
		// Forwards to the tab host, so its exit handling applies instead of just this tab closing.
		getParent().onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pandereta);
		
		tambourineButton = findViewById(R.id.panderetaButton);
		tambourineButton.setOnClickListener(this);
		
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.animacion_boton0);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	private long lastEventTime = 0;
	private long lastShakeTime = 0;

	private float prevAccelX = 0.0f;

	private float prevAccelY = 0.0f;

	private float prevAccelZ = 0.0f;


	private float accelX = 0.0f;

	private float accelY = 0.0f;

	private float accelZ = 0.0f;


	float shakeForce =0;
	float lastShakeForce =0;



	/**
	 * Detects a shake from the change in x² + y² between consecutive readings; z does not enter
	 * the measure.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {

		synchronized (this)
		{

			long eventTime = sensorEvent.timestamp;

			accelX = sensorEvent.values[0];
			accelY = sensorEvent.values[1];
			accelZ = sensorEvent.values[2];


			// All-zero previous values mean no reading yet, so the first event seeds the history
			// and gives a force of 0.
			if ( prevAccelX ==0 && prevAccelY ==0 && prevAccelZ==0)
			{
				lastEventTime = eventTime;
				lastShakeTime = eventTime;
				prevAccelX = accelX;
				prevAccelY = accelY;
				prevAccelZ = accelZ;

			}


			// Sensor timestamps are in nanoseconds, so 99000000 means at least 99 ms between shake
			// sounds.
			final int SHAKE_INTERVAL = 99000000;
			final float SHAKE_FORCE_THREASHOLD = 30;

			shakeForce =(Math.abs(accelX*accelX+accelY*accelY-(prevAccelX*prevAccelX+prevAccelY*prevAccelY)));
			// A shake is a jump of more than 30 in force versus the previous reading. Example:
			// previous (0, 9.8), now (6, 9.8) gives 36 + 96.04 − 96.04 = 36; with a last force of
			// 0 the jump is 36, above 30.
			if ( Math.abs(shakeForce-lastShakeForce)>SHAKE_FORCE_THREASHOLD)
			{
				if ( eventTime-lastShakeTime>=SHAKE_INTERVAL)
				{
					soundManager.play(soundIds[0]);
				}
				// Updated even when the sound was skipped, so spikes less than 99 ms apart keep
				// pushing the quiet window forward.
				lastShakeTime = eventTime;

			}



			lastEventTime = eventTime;
			prevAccelX = accelX;
			prevAccelY = accelY;
			prevAccelZ = accelZ;

			lastShakeForce = shakeForce;

		}



	}





	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
		//aunque no se use hay que poner algo porque si no da error
	}
	
	

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
	
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		
		SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Uses the first accelerometer; without one, shakes are ignored but the button still
		// works.
		if (sensors.size() > 0) {
			Sensor sensor = sensors.get(0);
		            sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		
		// Built only when missing, so a return to the tab reuses the loaded sounds; onDestroy
		// releases them.
		if ( soundManager ==null) initSounds();
	}

	@Override
	protected void onStop() 
	{
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		super.onStop();
		
	}
	
    /**
     * Releases any existing pool before making a new one on the application context. Index 0 is
     * the shake sound and index 1 the tap sound.
     */
    void initSounds()
    {
       	if ( soundManager!=null)
        {
	        soundManager.Destroy();
	        soundManager=null;
        }

       	soundManager = new SoundManager(getApplicationContext());

        soundIds = new int[2];
        soundIds[0]=  soundManager.load(R.raw.pandereta);
        soundIds[1]=  soundManager.load(R.raw.pandereta_tambor);
      
    }
    
    @Override
	public void onDestroy() {
		if ( soundManager!=null) soundManager.Destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		
		
			case R.id.panderetaButton:
				soundManager.play(soundIds[1]);
				tambourineButton.startAnimation(buttonAnimation);
			
			
		}
		
	}
}
