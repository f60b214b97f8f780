/*
 * Ignores every Volley error it receives, and no state is changed.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class QuietErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

}
