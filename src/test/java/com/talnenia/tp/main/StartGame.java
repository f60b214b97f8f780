/*
 * Uses the same create, size and draw steps as the tests, with ServerStandIn running, then idles
 * so server replies land before the state is printed. The screenshot is put together by hand. The
 * container is measured and laid out at exactly 800 x 480, matching the @Config qualifier, and
 * each visible child except glView is drawn at its own offset over black.
 */
package com.talnenia.tp.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.khronos.opengles.GL10;

import stubs.gl.GlStandIn;
import stubs.server.ServerStandIn;

/**
 * The start command (mvn -B -Pstart test): brings up the game-server stand-in, launches
 * TractorGame, drives one frame with the GL stand-in, prints the game's state and writes a
 * screenshot of the activity's views to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void start() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        TractorGame game = Robolectric.buildActivity(TractorGame.class).setup().get();
        List<String> calls = new ArrayList<>();
        GL10 gl = GlStandIn.create(calls);
        game.onSurfaceCreated(gl, null);
        game.onSurfaceChanged(gl, 800, 480);
        game.onDrawFrame(gl);
        // A new player is shown the sign-up form, as markSeen does.
        game.markSeen();
        // 50 rounds of 100 ms give 5 s of looper time, with 20 ms sleeps for other threads.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        System.out.println("money: " + game.moneyValue);
        // A new player has no tractor, so this prints "none selected".
        System.out.println("tractor: " + (game.tractor == null ? "none selected" : "class " + game.tractor.seasonIndex + " #" + game.tractor.teamIndex));
        System.out.println("season: " + game.season + ", next event " + game.eventIndex);
        System.out.println("entry fee [0][0][0]: " + game.entryFees[0][0][0] + ", payout [0][0][0]: " + game.entryPayouts[0][0][0]);
        System.out.println("server calls: " + server.calls);
        System.out.println("GL calls in the first frame: " + calls.size());
        System.out.println("sign-up form: " + game.teamNameInput.getHint() + ", " + game.emailInput.getHint() + ", " + game.joinButton.getText());
        View root = game.container;
        // Measured and laid out explicitly, so every child has bounds before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The GL surface itself is not drawn here: it is cleared to black like the renderer does.
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < game.container.getChildCount(); i++) {
            View child = game.container.getChildAt(i);
            if (child != game.glView && child.getVisibility() == View.VISIBLE) {
                // save and restore undo each translate, so offsets do not add up from one child to
                // the next.
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        // Resolved against the working directory; FileOutputStream throws if target does not
        // exist.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
