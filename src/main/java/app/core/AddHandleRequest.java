/*
 * Sends the player's handle, email and ad id from a shared GameState as a POST form to a fixed
 * AddHandle endpoint; Volley passes the reply or error to the given listeners.
 */
package app.core;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddHandleRequest extends StringRequest {
    public final GameState appState;

    public AddHandleRequest(GameState gameState, AdIdResponseListener responseListener, AdIdErrorListener errorListener) {
        // getParams becomes the POST form body.
        super(Method.POST, "https://api.game.example:8443/tp/svlt/AddHandle", responseListener, errorListener);
        this.appState = gameState;
    }

    @Override // com.android.volley.Request
    public final Map getParams() {
        // ConcurrentHashMap rejects null values, so a null email or adId makes put throw a
        // NullPointerException.
        ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        GameState appState = this.appState;
        // Handles shorter than four characters get a "team" prefix, written back into the shared
        // GameState; e.g. "ab" becomes "teamab".
        if (appState.handle.length() < 4) {
            appState.handle = "team".concat(appState.handle);
        }
        concurrentHashMap.put("handle", appState.handle);
        concurrentHashMap.put("email", appState.email);
        concurrentHashMap.put("id", appState.adId);
        concurrentHashMap.put("token", "");
        System.out.println("adID MAP");
        return concurrentHashMap;
    }
}
