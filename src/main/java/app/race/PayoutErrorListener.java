/*
 * Volley error callback that discards every failure without changing any state.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PayoutErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
