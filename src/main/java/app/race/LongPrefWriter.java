/*
 * Stores one long preference as a task on a preference executor. Mode 0 encrypts its decimal text
 * into the license store with commit. Any other mode writes a plain long into the people store
 * with apply.
 */
package app.race;

import android.content.Context;

public final class LongPrefWriter implements Runnable {
    public final Context context;
    public final String key;
    public final long value;
    public final int mode;

    public LongPrefWriter(int mode, long value, Context context, String key) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // commit runs synchronously on the executor thread and returns a success flag,
                // which is ignored here. The stored text must parse back with Long.parseLong.
                LicensePrefs.edit2(this.context).putString(this.key, LicensePrefs.encrypt(this.context, Long.toString(this.value))).commit();
                break;
            }
            default: {
                PeoplePrefs.edit3(this.context).putLong(this.key, this.value).apply();
            }
        }
    }
}
