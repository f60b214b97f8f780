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
        final ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
        final TractorGame urr = this.game;
        concurrentHashMap.put("id", urr.userId);
        concurrentHashMap.put("handle", urr.handle);
        concurrentHashMap.put("weight", Integer.toString(urr.seasonPoints));
        // best is sent as Float.toString, so 265.5 becomes "265.5". The other values are decimal
        // integers.
        concurrentHashMap.put("best", Float.toString(urr.tractor.bestDistance));
        concurrentHashMap.put("tC", Integer.toString(urr.tractor.seasonIndex));
        concurrentHashMap.put("tI", Integer.toString(urr.tractor.teamIndex));
        concurrentHashMap.put("wins", Integer.toString(urr.tractor.wins));
        concurrentHashMap.put("losses", Integer.toString(urr.tractor.losses));
        concurrentHashMap.put("fullpull", Integer.toString(urr.tractor.fullPulls));
        concurrentHashMap.put("earned", Integer.toString(urr.tractor.earned));
        concurrentHashMap.put("distance", Integer.toString(urr.tractor.distance));
        return concurrentHashMap;
    }
    
}
