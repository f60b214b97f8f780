package app.race;

import com.android.volley.Response;

/**
 * StringRequest bodies arrive as String, so the cast holds for the requests using this listener.
 */
public final class StringResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object obj) {
        String resp = (String) obj;
    }
}
