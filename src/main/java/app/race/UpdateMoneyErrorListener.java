/*
 * When the money update fails, only clears backupRunning. Unlike BackupSuccessListener, it leaves
 * the money, bought flags and money_backed_up untouched.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class UpdateMoneyErrorListener implements Response.ErrorListener {
    
    public final TractorGame game;
    
    public UpdateMoneyErrorListener(TractorGame game) {
        this.game = game;
    }
    
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        this.game.backupRunning = false;
    }
}
