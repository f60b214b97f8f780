/*
 * Immutable pairing of a SoundPool with the id it returned for one clip. loadAudio passes that id
 * back to the pool to unload the clip.
 */
package app.core;

import android.media.SoundPool;

/**
 * One loaded clip: its pool and the id the pool gave it.
 */
public final class SoundPoolListener {
    public final SoundPool soundPool;
    public final int soundId;

    public SoundPoolListener(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }
}
