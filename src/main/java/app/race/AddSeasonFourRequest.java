/*
 * Posts the player's season standing as a Volley form read from the shared game. The form holds
 * id, handle, contest, league, season number, the best distance as an integer rank, and the nine
 * rank slot strings r0 through r8.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddSeasonFourRequest extends StringRequest {
    public final TractorGame game;

    public AddSeasonFourRequest(TractorGame game, MarkerResponseListener listener, IgnoringErrorListener errorListener) {
        super(Method.POST, "https://www.game-server.example:8443/tp/svlt/Add_Season_Four", listener, errorListener);
        this.game = game;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new ConcurrentHashMap<>();
        TractorGame g = this.game;
        params.put("id", g.userId);
        params.put("handle", g.handle);
        params.put("cont", Integer.toString(g.seasonCont));
        params.put("league", Integer.toString(g.seasonLeague));
        params.put("season", Integer.toString(g.season));
        // The cast drops the fraction, so a best distance of 412.9 is sent as "412".
        params.put("rank", Integer.toString((int)g.tractor.bestDistance));
        // rankSlots needs at least nine entries, and each must be non-null because
        // ConcurrentHashMap rejects null values.
        params.put("r0", g.rankSlots[0]);
        params.put("r1", g.rankSlots[1]);
        params.put("r2", g.rankSlots[2]);
        params.put("r3", g.rankSlots[3]);
        params.put("r4", g.rankSlots[4]);
        params.put("r5", g.rankSlots[5]);
        params.put("r6", g.rankSlots[6]);
        params.put("r7", g.rankSlots[7]);
        params.put("r8", g.rankSlots[8]);
        return params;
    }
}
