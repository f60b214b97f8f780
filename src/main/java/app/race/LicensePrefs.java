/*
 * Keeps values in the "license" SharedPreferences file as encrypted strings. Every type is turned
 * into text, encrypted with a password-based cipher salted with the device's android_id,
 * Base64-encoded and saved with putString. Readers fetch the string, decrypt it and parse it, and
 * fall back to the caller's default when the key is absent. Writes are writer tasks on one
 * single-thread executor, so they run in call order but after the put method has returned.
 */
package app.race;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public abstract class LicensePrefs {
    /**
     * One worker thread applies all license writes in order. It is separate from
     * PeoplePrefs.executor, so ordering holds only within each store.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Key material for both directions. encrypt and decrypt must use the same chars and the same
     * android_id salt, or earlier values no longer decrypt.
     */
    public static final char[] passphrase = new char[]{'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E'};
    /**
     * Static field holding the last result set inside decrypt. It is shared by every calling
     * thread.
     */
    public static String decryptedValue;

    /**
     * Reverses encrypt: Base64-decode, derive the key, decrypt with the android_id bytes as salt
     * and 20 iterations, then decode as UTF-8. Any exception returns the input unchanged, so a
     * value that was stored as plain text reads back as it is.
     */
    public static String decrypt(Context context, String str) {
        try {
            byte[] bytes;
            if (str != null) {
                bytes = Base64.decode(str, Base64.DEFAULT);
            } else {
                bytes = new byte[0];
            }
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(passphrase));
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            // The salt and iteration count here must match those in encrypt exactly.
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(), "android_id").getBytes("utf-8"), 20));
            try {
                decryptedValue = new String(cipher.doFinal(bytes), "utf-8");
            } catch (RuntimeException e) {
                decryptedValue = str;
            }
            return decryptedValue;
        } catch (Exception e) {
            return str;
        }
    }

    public static void removeKey(Context context, String k) {
        SharedPreferences.Editor editor = context.getSharedPreferences("license", Context.MODE_PRIVATE).edit();
        editor.remove(k);
        editor.commit();
    }

    /**
     * Takes the UTF-8 bytes of the text, encrypts them with the same key and salt as decrypt, and
     * Base64-encodes them with NO_WRAP so the stored string has no line breaks. Any failure
     * returns the plain input, which the caller then stores as it is.
     */
    public static String encrypt(Context context, String str) {
        try {
            byte[] bytes;
            if (str != null) {
                //noinspection CharsetObjectCanBeUsed
                bytes = str.getBytes("utf-8");
            } else {
                bytes = new byte[0];
            }
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(passphrase));
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(context.getContentResolver(), "android_id").getBytes("utf-8"), 20));
            try {
                //noinspection CharsetObjectCanBeUsed
                return new String(Base64.encode(cipher.doFinal(bytes), Base64.NO_WRAP), "utf-8");
            } catch (RuntimeException e) {
                return str;
            }
        } catch (Exception e) {
            return str;
        }
    }//encrypt

    /**
     * A missing key gives the default. Otherwise the value is decrypted and parsed, so any text
     * other than "true" (ignoring case) gives false, not the default.
     */
    public static boolean getBoolean(Context context, String k, boolean v) {
        SharedPreferences p = context.getSharedPreferences("license", Context.MODE_PRIVATE);
        String r = p.getString(k, null);
        return r != null ? Boolean.parseBoolean(decrypt(context, r)) : v;
    }

    public static SharedPreferences.Editor edit2(Context context) {
        return context.getSharedPreferences("license", Context.MODE_PRIVATE).edit();
    }

    /**
     * Decrypting and parsing run even when the key is missing. The parse failure is caught, and
     * the final check returns v for an absent key either way.
     */
    public static float getFloat(Context context, String k, float v) {
        SharedPreferences p = context.getSharedPreferences("license", Context.MODE_PRIVATE);
        String r = p.getString(k, null);
        float m;
        try {
            m = Float.parseFloat(decrypt(context, r));
        } catch (Exception e) {
            m = v;
        }
        return r != null ? m : v;
    }

    /**
     * Only NumberFormatException is caught. Integer.parseInt(null) throws exactly that, so a
     * missing key falls back to v.
     */
    public static int getInt(Context context, String k, int v) {
        SharedPreferences p = context.getSharedPreferences("license", Context.MODE_PRIVATE);
        String r = p.getString(k, null);
        int m;
        try {
            m = Integer.parseInt(decrypt(context, r));
        } catch (NumberFormatException e) {
            m = v;
        }
        return r != null ? m : v;
    }

    public static String getString2(Context context, String k, String v) {
        SharedPreferences p = context.getSharedPreferences("license", Context.MODE_PRIVATE);
        String r = p.getString(k, null);
        return r != null ? decrypt(context, r) : v;
    }

    /**
     * Each put wraps the value in a mode-0 writer task, which targets this store, and returns
     * before the value is written. A get issued straight after can still see the old value.
     */
    public static void putBoolean(Context context, String k, boolean v) {
        executor.execute(new PreferenceWriteTask(context, k, v, 0));
    }

    public static void putFloat(Context context, String k, float v) {
        executor.execute(new PreferenceFloatWriteTask(context, k, v, 0));
    }

    public static void putInt(Context context, String k, int v) {
        executor.execute(new IntPrefWriter(context, v, 0, k));
    }

    public static void putLong(Context context, long v) {
        executor.execute(new LongPrefWriter(0, v, context, "license"));
    }

    public static void putString(Context context, String k, String v) {
        executor.execute(new StringPrefWriter(0, context, k, v));
    }
}
