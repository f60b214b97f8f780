/*
 * Volley error callback with an empty body, so failed requests are discarded silently.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SilentErrorListener implements Response.ErrorListener {
	@Override
    public final void onErrorResponse(final VolleyError volleyError) {
        
    }
}
