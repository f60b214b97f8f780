package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class PlayerListListener implements Response.Listener {

    public final TractorGame game;

    public PlayerListListener(TractorGame game) {
        this.game = game;
    }

    @Override
    public final void onResponse(Object response) {
        String strResponse = (String) response;
        if (strResponse.contains("<!>")) {
            // The last "<!>" piece is never read, since the loop stops one short of the end.
            String[] classList = strResponse.split("<!>");
            int checker = 1;
            for (int i = 0; i < classList.length - 1; i++) {
                // An entry needs a name in field 1 and "season:team" in field 2. Skipped entries
                // still advance checker, so slots follow entry position from 1: "x<~>P<~>2:5" in
                // first place fills slot 1 with season 2, team 5.
                if (classList[i].contains("<~>") && classList[i].contains(":")) {
                    String[] strResponseArray = classList[i].split("<~>");
                    String[] classChecker = strResponseArray[2].split(":");
                    this.game.playerStatus[checker] = 0;
                    this.game.playerSeason[checker] = Integer.parseInt(classChecker[0]);
                    this.game.playerTeam[checker] = Integer.parseInt(classChecker[1]);
                    this.game.playerNames[checker] = strResponseArray[1];
                }
                checker++;
            }
        }
    }

}
