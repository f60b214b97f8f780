/*
 * Stores one int preference as a task on a preference executor. Mode 0 encrypts the value as text
 * into the license store and writes it with commit. Any other mode writes a plain int into the
 * people store with apply.
 */
package app.race;

import android.content.Context;

public final class IntPrefWriter implements Runnable {
    public final Context context;
    public final String key;
    public final int value;
    public final int mode;

    public IntPrefWriter(Context context, int value, int mode, String key) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The int is stored as decimal text, so LicensePrefs.getInt has to decrypt and
                // parse it back.
                LicensePrefs.edit2(this.context).putString(this.key, LicensePrefs.encrypt(this.context, Integer.toString(this.value))).commit();
                break;
            }
            default: {
                PeoplePrefs.edit3(this.context).putInt(this.key, this.value).apply();
            }
        }
    }
}
