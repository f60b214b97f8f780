/*
 * Ignores errors, so a failed rank request leaves the tractor's earlier rank fields unchanged.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class RankErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

}
