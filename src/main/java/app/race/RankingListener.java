/*
 * Reads the player's ranking from field 1 of a "<~>"-separated reply, records whether it rose or
 * fell, saves it under "myranking" and refreshes the displayed ordinal label.
 */
package app.race;

import app.core.GameState;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class RankingListener implements Response.Listener {

    public final TractorGame game;

    public RankingListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(Object response) {
        String strResponse = (String) response;
        // A reply without "<~>" is ignored, which leaves the ranking, rankDelta and rankLabel
        // unchanged.
        if (strResponse.contains("<~>")) {
            int myRanking = Integer.parseInt(strResponse.split("<~>")[1]);
            GameState gameState = this.game;
            int i = gameState.myRanking;
            // With a stored ranking of 5, a reply of "x<~>3" sets rankDelta to 1 and a reply of 7
            // sets it to -1; an equal ranking leaves rankDelta as it was.
            if (myRanking < i) {
                gameState.rankDelta = 1;
            } else if (myRanking > i) {
                gameState.rankDelta = -1;
            }
            gameState.myRanking = myRanking;
            LicensePrefs.putInt(gameState, "myranking", myRanking);
            gameState.rankLabel = TractorGame.ordinalSuffix(myRanking);
        }
    }

}
