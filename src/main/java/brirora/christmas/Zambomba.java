/*
 * Plays one zambomba sample with a button bounce animation on each tap. The sound pool is created
 * lazily in onResume and released in onDestroy, and back presses are forwarded to the hosting tab
 * activity.
 */
package brirora.christmas;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import brirora.christmasinstrumentshd.R;

public class Zambomba extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener{

	SoundManager soundManager;
	int soundIds[];
	
	Button zambombaButton;
	Animation buttonAnimation;
	
	

	@Override
	public void onBackPressed()
	{
		getParent().onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zambomba);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.animacion_boton0);
		
		zambombaButton = findViewById(R.id.zambombaButton);
		zambombaButton.setOnClickListener(this);
	}
	
	

	
	
	@Override
	public void onDestroy()
	{
		if ( soundManager!=null) soundManager.Destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Built only when missing, so a return to the tab reuses the loaded sound; onClick relies
		// on this having run before the first tap.
		if ( soundManager ==null) initSounds();
		
	}

	/**
	 * Returns false, so touches are not consumed and clicks still reach onClick.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch ( view.getId() )
		{
			case R.id.zambombaButton:
				soundManager.play(soundIds[0]);
				zambombaButton.startAnimation(buttonAnimation);
				break;
		}
		
	}
	
	/**
	 * Releases any existing pool before creating a new one on the application context; index 0
	 * holds the only sample.
	 */
	void initSounds()
    {
       	if ( soundManager!=null)
        {
	        soundManager.Destroy();
	        soundManager=null;
        }

       	soundManager = new SoundManager(getApplicationContext());

        soundIds = new int[1];
        soundIds[0]=  soundManager.load(R.raw.zambomba);
        
      
    }
}
