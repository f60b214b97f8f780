/*
 * Volley reads getParams while it builds the body, so userId and handle are taken at send time
 * rather than when the request is constructed. TeamListener handles the answer.
 */
package app.race;

import app.core.TeamListener;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Directive 11: asks the server for the player's team. Method POST, so getParams is the form body.
 */
public final class TeamRequest extends StringRequest {
    public final TractorGame game;

    public TeamRequest(TractorGame game, TeamListener listener, TeamErrorListener errorListener) {
        super(Method.POST, "https://www.game-server.example:8443/tp/svlt/GetTeam", listener, errorListener);
        this.game = game;
    }

    @Override
    public final Map<String, String> getParams() {
        // ConcurrentHashMap refuses null values, so a null userId or handle throws
        // NullPointerException here.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("id", this.game.userId);
        params.put("handle", this.game.handle);
        return params;
    }
}
