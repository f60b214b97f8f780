/*
 * Writes one boolean preference when run, with the mode choosing storage and timing. Mode 0 stores
 * "true" or "false" after LicensePrefs.encrypt and commits. Mode 1 applies a plain boolean through
 * PeoplePrefs, and any other mode commits that plain boolean.
 */
package app.race;

import android.content.Context;

public final class PreferenceWriteTask implements Runnable {
    public final int mode;
    public final String key;
    public final boolean value;
    public final Context context;

    public PreferenceWriteTask(Context context, String key, boolean value, int mode) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String key = this.key;
        boolean value = this.value;
        Context context = this.context;

        switch (mode) {
            case 0:
                LicensePrefs.edit2(context).putString(key, LicensePrefs.encrypt(context, Boolean.toString(value))).commit();
                return;
            case 1:
                PeoplePrefs.edit3(context).putBoolean(key, value).apply();
                return;
            default:
                // commit finishes the write before run returns, while apply in mode 1 may still be
                // writing afterwards.
                PeoplePrefs.edit3(context).putBoolean(key, value).commit();
        }
    }
}
