/*
 * update and present share the game's tractor, rival, money and popup fields. update changes them
 * from touches and elapsed time, and present only draws them through one SpriteBatcher over the
 * engine's GL context.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.core.EngineMode;
import app.core.GameState;
import app.core.ProtoFieldWriter;
import app.core.SpriteBatcher;
import app.core.TouchEvent;

/**
 * The race screen. A touch holds the player's throttle and revs the engine; each update advances
 * the player's race, and each present draws both vehicles, the money and its gain/loss popup.
 */
public final class RaceScreen {
    public final TractorGame game;
    public final GameState state;
    public final SpriteBatcher batcher;

    public RaceScreen(TractorGame game, GameState state) {
        this.game = game;
        this.state = state;
        this.batcher = new SpriteBatcher(state.engine);
    }

    public final void update(float deltaTime) {
        Tractor player = this.game.tractor;
        List<?> touches = this.state.touchInput.getItems();
        for (Object item : touches) {
            TouchEvent touch = (TouchEvent) item;
            if (player != null) {
                // Action 1 (up) sets throttle to 0, and down or drag set it to 1, so the last
                // event in the batch wins: down followed by up leaves 0. With no tractor, touches
                // change nothing.
                player.throttle = touch.action == 1 ? 0.0f : 1.0f;
                if (touch.action == 0) {
                    // Only a down event queues the rev sound, and it plays on the game's executor
                    // rather than inside update.
                    this.game.executorService.execute(new SoundPlayTask(new ProtoFieldWriter(this.game, 0), EngineMode.REV, player, 1.0f, 1.0f));
                }
            }
        }
        if (player != null) {
            player.tick(this.game, this.game.random, deltaTime);
        }
        if (this.game.showGainPopup || this.game.showLossPopup) {
            // popupAlpha drops by one per second of deltaTime, so a popup starting at 1 hides
            // after about one second, and both flags clear together.
            this.game.popupAlpha -= deltaTime;
            if (this.game.popupAlpha <= 0.0f) {
                this.game.showGainPopup = false;
                this.game.showLossPopup = false;
            }
        }
    }

    public final void present(float deltaTime) {
        GL10 gl = this.state.engine.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        this.batcher.begin(Assets.sheet);
        drawVehicle(this.game.tractor);
        drawVehicle(this.game.rival);
        long[] digits = this.game.splitDigits(this.game.moneyValue);
        for (int i = 0; i < digits.length; i++) {
            // Digit i is a 20 by 20 quad at x 20 + 20i and y 20, so three digits sit at x 20, 40
            // and 60.
            this.batcher.addQuad(20 + i * 20, 20, 20, 20, Assets.digitSprites[(int) digits[i]]);
        }
        if (this.game.showGainPopup || this.game.showLossPopup) {
            // When both flags are set, the green slot is drawn.
            this.batcher.addQuad(this.game.popupX, this.game.popupY, 80, 30, this.game.showGainPopup ? Assets.slotGreen : Assets.slotRed);
        }
        this.batcher.flush();
    }

    public final void drawVehicle(Tractor vehicle) {
        if (vehicle != null) {
            // The quad is offset by half its size, so xPos 300 with pullForce 200 gives x 400. The
            // player's tractor uses carBodyA and any other vehicle uses carBodyB.
            this.batcher.addQuad(vehicle.xPos + vehicle.pullForce / 2.0f, vehicle.yPos + vehicle.pullForceY / 2.0f, vehicle.pullForce, vehicle.pullForceY, vehicle == this.game.tractor ? Assets.carBodyA : Assets.carBodyB);
        }
    }
}
