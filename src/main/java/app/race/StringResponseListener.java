package app.race;

import com.android.volley.Response;

/**
 * The answer is not used.
 */
public final class StringResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object obj) {
    }
}
