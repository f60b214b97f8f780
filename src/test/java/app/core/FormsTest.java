/*
 * Robolectric tests for the on-screen forms that the game's event bus opens by action number. Each
 * test starts a local server and a fully set-up TractorGame. post delivers an action and drains
 * the main looper. await polls until a condition holds, because network answers arrive on other
 * threads. join and invite wrap the sign-up and challenge flows.
 */
package app.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;

import app.race.LicensePrefs;
import app.race.PeoplePrefs;

import com.talnenia.tp.main.TractorGame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.gl.GlStandIn;
import stubs.server.ServerStandIn;

/** The sign-up and challenge forms, the toast and the store page: the actions the event bus runs. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    ServerStandIn server;
    TractorGame game;

    @Before
    public void setUp() {
        // A fresh server per test keeps ids, players, calls and notifications from leaking between
        // tests; tearDown stops it.
        server = ServerStandIn.start();
        game = Robolectric.buildActivity(TractorGame.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void post(int action) {
        game.eventBus.post(action, null);
        // Idling runs everything the action posted to the main thread before the test looks at the
        // views.
        shadowOf(getMainLooper()).idle();
    }

    static void await(BooleanSupplier c) throws InterruptedException {
        // Up to 200 rounds of 50 ms each, about ten seconds, advancing both the looper clock and
        // real time so that background replies can run and be delivered.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean());
    }

    /** Opens the sign-up form, fills it and taps JOIN; returns the button. */
    Button join(String name, String email) {
        // Reset so that each call to join can submit anew; signUpRules joins twice.
        game.submitted = false;
        post(548);
        Button b = game.joinButton;
        game.teamNameInput.setText(name);
        game.emailInput.setText(email);
        b.performClick();
        return b;
    }

    @Test
    public void signUp() throws Exception {
        post(548);
        EditText name = game.teamNameInput, mail = game.emailInput;
        Button join = game.joinButton;
        assertEquals("TEAM NAME*", name.getHint().toString());
        assertEquals("EMAIL*", mail.getHint().toString());
        assertEquals("JOIN", join.getText().toString());
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.INVISIBLE, game.codeInput.getVisibility());
        assertTrue(game.container.indexOfChild(name) >= 0);
        name.setText("Bob");
        mail.setText("bob@x.com");
        // The first name is refused, shown in red with JOIN disabled; the longer one below is
        // accepted.
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
        assertFalse(join.isEnabled());
        name.setText("Bob Smith!");
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertTrue(join.isEnabled());
        join.performClick();
        // The handle is the typed name lowercased, with its space and punctuation removed.
        assertEquals("bobsmith", game.handle);
        // After a send the form's fields are nulled and its views leave the container.
        assertNull(game.teamNameInput);
        assertEquals(-1, game.container.indexOfChild(name));
        assertEquals(-1, game.container.indexOfChild(join));
        // Waits for the server's answer to replace the initial user id of -1.
        await(() -> !game.userId.equals("-1"));
        assertEquals(server.ids.get("bobsmith"), game.userId);
        assertEquals("bob@x.com", server.players.get(game.userId).get("email"));
        // Waiting on an empty task on each preferences executor makes the reads below run after
        // the writes queued ahead of it.
        LicensePrefs.executor.submit(() -> { }).get();
        PeoplePrefs.executor.submit(() -> { }).get();
        assertEquals(game.userId, LicensePrefs.getString2(game, "newfbid", "-1"));
        assertEquals("bobsmith", PeoplePrefs.getString3(game, "handle", "---"));
        assertEquals("bob@x.com", PeoplePrefs.getString3(game, "email", "-1"));
        join.performClick(); // second tap: no NPE on the removed fields, no second send
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.calls.stream().filter("AddHandle"::equals).count());
    }

    /** Blocked words (after lowercasing), the "team" prefix for short names, the code field, 547. */
    @Test
    public void signUpRules() {
        // A blocked word inside the lowercased name is swapped, giving goodraise.
        join("HellRaise", "a@b.c");
        assertEquals("goodraise", game.handle);
        join("Ab", "a@b.c");
        assertEquals("teamab", game.handle);
        // With a team code set, the reopened form shows the code field.
        game.teamCode = "X1";
        post(548);
        assertEquals(View.VISIBLE, game.codeInput.getVisibility());
        post(547);
        assertEquals(View.INVISIBLE, game.teamNameInput.getVisibility());
        assertEquals(View.INVISIBLE, game.emailInput.getVisibility());
        assertEquals(View.INVISIBLE, game.codeInput.getVisibility());
        assertEquals(View.INVISIBLE, game.joinButton.getVisibility());
    }

    /** Types into the challenge field, taps SEND INVITE and waits for the answer at the field. */
    void invite(String target, String status, int colour) throws Exception {
        game.challengeInput.setText(target);
        game.challengeButton.performClick();
        // The answer appears as the field's hint, so the test waits on the hint text.
        await(() -> status.equals(String.valueOf(game.challengeInput.getHint())));
        assertEquals(colour, game.challengeInput.getCurrentTextColor());
        assertEquals("", game.challengeInput.getText().toString());
    }

    @Test
    public void challenge() throws Exception {
        game.onSurfaceCreated(GlStandIn.create(new ArrayList<>()), null);
        server.ids.put("alice", "9");
        post(608);
        EditText field = game.challengeInput;
        assertEquals("HANDLE OR EMAIL", field.getHint().toString());
        assertEquals("SEND INVITE", game.challengeButton.getText().toString());
        // Fewer than four characters keep SEND INVITE disabled; four enable it.
        assertFalse(game.challengeButton.isEnabled());
        field.setText("abc");
        assertFalse(game.challengeButton.isEnabled());
        field.setText("abcd");
        assertTrue(game.challengeButton.isEnabled());
        // Spaces inside and around the typed handle are stripped before sending, so the server is
        // asked for the registered handle and the answer is shown in green.
        invite(" ali ce ", "Player Challenged", 0xFF00FF00);
        assertEquals("alice", game.targetHandle);
        assertTrue(server.notifications.contains(game.handle + ">alice"));
    }

    /** The two failure answers, the email rule for short text, and 609 / 608 again. */
    @Test
    public void challengeRules() throws Exception {
        game.onSurfaceCreated(GlStandIn.create(new ArrayList<>()), null);
        post(608);
        EditText field = game.challengeInput;
        field.setText("a@."); // three characters, but an email
        assertTrue(game.challengeButton.isEnabled());
        // An unknown email gets the red Sent Invitation status.
        invite("x@y.z", "Sent Invitation", 0xFFFF0000);
        // An unknown handle comes back uppercased with its spaces removed, followed by NOT FOUND.
        invite("bob x", "BOBXNOT FOUND", 0xFFFF0000);
        post(609);
        assertEquals(-1, game.container.indexOfChild(field));
        post(608);
        assertTrue(game.container.indexOfChild(field) >= 0);
        assertTrue(game.container.indexOfChild(game.challengeButton) >= 0);
    }

    @Test
    public void toastAndStorePage() throws Exception {
        game.toastText = "Saved!";
        post(537);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // Action 569 records the store visit and a 2500 money bonus in preferences, then starts a
        // view intent for the store page.
        post(569);
        PeoplePrefs.executor.submit(() -> { }).get();
        assertTrue(PeoplePrefs.getBoolean2(game, "openedDR", false));
        assertTrue(PeoplePrefs.getBoolean2(game, "addATMMoney", false));
        assertEquals(2500, PeoplePrefs.getInt2(game, "addATMMoneyAmt", 0));
        assertEquals("bonus ", PeoplePrefs.getString3(game, "addATMMoneyReason", ""));
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));
    }

    /** Dialog buttons: a copy of the button's message, then dismiss; dismiss also without a message. */
    @Test
    public void dialogButton() {
        List<Integer> sent = new ArrayList<>();
        int[] dismissed = new int[1];
        // The controller is built bare, and its dialog, handler and positive button are set by
        // hand, so no real dialog is shown.
        AlertController c = new AlertController();
        c.mDialog = new DialogInterface() {
            public void cancel() { }
            public void dismiss() { dismissed[0]++; }
        };
        // The handler records each message's what value and dismisses the dialog when that value
        // is 1.
        c.mHandler = new Handler(getMainLooper(), m -> {
            sent.add(m.what);
            if (m.what == 1) ((DialogInterface) m.obj).dismiss();
            return true;
        });
        c.mButtonPositive = new Button(game);
        c.mButtonPositiveMessage = Message.obtain(c.mHandler, 7);
        ButtonClickListener l = new ButtonClickListener(c, 2);
        // A click on the positive button sends a copy of its message, what 7, and then the dismiss
        // message, what 1.
        l.onClick(c.mButtonPositive);
        l.onClick(c.mButtonPositive); // the template stays reusable
        // A button with no message sends only the dismiss.
        l.onClick(new Button(game));
        shadowOf(getMainLooper()).idle();
        // Two positive clicks give 7, 1 twice, and the unknown button adds one more 1, for three
        // dismisses in all.
        assertEquals(List.of(7, 1, 7, 1, 1), sent);
        assertEquals(3, dismissed[0]);
    }
}
