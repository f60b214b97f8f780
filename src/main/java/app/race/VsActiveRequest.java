/*
 * Volley POST to the GetVsActive endpoint. VsActiveListener parses the reply into the opponent
 * count and score, and VsActiveErrorListener drops failures.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VsActiveRequest extends StringRequest {

    public final TractorGame game;

    public VsActiveRequest(TractorGame game, VsActiveListener responseListener, VsActiveErrorListener errorListener) {
        // getParams supplies the POST form body, which holds only the user id.
        super(Method.POST, "https://server.example:8443/tp/svlt/GetVsActive", responseListener, errorListener);
        this.game = game;
    }

    @Override
    public final Map getParams() {
        // A null userId makes ConcurrentHashMap.put throw NullPointerException.
        Map params = new ConcurrentHashMap();
        params.put("id", this.game.userId);
        return params;
    }


}
