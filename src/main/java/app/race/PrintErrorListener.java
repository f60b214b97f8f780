/*
 * Volley error callback that writes each request failure to standard output after the word
 * "error".
 */
package app.race;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PrintErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        System.out.println("error " + volleyError);
    }
}
