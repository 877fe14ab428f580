package com.ixmevex.bloodpressurepulse;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class Tune {
    int soundId;
    public static Context ctx;
    MediaPlayer sound;

    public Tune(int tuneId, Context context)
    {
        this.soundId = tuneId;
        ctx = context;

        sound = MediaPlayer.create(ctx, this.soundId);
        sound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        sound.setLooping(true);
    }

    public void release()
    {
        try {
            sound.release();
        } catch (Exception e) {
            //Nothing to process
        }
    }

    public void playNote()
    {
        try {
            sound.seekTo(0);
        } catch (Exception e) {
            //Nothing to process
        }

        sound.start();
    }

    public void stopPlaying()
    {
        try {
            if(sound.isPlaying()) {
                sound.pause();
            }
        } catch (Exception e) {
            //Nothing to process
        }
    }
}
