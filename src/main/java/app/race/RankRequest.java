/*
 * Volley POST to the GetTractorRank endpoint that sends the user id together with the current
 * tractor's season index (tC) and team index (tI). RankListener writes the reply into that
 * tractor's rank fields.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RankRequest extends StringRequest {

    public final TractorGame game;

    public RankRequest(TractorGame game, RankListener responseListener, RankErrorListener errorListener) {
        super(Method.POST, "https://server.example:8443/tp/svlt/GetTractorRank", responseListener, errorListener);
        this.game = game;
    }

    @Override
    public final Map getParams() {
        Map params = new ConcurrentHashMap();
        params.put("id", this.game.userId);
        // The indices are read when Volley asks for the body, not at construction, so later
        // changes to the tractor are sent.
        params.put("tC", Integer.toString(this.game.tractor.seasonIndex));
        params.put("tI", Integer.toString(this.game.tractor.teamIndex));
        return params;
    }
}
