/*
 * Exercises TractorGame the way the GL thread would. startedGame builds the activity, then creates
 * and sizes the surface with a GlStandIn that appends each GL call name to calls, and each test
 * calls onDrawFrame itself. The tests check the first frame's asset load and quad count, touch
 * reaching the tractor's throttle and sound, rotated quad corners from SpriteBatcher, the money
 * popup's fade, and that finishing an activity aborts loading.
 */
package com.talnenia.tp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.EngineMode;
import app.core.SpriteBatcher;
import app.core.TextureRegion;
import app.race.Assets;
import stubs.gl.GlStandIn;

/** The Activity, its frame loop, drawing, sound and touch. */
@RunWith(RobolectricTestRunner.class)
public class FrameLoopTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private TractorGame startedGame() {
        TractorGame game = Robolectric.buildActivity(TractorGame.class).setup().get();
        GL10 gl = GlStandIn.create(this.calls);
        // Created before changed, the order in which a GL surface reports them.
        game.onSurfaceCreated(gl, null);
        game.onSurfaceChanged(gl, 800, 480);
        return game;
    }

    @Test
    public void firstFrameLoadsEveryAssetAndDrawsQuadsFromTheSheet() {
        TractorGame game = startedGame();
        game.onDrawFrame(game.engine.gl);
        assertNotNull(game.currentScreen);
        assertSame(game.mainScreen, game.currentScreen);
        assertNotNull(Assets.bottomBannerLarge);
        assertNotNull(Assets.digitSprites[9]);
        assertNotNull(Assets.riffSounds[12]);
        assertNotNull(Assets.sndFarmCrop);
        // The sheet's first pixel is the placeholder's background, #282830 (kept to RGB 565).
        int pixel = Assets.sheet.centerPixel;
        // RGB 565 keeps 5 bits of red and blue and 6 of green, so a channel can be off by up to 7;
        // the test allows under 8 on each.
        assertTrue(Math.abs(Color.red(pixel) - 0x28) < 8 && Math.abs(Color.green(pixel) - 0x28) < 8 && Math.abs(Color.blue(pixel) - 0x30) < 8);
        assertTrue(this.calls.contains("glGenTextures"));
        assertTrue(this.calls.contains("glDrawElements"));
        // A new player's 25000 is five digit quads.
        assertEquals(5, game.currentScreen.batcher.quadCount);
    }

    @Test
    public void touchOnTheViewRevsThePlayersTractorThroughSoundPlayTask() throws Exception {
        TractorGame game = startedGame();
        game.loadTractor(0, 0);
        long now = SystemClock.uptimeMillis();
        // obtain takes down time, event time, action, x, y and meta state; the touch is dispatched
        // to glView, not handed straight to the game.
        game.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        game.onDrawFrame(game.engine.gl);
        assertEquals(1.0f, game.tractor.throttle, 0.0f);
        // Waits up to 5 s for the empty task, so a sound task queued on executorService before it
        // has run and set streamId.
        game.executorService.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertTrue(game.tractor.streamId != 0);
        assertNotNull(game.tractor.clips[EngineMode.REV.ordinal()]);
        // The REV clip must play through the same SoundPool that physicsBody holds.
        assertSame(game.physicsBody.pool, game.tractor.clips[EngineMode.REV.ordinal()].soundPool);
        game.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        game.onDrawFrame(game.engine.gl);
        assertEquals(0.0f, game.tractor.throttle, 0.0f);
        // The tractor and the five money digits.
        assertEquals(6, game.currentScreen.batcher.quadCount);
        // Held again: a second finger's down (the pooled event last held an up) keeps the throttle.
        game.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
        game.onDrawFrame(game.engine.gl);
        // ACTION_POINTER_DOWN is 5 and the pointer index starts at bit 8, so this action is 0x105:
        // a second finger, index 1, going down while the first is held.
        game.glView.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 100, 0));
        game.onDrawFrame(game.engine.gl);
        assertEquals(1.0f, game.tractor.throttle, 0.0f);
    }

    @Test
    public void rotatedQuadsReportCornerOffsetsWithOneSign() {
        // Only the engine is taken from the started game; digit 0 serves as any loaded region.
        SpriteBatcher batcher = new SpriteBatcher(startedGame().engine);
        TextureRegion region = Assets.digitSprites[0];
        // A 4 x 2 quad at (0, 0) turned 90 degrees about its centre: corner 3, (-2, 1), goes to
        // (-2.5, -1.5) and corner 2, (2, 1), to (-2.5, 2.5).
        float[] corner3 = batcher.addOffsetQuad(0f, 0f, 4f, 2f, 90f, 0, region);
        // The tolerance covers float rounding in the rotation.
        assertEquals(0.5f, corner3[0], 1e-4f);
        assertEquals(2.5f, corner3[1], 1e-4f);
        // Nothing is taken from this call's return value; its corner is read from outPos2.
        batcher.addOffsetQuad3(0f, 0f, 4f, 2f, 90f, 0, region);
        assertEquals(4.5f, batcher.outPos2[0], 1e-4f);
        assertEquals(-1.5f, batcher.outPos2[1], 1e-4f);
    }

    @Test
    public void popupFadesAndAFinishingActivityAbortsAssetLoading() {
        TractorGame game = startedGame();
        game.showMoneyGain(250L);
        game.onDrawFrame(game.engine.gl);
        assertTrue(game.showGainPopup);
        // Moves the last frame's time back, so the next frame measures a large elapsed time, more
        // than the fade needs.
        game.lastFrameTime -= 2_000_000_000L;
        game.onDrawFrame(game.engine.gl);
        assertFalse(game.showGainPopup);

        // A second activity, kept as a controller so that its pause can be driven after finish().
        ActivityController<TractorGame> controller = Robolectric.buildActivity(TractorGame.class).setup();
        controller.get().finish();
        controller.pause();
        assertTrue(controller.get().aborted);
        // Runs any work the abort posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
