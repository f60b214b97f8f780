/*
 * Volley error listener that ignores every error, with no log or retry.
 */
package app.core;

import com.android.volley.VolleyError;

public final class SilentErrorListener implements com.android.volley.Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
