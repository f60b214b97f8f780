/*
 * Success callback of the team request that copies the team name out of the server's text answer
 * into the game.
 */
package app.core;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

/**
 * Directive 11's answer, "id<~>team name". The name becomes ownTeamName, which setupSeason puts
 * in slot 0 of a resumed season. An answer without "<~>" changes nothing.
 */
public final class TeamListener implements Response.Listener<String> {
    public final TractorGame game;

    public TeamListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(String response) {
        if (response.contains("<~>")) {
            // split keeps the piece after the first "<~>", so "7<~>Red<~>x" gives "Red".
            this.game.ownTeamName = response.split("<~>")[1];
        }
    }
}
