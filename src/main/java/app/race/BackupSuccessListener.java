package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

/**
 * Runs after the money update succeeds. It zeroes the money (moneyValue) in memory and storage, clears all 30 ×
 * 3 bought flags, matching the refund loop in UpdateMoneyRequest, and records money_backed_up as
 * 1.
 */
public final class BackupSuccessListener implements Response.Listener<String> {
    public final TractorGame game;
    
    public BackupSuccessListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(final String string) {
        final TractorGame g = this.game;
        g.moneyValue = 0L;
        LicensePrefs.putLong(g, 0L);
        for (int i = 0; i < 30; ++i) {
            for (int j = 0; j < 3; ++j) {
                PeoplePrefs.putBooleanAsync(g.appContext,
                        PrefKeys.key("bought[", i, "][", j, "]"), false);
            }
        }
        g.backupRunning = false;
        g.backupFlag = 1;
        PeoplePrefs.putIntAsync(g.appContext, "money_backed_up", 1);
    }
}
