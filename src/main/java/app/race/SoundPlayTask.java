/*
 * Plays one of a tractor's clips on the pool reached through the game behind soundHost. Volume is
 * passed for both channels, and the returned stream id is stored in the tractor.
 */
package app.race;

import app.core.EngineMode;
import app.core.ProtoFieldWriter;
import com.talnenia.tp.main.TractorGame;

public final class SoundPlayTask implements Runnable {
    public final EngineMode effect;
    public final Tractor vehicle;
    public final float pan;
    public final float volume;
    public final ProtoFieldWriter soundHost;

    public SoundPlayTask(ProtoFieldWriter soundHost, EngineMode effect, Tractor vehicle, float volume, float pan) {
        this.soundHost = soundHost;
        this.effect = effect;
        this.vehicle = vehicle;
        this.volume = volume;
        this.pan = pan;
    }

    @Override
    public final void run() {
        EngineMode effect = this.effect;
        Tractor vehicle = this.vehicle;
        float volume = this.volume;
        float pan = this.pan;
        try {
            // The clip is picked by the effect's ordinal, so clips needs an entry for each
            // EngineMode constant used.
            vehicle.streamId = ((TractorGame) soundHost.owner).physicsBody.pool.play(vehicle.clips[effect.ordinal()].soundId, volume, volume, 0, 0, pan);
        } catch (NullPointerException e) {
            // A null anywhere in the chain drops the sound and leaves streamId unchanged.
            return;
        }
    }
}
