package app.core;

/**
 * Mode 0 is the sound host of SoundPlayTask, whose displayPresenter is the game. Mode 1 is the
 * TouchEvent factory of the touch pool.
 */
public final class ProtoFieldWriter {
    public final Object displayPresenter;
    public final int mode;

    public ProtoFieldWriter(Object displayPresenter, int mode) {
        this.displayPresenter = displayPresenter;
        this.mode = mode;
    }

    public final Object create() {
        return new TouchEvent();
    }
}
