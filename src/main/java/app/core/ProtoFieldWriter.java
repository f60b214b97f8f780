/*
 * Pairs an owner with a mode number. create ignores both and returns a new TouchEvent on every
 * call.
 */
package app.core;

/**
 * Mode 0 is the sound host of SoundPlayTask, whose owner is the game. Mode 1 is the
 * TouchEvent factory of the touch pool.
 */
public final class ProtoFieldWriter {
    public final Object owner;
    public final int mode;

    public ProtoFieldWriter(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public final Object create() {
        return new TouchEvent();
    }
}
