/*
 * Writes one float preference when run. Mode 0 stores the LicensePrefs.encrypt result of its text
 * form and commits at once. Any other mode stores a plain float through PeoplePrefs and applies it
 * in the background.
 */
package app.race;

import android.content.Context;

public final class PreferenceFloatWriteTask implements Runnable {
    public final float value;
    public final String key;
    public final int mode;
    public final Context context;

    public PreferenceFloatWriteTask(Context context, String key, float value, int mode) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LicensePrefs.edit2(this.context).putString(this.key, LicensePrefs.encrypt(this.context, Float.toString(this.value))).commit();
                break;
            default:
                PeoplePrefs.edit3(this.context).putFloat(this.key, this.value).apply();
        }
    }
}
