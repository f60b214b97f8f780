/*
 * Plain, unencrypted counterpart of LicensePrefs for the people preferences file. Getters read
 * native types directly. Every put and the removal run as tasks on the single executor, and the
 * writers use apply in mode 1.
 */
package app.race;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link SharedPreferences} wrapper for the "PEOPLE_PREFERENCES" store.
 * Reads are synchronous; writes run on a single-thread executor.
 */
public abstract class PeoplePrefs {
    /**
     * Separate from LicensePrefs.executor, so writes to the two stores are not ordered relative to
     * each other.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The typed getters throw ClassCastException if the key holds a value of another type, for
     * example an int read as a boolean.
     */
    public static boolean getBoolean2(Context context, String k, boolean v) {
        return context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE).getBoolean(k, v);
    }

    /**
     * The removal runs on the same executor as the puts, so it runs after any write queued before
     * it.
     */
    public static void removeAsync(Context context, String p) {
        executor.execute(new PeoplePrefsTask(context, p, 10));
    }

    /**
     * Writer tasks in mode 1 get their editor from here and call apply on it.
     */
    public static SharedPreferences.Editor edit3(Context context) {
        return context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE).edit();
    }

    public static float getFloat2(Context context, String k, float f) {
        return context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE).getFloat(k, f);
    }

    public static int getInt2(Context context, String k, int id) {
        return context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE).getInt(k, id);
    }

    public static long getLong2(Context context, String k, long id) {
        return context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE).getLong(k, id);
    }

    public static String getString3(Context context, String k, String v) {
        SharedPreferences p = context.getSharedPreferences("PEOPLE_PREFERENCES", Context.MODE_PRIVATE);
        return p.getString(k, v);
    }

    /**
     * Mode 1 selects this store's plain typed write. The method returns before the task runs, so
     * an immediate read may still return the previous value.
     */
    public static void putBooleanAsync(Context context, String k, boolean v) {
        executor.execute(new PreferenceWriteTask(context, k, v, 1));
    }

    public static void putFloatAsync(Context context, String k, float v) {
        executor.execute(new PreferenceFloatWriteTask(context, k, v, 1));
    }

    public static void putIntAsync(Context context, String k, int v) {
        executor.execute(new IntPrefWriter(context, v, 1, k));
    }

    public static void putLongAsync(Context context, String k, long v) {
        executor.execute(new LongPrefWriter(1, v, context, k));
    }

    public static void putStringAsync(Context context, String k, String v) {
        executor.execute(new StringPrefWriter(1, context, k, v));
    }
}
