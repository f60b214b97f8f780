/*
 * Parses a rank reply made of "<~>"-separated fields into the current tractor's ranking fields.
 * Fields 1 to 4 are indices, and fields 5 and 6 are either "-1" or a "<!>"-joined text, name and
 * detail triple.
 */
package app.race;

import app.core.GameState;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class RankListener implements Response.Listener {

    public final TractorGame game;

    public RankListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(Object response) {
        // The reply needs at least seven fields; fewer, or a non-numeric index, throws before the
        // later fields are assigned.
        String[] tractorRankData = ((String) response).split("<~>");
        GameState gameState = this.game;

        // The first field is parsed but its value is not used.
        Integer.parseInt(tractorRankData[0]);

        // Indices arrive counting from zero and are stored counting from one, so a field 1 of "2"
        // gives firstIndex 3.
        gameState.tractor.firstIndex = Integer.parseInt(tractorRankData[1]) + 1;
        gameState.tractor.secondIndex = Integer.parseInt(tractorRankData[2]) + 1;
        gameState.tractor.thirdIndex = Integer.parseInt(tractorRankData[3]) + 1;
        gameState.tractor.fourthIndex = Integer.parseInt(tractorRankData[4]) + 1;
        // "-1" means no rank entry and shows "---" in all three fields; any other value needs at
        // least three "<!>" parts.
        if (!tractorRankData[5].equals("-1")) {
            String[] rankTractor = tractorRankData[5].split("<!>");
            gameState.tractor.rankText = rankTractor[0];
            gameState.tractor.rankName = rankTractor[1];
            gameState.tractor.rankDetail = rankTractor[2];
        } else {
            gameState.tractor.rankText = "---";
            gameState.tractor.rankName = "---";
            gameState.tractor.rankDetail = "---";
        }
        if (!tractorRankData[6].equals("-1")) {
            String[] vsTractor = tractorRankData[6].split("<!>");
            gameState.tractor.vsText = vsTractor[0];
            gameState.tractor.vsName = vsTractor[1];
            gameState.tractor.vsDetail = vsTractor[2];
            // Returning here skips the "---" defaults below, which apply only when field 6 is
            // "-1".
            return;
        }
        gameState.tractor.vsText = "---";
        gameState.tractor.vsName = "---";
        gameState.tractor.vsDetail = "---";
    }

}
