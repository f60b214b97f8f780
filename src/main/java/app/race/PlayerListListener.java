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
            String[] entries = strResponse.split("<!>");
            int slot = 1;
            for (int i = 0; i < entries.length - 1; i++) {
                // An entry needs a name in field 1 and "season:team" in field 2. Skipped entries
                // still advance slot, so slots follow entry position from 1: "x<~>P<~>2:5" in
                // first place fills slot 1 with season 2, team 5.
                if (entries[i].contains("<~>") && entries[i].contains(":")) {
                    String[] fields = entries[i].split("<~>");
                    String[] seasonTeam = fields[2].split(":");
                    this.game.playerStatus[slot] = 0;
                    this.game.playerSeason[slot] = Integer.parseInt(seasonTeam[0]);
                    this.game.playerTeam[slot] = Integer.parseInt(seasonTeam[1]);
                    this.game.playerNames[slot] = fields[1];
                }
                slot++;
            }
        }
    }

}
