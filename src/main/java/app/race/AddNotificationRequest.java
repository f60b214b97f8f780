/*
 * Volley POST to the AddNotification endpoint that sends the game's user id as its only form
 * field. Replies and failures go to the two listeners given to the constructor.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AddNotificationRequest extends StringRequest {

    public final TractorGame game;

    public AddNotificationRequest(TractorGame game, ProofResponseListener2 responseListener, SilentErrorListener errorListener) {
        // The map from getParams is sent as the POST form body.
        super(Method.POST, "https://server.example:8443/tp/svlt/AddNotification", responseListener, errorListener);
        this.game = game;
    }

    @Override
    public final Map getParams() {
        // ConcurrentHashMap rejects null values, so a null userId makes put throw
        // NullPointerException.
        Map params = new ConcurrentHashMap();
        params.put("id", this.game.userId);
        return params;
    }

}
