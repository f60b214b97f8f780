/*
 * Builds the season-teams POST whose reply SeasonTeamsListener parses. getParams derives a rank
 * from the tractor's best distance and stores it in the game's ticketCount as a side effect. It
 * then sends that rank with the player's id, handle and season and the contest and league ids
 * given at construction.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A POST that sends the player's id and handle, the contest and league, a
 * computed rank and the season number.
 */
public final class SeasonTeamsRequest extends StringRequest {
    public final TractorGame game;
    public final int contId;
    public final int leagueId;
    
    public SeasonTeamsRequest(TractorGame game, SeasonTeamsListener seasonTeamsListener, PrintErrorListener errorListener, int contId, int leagueId) {
        super(Method.POST, "https://www.tractor-pull.example:8443/tp/svlt/Get_Season_Teams_4", seasonTeamsListener, errorListener);
        this.game = game;
        this.contId = contId;
        this.leagueId = leagueId;
    }
    
    @Override
    public final Map getParams() {
        // ConcurrentHashMap rejects null values, so a null userId or handle makes put throw
        // NullPointerException.
        final ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
        final TractorGame seasonTeamRequest = this.game;
        final float best_score = seasonTeamRequest.tractor.bestDistance;
        // Rank is 0.66 × bestDistance truncated, plus 5 × season from 300 on. For example,
        // 250 gives 165, and 400 in season 3 gives 264 + 15 = 279.
        if (best_score < 300f) {
            seasonTeamRequest.ticketCount = ((int)(0.66f * best_score));
        }
        else {
            // The bonus starts at exactly 300. For example, 300 in season 2 gives 198 + 10 = 208.
            seasonTeamRequest.ticketCount = (int)(0.66f * best_score) + 5 * seasonTeamRequest.season;
        }
        concurrentHashMap.put("id", seasonTeamRequest.userId);
        concurrentHashMap.put("handle", seasonTeamRequest.handle);
        concurrentHashMap.put("cont", Integer.toString(this.contId));
        concurrentHashMap.put("league", Integer.toString(this.leagueId));
        concurrentHashMap.put("rank", Integer.toString(seasonTeamRequest.ticketCount));
        // The season is read again here, so the rank and the "season" value sent come from the
        // same field.
        concurrentHashMap.put("season", Integer.toString(seasonTeamRequest.season));
        return concurrentHashMap;
    }
}
