/*
 * Sends a Volley POST to the profile servlet with the player's email, a fixed phone placeholder
 * and the current money. On success ProofResponseListener records a proof flag; a failure reaches
 * ProfileErrorListener, which drops it.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.GameState;

public final class AddProfileRequest extends StringRequest {
    public final TractorGame game;

    public AddProfileRequest(TractorGame g, ProofResponseListener proofResponseListener,
                             ProfileErrorListener profileErrorListener) {
        super(Request.Method.POST, "https://www.racing-studio.example:8443/tp/svlt/AddProfile",
                proofResponseListener, profileErrorListener);
        this.game = g;
    }

    @Override
    public final Map getParams() {
        // Volley calls getParams when it builds the form body. ConcurrentHashMap rejects null
        // values, so a null email makes put throw NullPointerException.
        Map<String, String> params = new ConcurrentHashMap<>();
        GameState s = this.game;
        params.put("email", s.email);
        params.put("phone", "blank");
        params.put("money", Long.toString(s.moneyValue));
        return params;
    }
}
