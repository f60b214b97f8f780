/*
 * Posts the player's id, best distance and opponent count as a Volley form, with contest, league
 * and r fixed, and passes the reply to a PlayerListListener.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GetMenuCompetitionRequest extends StringRequest {
    public final TractorGame game;

    public GetMenuCompetitionRequest(TractorGame game, PlayerListListener listener, MenuCompetitionErrorListener errorListener) {
        super(Method.POST, "https://www.game-server.example:8443/tp/svlt/GetMenuCompetition", listener, errorListener);
        this.game = game;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new ConcurrentHashMap<>();
        TractorGame g = this.game;
        params.put("id", g.userId);
        params.put("best", Float.toString(g.tractor.bestDistance));
        // The three indices are always sent as "0" here, not the game's season values.
        params.put("c", Integer.toString(0));
        params.put("l", Integer.toString(0));
        params.put("r", Integer.toString(0));
        params.put("opponents", Integer.toString(g.opponentCount));
        return params;
    }
}
