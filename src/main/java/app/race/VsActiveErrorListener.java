/*
 * Ignores errors, so a failed request leaves opponentCount and playerScore as they were.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VsActiveErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
