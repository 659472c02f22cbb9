/*
 * Plays the raw silent resource on a loop from onCreate until onDestroy, which stops and releases
 * the player. onBind returns null, so the service can only be started, not bound.
 */
package com.seltenex.dms.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.seltenex.dms.R;

/**
 * Loops a short silent sound while location tracking runs, so the app is kept alive.
 */
public class MusicService extends Service {
    private MediaPlayer mPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = MediaPlayer.create(this, R.raw.silent);
        // MediaPlayer.create returns null when the resource cannot be prepared; the service then
        // runs without sound.
        if (mPlayer != null) {
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
