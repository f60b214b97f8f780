/*
 * Sends a Volley POST to the entry payout servlet carrying only the user id. SeasonRequestSender
 * parses the reply text into the fee and payout tables, and errors go to PayoutErrorHandler.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EntryPayoutRequest extends StringRequest {
    public final TractorGame game;

    public EntryPayoutRequest(TractorGame g, SeasonRequestSender lis, PayoutErrorHandler errListener) {
        super(Request.Method.POST, "https://www.racing-studio.example:8443/tp/svlt/Get_Entry_Payout", lis, errListener);
        this.game = g;
    }

    @Override
    public final Map getParams() {
        // A null userId would make this ConcurrentHashMap put throw NullPointerException.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("id", this.game.userId);
        return params;
    }
}
