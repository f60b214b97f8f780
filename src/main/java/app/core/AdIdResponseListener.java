/*
 * Success half of the same Volley request: the response string is trimmed, then written both to
 * the shared GameState in memory and to persistent license storage.
 */
package app.core;

import app.race.LicensePrefs;

import com.android.volley.Response;

public final class AdIdResponseListener implements Response.Listener<String> {
    public final GameState appState;

    public AdIdResponseListener(GameState gameState) {
        this.appState = gameState;
    }

    /**
     * The AddHandle answer is the player's id. It becomes userId and is kept in license "newfbid",
     * which loadGameState reads back on the next start.
     */
    @Override
    public final void onResponse(String response) {
        // trim strips leading and trailing whitespace, so a body of " 42\n" is stored as "42".
        String id = response.trim();
        this.appState.userId = id;
        LicensePrefs.putString(this.appState.appContext, "newfbid", id);
    }
}
