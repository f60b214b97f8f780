/*
 * Stores one string preference as a task on a preference executor. Mode 0 encrypts it into the
 * license store with commit. Any other mode writes it as plain text into the people store with
 * apply.
 */
package app.race;

import android.content.Context;

public final class StringPrefWriter implements Runnable {
    public final Context context;
    public final String key;
    public final String value;
    public final int mode;

    public StringPrefWriter(int mode, Context context, String key, String value) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // encrypt returns the plain text if the cipher fails, so that text is what gets
                // stored then.
                LicensePrefs.edit2(this.context).putString(this.key, LicensePrefs.encrypt(this.context, this.value)).commit();
                break;
            }
            default: {
                PeoplePrefs.edit3(this.context).putString(this.key, this.value).apply();
            }
        }
    }
}
