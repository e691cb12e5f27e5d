/*
 * Plays one alarm sound through a single-stream SoundPool whose state lives in static fields
 * shared by every instance. Callers must run initSounds with a Context, then addSound to load the
 * clip, before play or stopSound. cleanup releases the pool and drops the singleton, so initSounds
 * is needed again afterwards.
 */
package com.tallera.blebracelet;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.tallera.R;

public class SoundManager {

  private static SoundManager _instance;
  private static SoundPool mSoundPool;
  private static AudioManager mAudioManager;
  private static Context mContext;
  private static int soundId;
  private static int streamId;
  /**
   * Needs initSounds first. The returned id is what play passes to the pool.
   */
  public void addSound() {
	    soundId = mSoundPool.load(mContext, R.raw.alarm_soundd, 1);
  }

  public static void cleanup()
  {
      mSoundPool.release();
      mSoundPool = null;
      mAudioManager.unloadSoundEffects();
      _instance = null; 
  } 

  public static synchronized SoundManager getInstance()
  {
      if (_instance == null)
        _instance = new SoundManager();
  
      return _instance;
  }

  public void initSounds(Context theContext)
  { 
      mContext = theContext;
      // At most one stream plays at a time from this pool.
      mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      mSoundPool.setOnLoadCompleteListener(new LoadListener());
  }

  


  public static void autoPause() {
      mSoundPool.autoPause();
  }

  
  public void play()
  {
      AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      int streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
      int streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      float volume = streamVolumeCurrent / streamVolumeMax;
      // The loop argument 1 repeats the clip once, so it sounds twice; the returned stream id is
      // kept so stopSound can halt it.
      streamId = mSoundPool.play(soundId, 1, 1, 1, 1, 1f);
  }
  public void stopSound() {
	  mSoundPool.stop(streamId);
  }



  private class LoadListener implements SoundPool.OnLoadCompleteListener{
	  @Override
	  public void onLoadComplete(SoundPool soundPool, int sampleId,
				int status) {
	  }
  } 
}
