/*
 * Carries a context, a key and a mode so that a preference change can run later on another thread.
 * run switches on the mode.
 */
package app.race;

import android.content.Context;

/**
 * Prefs task run on PeoplePrefs' executor. Mode 10 removes the key from PEOPLE_PREFERENCES.
 */
public final class PeoplePrefsTask implements Runnable {
    public final Context context;
    public final String key;
    public final int mode;

    public PeoplePrefsTask(Context context, String key, int mode) {
        this.context = context;
        this.key = key;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 10 matches no case, so run does nothing.
        switch (this.mode) {
            case 10:
                PeoplePrefs.edit3(this.context).remove(this.key).apply();
                break;
        }
    }
}
