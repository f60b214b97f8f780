/*
 * Volley error callback that drops request failures without any action.
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreErrorListener implements Response.ErrorListener {
	@Override
	public final void onErrorResponse(final VolleyError volleyError) {
	}
}
