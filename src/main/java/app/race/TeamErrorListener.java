/*
 * Volley error callback with an empty body, so a failed team request changes nothing.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TeamErrorListener implements Response.ErrorListener {

    /**
     * Errors are ignored, so ownTeamName keeps its previous value.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
