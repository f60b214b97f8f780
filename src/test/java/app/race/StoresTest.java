/*
 * Checks LicensePrefs and PeoplePrefs against Robolectric's in-memory SharedPreferences.
 * LicensePrefs keeps each value encrypted in the "license" file, decrypts it on typed reads and
 * queues its writes on an executor. PeoplePrefs writes through its own executor. Each test
 * therefore waits on an empty task before reading anything back.
 */
package app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two preference stores. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void licenseStoreKeepsValuesEncryptedAndReadsThemTyped() throws Exception {
        // The cipher's salt is the device's id, which Robolectric leaves unset (the JVM takes 8 bytes).
        Settings.Secure.putString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d");
        // The id is already set, so the cipher has its salt before any value is written.
        LicensePrefs.putInt(this.context, "pS", 7);
        LicensePrefs.putFloat(this.context, "best", 312.5f);
        LicensePrefs.putBoolean(this.context, "tutorial", true);
        LicensePrefs.putString(this.context, "newfbid", "41");
        LicensePrefs.putLong(this.context, 90000L);
        // Waits for the queued writes before reading the raw file.
        LicensePrefs.executor.submit(() -> { }).get();
        SharedPreferences raw = this.context.getSharedPreferences("license", Context.MODE_PRIVATE);
        // The raw text differs from "7" but decrypts back to it.
        assertNotEquals("7", raw.getString("pS", null));
        assertEquals("7", LicensePrefs.decrypt(this.context, raw.getString("pS", null)));
        // The typed getters decrypt and then parse, so 7, 312.5 and true come back with their
        // types.
        assertEquals(7, LicensePrefs.getInt(this.context, "pS", 0));
        assertEquals(312.5f, LicensePrefs.getFloat(this.context, "best", 0f), 0f);
        assertTrue(LicensePrefs.getBoolean(this.context, "tutorial", false));
        assertEquals("41", LicensePrefs.getString2(this.context, "newfbid", "-1"));
        // The money lives under the key "license".
        assertEquals("90000", LicensePrefs.getString2(this.context, "license", null));
        // Missing keys and values that do not parse give the default.
        raw.edit().putString("bad", LicensePrefs.encrypt(this.context, "x")).commit();
        // "x" decrypts but parses neither as an int nor as a float, so each getter returns its
        // default.
        assertEquals(5, LicensePrefs.getInt(this.context, "bad", 5));
        assertEquals(2f, LicensePrefs.getFloat(this.context, "bad", 2f), 0f);
        LicensePrefs.removeKey(this.context, "pS");
        // Read right after removeKey with no wait, the key is already gone and the default comes
        // back.
        assertEquals(-1, LicensePrefs.getInt(this.context, "pS", -1));
    }

    @Test
    public void peopleStoreWritesInTheBackgroundAndRemoves() throws Exception {
        // Every put is asynchronous; nothing can be read reliably until the executor wait below.
        PeoplePrefs.putIntAsync(this.context, "tickets", 3);
        PeoplePrefs.putLongAsync(this.context, "time", 1234L);
        PeoplePrefs.putFloatAsync(this.context, "dyno[0][0][0]", 1.25f);
        PeoplePrefs.putBooleanAsync(this.context, "noads", true);
        PeoplePrefs.putStringAsync(this.context, "handle", "bob");
        PeoplePrefs.executor.submit(() -> { }).get();
        assertEquals(3, PeoplePrefs.getInt2(this.context, "tickets", 0));
        assertEquals(1234L, PeoplePrefs.getLong2(this.context, "time", 0L));
        assertEquals(1.25f, PeoplePrefs.getFloat2(this.context, "dyno[0][0][0]", 0f), 0f);
        assertTrue(PeoplePrefs.getBoolean2(this.context, "noads", false));
        // The stored handle is returned, not the "---" default.
        assertEquals("bob", PeoplePrefs.getString3(this.context, "handle", "---"));
        // A removal is queued like the writes, so it needs the same wait before the read.
        PeoplePrefs.removeAsync(this.context, "noads");
        PeoplePrefs.executor.submit(() -> { }).get();
        assertFalse(PeoplePrefs.getBoolean2(this.context, "noads", false));
    }
}
