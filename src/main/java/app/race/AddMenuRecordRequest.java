/*
 * Builds a Volley POST form for a menu record from the shared game. The form holds the player id,
 * handle, best distance, season contest and league, an r index and a grid position, read when
 * Volley calls getParams.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddMenuRecordRequest extends StringRequest {
    public final TractorGame game;

    public AddMenuRecordRequest(TractorGame game, StringResponseListener listener, EmptyErrorListener errorListener) {
        super(Method.POST, "https://www.game-server.example:8443/tp/svlt/AddMenuRecord", listener, errorListener);
        this.game = game;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new ConcurrentHashMap<>();
        TractorGame g = this.game;
        // Row and column are joined by a colon, so row 3 and column 5 give "3:5".
        String pos = (g.gridRow + ":") + g.gridCol;
        // ConcurrentHashMap rejects null values, so userId and handle must be set before Volley
        // builds the body.
        params.put("id", g.userId);
        params.put("handle", g.handle);
        params.put("best", Float.toString(g.tractor.bestDistance));
        params.put("c", Integer.toString(g.seasonCont));
        params.put("l", Integer.toString(g.seasonLeague));
        params.put("r", Integer.toString(g.rIndex));
        params.put("p", pos);
        return params;
    }
}
