/*
 * On any successful Volley response, saves the token given at construction to preferences under
 * "reg_tkn". The response body is ignored.
 */
package app.core;

import app.race.PeoplePrefs;

public final class TokenResponseListener implements com.android.volley.Response.Listener {
    public final GameState screen;
    public final String token;

    public TokenResponseListener(GameState gameState, String token) {
        this.screen = gameState;
        this.token = token;
    }

    @Override
    public final void onResponse(Object obj) {
        System.out.println("token saved");
        PeoplePrefs.putStringAsync(this.screen.appContext, "reg_tkn", this.token);
    }
}
