package app.race;

import com.android.volley.Response;

/**
 * The cast assumes a String body, which is what StringRequest delivers.
 */
public final class MarkerResponseListener implements Response.Listener {
    @Override
    public final void onResponse(Object obj) {
        String resp = (String) obj;
        resp.contains("<!>");
    }
}
