/*
 * Builds the POST that reports the player's standing. getParams reads the game and its current
 * tractor and sends the player's id, handle and seasonPoints under the name "weight". It also
 * sends the tractor's season and team indices as "tC" and "tI", its best distance and its
 * counters. It changes nothing on the game. Replies go to RefreshListener and failures to
 * PayoutErrorListener.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A POST that sends seasonPoints as the weight, bestDistance, the current season
 * and team indices, and the win, loss, full-pull, earned and distance counters.
 */
public final class UpdateRankRequest extends StringRequest {
   
    public final TractorGame game;
    
    public UpdateRankRequest(TractorGame game, RefreshListener successListener, PayoutErrorListener errorListener) {
        super(Method.POST, "https://www.tractor-pull.example:8443/tp/svlt/UpdateTractorRank", successListener, errorListener);
        this.game = game;
    }
    
    @Override
    public final Map getParams() {
        // Every value is sent as a string. ConcurrentHashMap rejects null, so userId and handle
        // must be set.
        final ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
        final TractorGame g = this.game;
        concurrentHashMap.put("id", g.userId);
        concurrentHashMap.put("handle", g.handle);
        concurrentHashMap.put("weight", Integer.toString(g.seasonPoints));
        // Float.toString keeps the fraction, so 412.5 is sent as "412.5".
        concurrentHashMap.put("best", Float.toString(g.tractor.bestDistance));
        concurrentHashMap.put("tC", Integer.toString(g.tractor.seasonIndex));
        concurrentHashMap.put("tI", Integer.toString(g.tractor.teamIndex));
        concurrentHashMap.put("wins", Integer.toString(g.tractor.wins));
        concurrentHashMap.put("losses", Integer.toString(g.tractor.losses));
        concurrentHashMap.put("fullpull", Integer.toString(g.tractor.fullPulls));
        concurrentHashMap.put("earned", Integer.toString(g.tractor.earned));
        concurrentHashMap.put("distance", Integer.toString(g.tractor.distance));
        return concurrentHashMap;
    }
    
}
