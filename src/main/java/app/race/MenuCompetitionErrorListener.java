/*
 * Volley error callback with an empty body, so a failed request leaves all game state untouched.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MenuCompetitionErrorListener implements Response.ErrorListener {

    /**
     * Errors are ignored, so the player list keeps its previous entries.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
