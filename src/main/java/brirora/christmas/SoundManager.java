/*
 * Wraps a SoundPool with up to 10 simultaneous streams on the music stream, loading raw resources
 * and playing them with a shared speed and per-channel volume. setVolume combines the stored
 * volume and balance into left and right gains. Until setVolume or setBalance is called, both
 * gains stay 1.0.
 */
package brirora.christmas;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

    private SoundPool soundPool;
    private Context context;
    private float speed=1.0f;
    private float volume =1.0f;
    private float leftVolume =1.0f,rightVolume= 1.0f;
    private float balance =0.5f;

    public SoundManager(Context context) {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.context = context;
    }
    
    public SoundPool DameSoundPool()
    {
    	return soundPool;
    }

    public int load(int sound) {
        return soundPool.load(context,sound,1);
    }

    public void unloadAll() {
        soundPool.release();
    }
    
    public void play(int sound) {
        soundPool.play(sound, leftVolume,rightVolume, 1, 0, speed);
    }
    
    /**
     * Plays at a fixed rate of 1.5, regardless of the speed setting.
     */
    public void playHigh(int sound) {
        soundPool.play(sound,leftVolume,rightVolume,1,0,1.5f);
    }

    /**
     * Clamps the speed to the range 0.01 to 2.0; for example, 3.0 becomes 2.0.
     */
    public void setSpeed(float speed)
    {
    	this.speed = speed;
        if ( this.speed < 0.01f ) this.speed = 0.01f;
        if ( this.speed >2.0f) this.speed =2.0f;
    }

    /**
     * Balance above 1.0 lowers the left channel, otherwise the right. With volume 1.0: balance 1.5
     * gives left 0.5 and right 1.0; balance 0.5 gives left 1.0 and right 0.5; exactly 1.0 gives
     * both 1.0.
     */
    public void setVolume(float volume)
    {
        this.volume = volume;
        if ( balance >1.0f )
        {
            leftVolume = volume*(2.0f-balance);
            rightVolume = volume;
        }
        else
        {
            rightVolume = volume*balance;
            leftVolume = volume;
        }
    }

    /**
     * Recomputes both channel gains using the stored volume.
     */
    public void setBalance(float balance)
    {
        this.balance = balance;
        setVolume(volume);

    }

    public void Destroy()
    {
        soundPool.release();

    }


}
