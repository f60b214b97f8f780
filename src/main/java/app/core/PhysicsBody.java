/*
 * Owns one AssetManager and one SoundPool capped at 20 concurrent streams with game-usage audio
 * attributes. load opens an asset by file name and registers it with that pool at priority 1. It
 * then wraps the pool and the returned sound id in a SoundPoolListener, so every clip shares the
 * one pool.
 */
package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;

/**
 * The game's audio object: one SoundPool over the assets, shared by every clip.
 */
public final class PhysicsBody {
    public final AssetManager assets;
    public final SoundPool pool;

    public PhysicsBody(AssetManager assets) {
        this.assets = assets;
        this.pool = new SoundPool.Builder().setMaxStreams(20)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    }

    public final SoundPoolListener load(String name) {
        try (AssetFileDescriptor descriptor = this.assets.openFd(name)) {
            return new SoundPoolListener(this.pool, this.pool.load(descriptor, 1));
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked exception naming the file, so
            // one bad name aborts the caller's whole load sequence.
            throw new RuntimeException("Couldn't load sound '" + name + "'", e);
        }
    }
}
