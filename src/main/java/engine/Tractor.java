/*
 * Thread whose behaviour depends on its mode. The three reload methods cast the shared state to
 * TractorGame, so they need one, and lay out its tractor, wheel or rival again with fixed
 * arguments, the wheel at 0.7 instead of 1.2. run does nothing outside mode 9. In mode 9 it
 * registers the new request with the state before adding it to the state's request queue.
 */
package engine;

import com.talnenia.tp.main.TractorGame;

import javax.microedition.khronos.opengles.GL10;

import app.core.AdIdErrorListener;
import app.core.AdIdResponseListener;
import app.core.AddHandleRequest;
import app.core.GameState;

/**
 * Mode 0 is the GL holder: gl is the renderer's GL10 and the reload calls lay a vehicle out again
 * for drawing, with no GL calls. Mode 9 runs as a thread and sends the AddHandle request.
 */
public final class Tractor extends Thread {
    public final GameState state;
    public final int mode;
    public GL10 gl;

    public Tractor(GameState state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    public final void reloadTractor() {
        ((TractorGame) this.state).tractor.layout(1.2f, 0, 1, 100);
    }

    public final void reloadWheels() {
        ((TractorGame) this.state).wheel.layout(0.7f, 0, 1, 100);
    }

    public final void reloadOpponent() {
        ((TractorGame) this.state).rival.layout(1.2f, 0, 1, 100);
    }

    @Override
    public final void run() {
        if (this.mode == 9) {
            AddHandleRequest request = new AddHandleRequest(this.state, new AdIdResponseListener(this.state), new AdIdErrorListener());
            this.state.registerRequest(request);
            this.state.getRequestQueue().add(request);
        }
    }
}
