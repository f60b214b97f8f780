/*
 * Checks how MyGcmListenerService turns push data into stored preferences, and how
 * ServiceCallbacks registers an FCM token with ServerStandIn. Message tests first move the shared
 * process lifecycle, then build a service and deliver a RemoteMessage made from key/value pairs.
 * They wait on PeoplePrefs.executor before reading back the prefs the service wrote. Token tests
 * build a TractorGame, hand ServiceCallbacks a finished or failed task, and poll with await, which
 * idles the main looper and drains that executor between checks. Results are read as the "reg_tkn"
 * pref, the count of "RegisterToken" entries in the server's calls, and WARN lines logged under
 * the "GCM" tag.
 */
package com.talnenia.tp.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.ServiceCallbacks;
import app.race.LicensePrefs;
import app.race.PeoplePrefs;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.talnenia.tp.main.TractorGame;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.gl.GlStandIn;
import stubs.server.ServerStandIn;

/** Push messages in MyGcmListenerService, and the FCM token through registerToken. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Moves the process lifecycle (ON_START foreground, ON_STOP background). */
    static void process(Lifecycle.Event e) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(e);
    }

    /**
     * Applies the lifecycle event before the service is built, so the process is already in that
     * state when the service is created and first used.
     */
    static MyGcmListenerService service(Lifecycle.Event e) {
        process(e);
        return Robolectric.buildService(MyGcmListenerService.class).create().get();
    }

    /**
     * Pairs are read as key, value, key, value; an odd count throws at kv[i + 1] on the last key.
     */
    static void receive(MyGcmListenerService s, String... kv) throws Exception {
        RemoteMessage.Builder b = new RemoteMessage.Builder("x@fcm.googleapis.com");
        for (int i = 0; i < kv.length; i += 2) b.addData(kv[i], kv[i + 1]);
        s.onMessageReceived(b.build());
        // The empty task's get() returns only after the executor reaches it, so preference writes
        // queued while handling the message have run before the caller reads them.
        PeoplePrefs.executor.submit(() -> { }).get();
    }

    /**
     * An unset key reads as 0, which is how the tests tell that addMoney was never written.
     */
    static int prefInt(String k) {
        return PeoplePrefs.getInt2(RuntimeEnvironment.getApplication(), k, 0);
    }

    static boolean players() {
        return PeoplePrefs.getBoolean2(RuntimeEnvironment.getApplication(), "players_available", false);
    }

    @Test
    public void moneyInBackground() throws Exception {
        MyGcmListenerService s = service(Lifecycle.Event.ON_STOP);
        receive(s, "money", "250");
        assertFalse(s.inForeground);
        assertEquals(1, prefInt("addMoney"));
        assertEquals(250, prefInt("addMoneyAmt"));
        assertFalse(players());
    }

    @Test
    public void moneyInForeground() throws Exception {
        MyGcmListenerService s = service(Lifecycle.Event.ON_START);
        receive(s, "money", "40");
        assertTrue(s.inForeground);
        assertEquals(1, prefInt("addMoney"));
        assertEquals(40, prefInt("addMoneyAmt"));
    }

    @Test
    public void noMoneyBackgroundThenForeground() throws Exception {
        MyGcmListenerService s = service(Lifecycle.Event.ON_STOP);
        // Read ahead of the message, so any notification_time written while handling it is at
        // least this value.
        long before = System.currentTimeMillis();
        // A money value that is not a number takes another path: the time is stamped, and addMoney
        // stays 0, as checked at the end.
        receive(s, "money", "x");
        assertTrue(PeoplePrefs.getLong2(RuntimeEnvironment.getApplication(), "notification_time", 0) >= before);
        assertFalse(players());
        // The same service instance follows the process to the foreground; its inForeground is
        // true once the next message has been handled.
        process(Lifecycle.Event.ON_START);
        receive(s, "type", "vs");
        assertTrue(s.inForeground);
        assertTrue(players());
        assertEquals(0, prefInt("addMoney"));
    }

    @Test
    public void notificationSetsPlayersAvailable() throws Exception {
        // A notification payload (gcm.n.e with a body) sets players_available without stamping
        // notification_time, which stays at its default 0.
        receive(service(Lifecycle.Event.ON_STOP), "gcm.n.e", "1", "gcm.n.body", "players waiting");
        assertTrue(players());
        assertEquals(0, PeoplePrefs.getLong2(RuntimeEnvironment.getApplication(), "notification_time", 0));
    }

    /**
     * "-1" is the default when nothing is stored, so a result of "-1" means no token was ever
     * saved.
     */
    static String regTkn(TractorGame g) {
        return PeoplePrefs.getString3(g, "reg_tkn", "-1");
    }

    static int registered(ServerStandIn s) {
        // Counted while holding the monitor of s, so the read of calls is ordered with any code
        // that changes calls under the same lock.
        synchronized (s) {
            return Collections.frequency(s.calls, "RegisterToken");
        }
    }

    /** Idles the main looper (Volley answers, task listeners) until c holds or n x 20 ms pass. */
    static boolean await(BooleanSupplier c, int n) throws Exception {
        // The condition is tested before each round, so one that already holds returns without
        // idling. Each round runs posted main-looper work, sleeps 20 ms for other threads, then
        // drains PeoplePrefs.executor; with n = 250 that is at least 5 s of sleeping.
        for (int i = 0; i < n && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            PeoplePrefs.executor.submit(() -> { }).get();
        }
        // The last check is returned rather than asserted, so a caller may also expect false, as
        // unchangedTokenIsNotSent does.
        return c.getAsBoolean();
    }

    @Test
    public void newTokenRegistersAndIsStored() throws Exception {
        ServerStandIn s = ServerStandIn.start();
        TractorGame g = Robolectric.buildActivity(TractorGame.class).setup().get();
        // Counted after setup, so registrations made while the activity was built are not charged
        // to this token.
        int before = registered(s);
        // Tasks.forResult gives a task that has already succeeded, so onComplete can be called
        // directly.
        new ServiceCallbacks(g).onComplete(Tasks.forResult("tok"));
        assertTrue(await(() -> "tok".equals(regTkn(g)), 250));
        assertEquals(before + 1, registered(s));
        // The server keeps tokens keyed by user id, and the game's userId must map to the new
        // token.
        assertEquals("tok", s.tokens.get(g.userId));
    }

    @Test
    public void unchangedTokenIsNotSent() throws Exception {
        ServerStandIn s = ServerStandIn.start();
        TractorGame g = Robolectric.buildActivity(TractorGame.class).setup().get();
        // commit() writes at once, so the stored token already equals the incoming one when
        // onComplete runs.
        PeoplePrefs.edit3(g).putString("reg_tkn", "tok").commit();
        int before = registered(s);
        new ServiceCallbacks(g).onComplete(Tasks.forResult("tok"));
        // Fifty rounds, about 1 s, with no new RegisterToken call: await returns false and the
        // assert passes.
        assertFalse(await(() -> registered(s) > before, 50));
    }

    @Test
    public void failedTaskOnlyLogs() throws Exception {
        ServerStandIn s = ServerStandIn.start();
        // Read before the game exists, so a registration made during launch would also break the
        // last assert.
        int before = registered(s);
        // Offline, the token asked for once the game has loaded fails and is only logged.
        TractorGame g = Robolectric.buildActivity(TractorGame.class).setup().get();
        g.onSurfaceCreated(GlStandIn.create(new ArrayList<>()), null);
        // failures(null) matches any throwable, so this waits for the launch's own token request
        // to fail and be logged.
        assertTrue(await(() -> failures(null) > 0, 250));
        Exception e = new IOException("SERVICE_NOT_AVAILABLE");
        new ServiceCallbacks(g).onComplete(Tasks.forException(e));
        // Matches by identity with e, so the earlier launch failure is left out and exactly one
        // line must match.
        assertEquals(1, failures(e));
        assertEquals("-1", regTkn(g));
        assertEquals(before, registered(s));
    }

    /** FCM answers from its token store at once; the game asks only after loading, so the stored id is sent. */
    @Test
    public void returningPlayersTokenIsRegisteredUnderTheStoredId() throws Exception {
        ServerStandIn s = ServerStandIn.start();
        // A fresh FirebaseApp, and no token store kept (in a static) from an earlier test's context.
        FirebaseApp.clearInstancesForTest();
        // Field.set with a null target writes the static field; setAccessible lets the reflective
        // write through whatever access the field declares.
        Field cachedStore = FirebaseMessaging.class.getDeclaredField("store");
        cachedStore.setAccessible(true);
        cachedStore.set(null, null);
        // The marker file tells the store that its entries were not restored from a backup.
        new File(RuntimeEnvironment.getApplication().getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        SharedPreferences tokenStore = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        // The entry holds the token with an appVersion and a current timestamp as JSON, so a token
        // is already stored before the game asks for one.
        tokenStore.edit().putString("|T|000000000000|*", new JSONObject().put("token", "tok-42").put("appVersion", "0")
                .put("timestamp", System.currentTimeMillis()).toString()).commit();
        // The finally clears this store even when the assert fails, so the seeded token cannot
        // reach a later test.
        try {
            // Seeds a returning player with the same two values GarageSeasonTest's returningPlayer
            // stores: money through putLong and "42" as newfbid.
            LicensePrefs.putLong(RuntimeEnvironment.getApplication(), 5000L);
            LicensePrefs.putString(RuntimeEnvironment.getApplication(), "newfbid", "42");
            // Waits for the queued LicensePrefs writes, so the activity built next finds them.
            LicensePrefs.executor.submit(() -> { }).get();
            TractorGame g = Robolectric.buildActivity(TractorGame.class).setup().get();
            // With an always-false condition this is 25 rounds of idling, about 0.5 s, and the
            // result is ignored; it lets launch work run before the surface exists.
            await(() -> false, 25); // the GL surface comes later
            g.onSurfaceCreated(GlStandIn.create(new ArrayList<>()), null);
            // The token must be registered under "42", the stored id.
            assertTrue(await(() -> "tok-42".equals(s.tokens.get("42")), 250));
        } finally {
            tokenStore.edit().clear().commit();
        }
    }

    /**
     * Only WARN lines with exactly this message count, and t is compared with ==, so a different
     * exception with the same text does not match.
     */
    static long failures(Throwable t) {
        return ShadowLog.getLogsForTag("GCM").stream().filter(l -> l.type == Log.WARN
                && l.msg.equals("Fetching FCM registration token failed") && (t == null || l.throwable == t)).count();
    }
}
