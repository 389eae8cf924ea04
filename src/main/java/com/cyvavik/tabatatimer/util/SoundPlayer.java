/*
 * Wraps one SoundPool holding six clips, loaded once in the constructor and played through a
 * single helper with identical settings.
 */
package com.cyvavik.tabatatimer.util;

import android.content.Context;
import android.media.SoundPool;

import com.cyvavik.tabatatimer.R;

/**
 * Loads the timer's sounds from res/raw when it is made and plays each on demand.
 */
public class SoundPlayer {
    private final SoundPool soundPool;
    private final int startSound;
    private final int workSound;
    private final int restSound;
    private final int countdownSound;
    private final int nextRoundSound;
    private final int finishSound;

    public SoundPlayer(Context context) {
        // At most two clips can sound at the same time.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        // load is asynchronous and returns a sound ID, not a stream; a play before loading
        // finishes is silent.
        startSound = soundPool.load(context, R.raw.start, 1);
        workSound = soundPool.load(context, R.raw.work, 1);
        restSound = soundPool.load(context, R.raw.rest, 1);
        countdownSound = soundPool.load(context, R.raw.countdown, 1);
        nextRoundSound = soundPool.load(context, R.raw.next_round, 1);
        finishSound = soundPool.load(context, R.raw.finish, 1);
    }

    private void play(int soundId) {
        // Full volume on both channels, priority 1, no loop, normal speed.
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    public void playStart() {
        play(startSound);
    }

    public void playWork() {
        play(workSound);
    }

    public void playRest() {
        play(restSound);
    }

    public void playCountdown() {
        play(countdownSound);
    }

    public void playNextRound() {
        play(nextRoundSound);
    }

    public void playFinish() {
        play(finishSound);
    }
}
