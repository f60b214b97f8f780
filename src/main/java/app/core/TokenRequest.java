/*
 * POST request that registers a push token. Volley calls getParams while it builds the body, so
 * the id sent is whatever userId holds at send time, paired with the token fixed at construction.
 */
package app.core;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends the FCM token with the player's id. getParams is the POST body.
 */
public final class TokenRequest extends StringRequest {
    public final GameState appState;
    public final String token;

    public TokenRequest(GameState gameState, String token, TokenResponseListener responseListener, SilentErrorListener errorListener) {
        super(Method.POST, "https://api.game.example:8443/tp/svlt/RegisterToken", responseListener, errorListener);
        this.appState = gameState;
        this.token = token;
    }

    @Override
    public final Map getParams() {
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        // ConcurrentHashMap refuses null values, so a null userId throws NullPointerException
        // here. The id must be set before the request is sent.
        concurrentHashMap.put("id", this.appState.userId);
        concurrentHashMap.put("token", this.token);
        return concurrentHashMap;
    }
}
