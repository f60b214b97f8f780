/*
 * Posts the player's id and handle with one points value, derived from the two scores given at
 * construction, as a Volley form.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateVsRecordRequest extends StringRequest {
    public final TractorGame game;
    public final int myScore;
    public final int oppScore;

    public UpdateVsRecordRequest(TractorGame game, RankingListener listener, QuietErrorListener errorListener, int myScore, int oppScore) {
        super(Method.POST, "https://www.game-server.example:8443/tp/svlt/UpdateVsRecord", listener, errorListener);
        this.game = game;
        this.myScore = myScore;
        this.oppScore = oppScore;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new ConcurrentHashMap<>();
        // points = 2 * myScore - oppScore, so 5 and 3 give 7. The result can be negative: 1 and 4
        // give -2.
        int points = this.myScore * 2 - this.oppScore;
        TractorGame g = this.game;
        params.put("id", g.userId);
        params.put("handle", g.handle);
        params.put("pts", Integer.toString(points));
        return params;
    }
}
