/*
 * On any successful reply, discards the body and has the game request the player's ranking again.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class RefreshListener implements Response.Listener {

    public final TractorGame game;

    public RefreshListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(Object response) {
        this.game.requestRanking();
    }

}
