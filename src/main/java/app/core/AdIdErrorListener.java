/*
 * Error half of a Volley request. onErrorResponse has an empty body, so a failure is dropped and
 * no state changes.
 */
package app.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AdIdErrorListener implements Response.ErrorListener {

    /**
     * Errors are ignored, so userId and "newfbid" keep their previous values.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
