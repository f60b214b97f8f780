/*
 * Volley error callback that keeps a game reference but does not read it on error. Its empty body
 * means a failed request changes nothing.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PayoutErrorHandler implements Response.ErrorListener {
    public final TractorGame game;

    public PayoutErrorHandler(TractorGame g) {
        this.game = g;
    }

    /**
     * Errors are ignored, so entryFees, entryPayouts, tierFees and tierPayouts keep the values
     * they had.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
