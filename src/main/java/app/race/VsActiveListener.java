/*
 * Parses a "<~>"-separated reply in which field 1 is the active opponent count and field 2 the
 * player's score, then caps the count at 9.
 */
package app.race;

import app.core.GameState;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class VsActiveListener implements Response.Listener {

    public final TractorGame game;

    public VsActiveListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(Object response) {
        String strResponse = (String) response;
        GameState gameState = this.game;
        // The reset comes first, so a reply with no "<~>" or no field 1 leaves the count at 0,
        // while playerScore stays untouched unless field 2 is present.
        gameState.opponentCount = 0;
        if (strResponse.contains("<~>")) {
            String[] strResponseArray = strResponse.split("<~>");
            if (strResponseArray.length > 1) {
                gameState.opponentCount = Integer.parseInt(strResponseArray[1]);
                if (strResponseArray.length > 2) {
                    gameState.playerScore = Integer.parseInt(strResponseArray[2]);
                }
            }
        }
        // For example, "a<~>12<~>340" gives opponentCount 9 and playerScore 340.
        if (gameState.opponentCount > 9) {
            gameState.opponentCount = 9;
        }
    }

}
