/*
 * Parses the season-teams reply into per-team arrays on the game and saves every value through
 * LicensePrefs. Teams are split by "<!>". Within a team, "<@>" separates a header of
 * "<#>"-separated id, name and rank from a "<#>"-separated list of times, each "first" or
 * "first:pulloff". Slot 0 is filled from the player's own fields. seasonLoaded is set once parsing
 * ends. Any exception is printed and leaves seasonLoaded unset, with earlier slots already
 * written.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

import java.util.Random;

public final class SeasonTeamsListener implements Response.Listener<String> {
    
    public final TractorGame game;
    
    public SeasonTeamsListener(TractorGame game) {
        this.game = game;
    }
    
    @Override
    public final void onResponse(final String string) {
        try {
            // A reply without "<!>" loads no teams but still marks the season loaded below.
            if (string.contains("<!>")) {
                final String[] split = string.split("<!>");
                final TractorGame game = this.game;
                for (int i = 0; i < split.length; ++i) {
                    game.loadProgress = 2.0f;
                    final int[] tug = game.teamTugFp;
                    final String[] split2 = split[i].split("<@>");
                    final String[] field = split2[0].split("<#>");
                    final int[] field_rank = game.teamRank;
                    final String[] names = game.teamNames;
                    final String[] ids = game.teamIds;
                    // Entry 0's header fields are ignored. Other entries need at least three
                    // header fields and an integer rank, or the exception aborts the whole parse.
                    if (i > 0) {
                        ids[i] = field[0];
                        names[i] = field[1];
                        field_rank[i] = Integer.parseInt(field[2]);
                    }
                    else {
                        ids[i] = game.userId;
                        names[i] = game.handle;
                        field_rank[i] = game.defaultRank;
                    }
                    LicensePrefs.putString(game, "season_team_name[" + i + "]", names[i]);
                    LicensePrefs.putString(game, "season_team_id[" + i + "]", ids[i]);
                    final Random rnd = game.random;
                    // Tug value in 30..59: nextInt(30) gives 0..29, minus 10 gives -10..19, plus
                    // 40.
                    tug[i] = 40 + (rnd.nextInt(30) - 10);
                    LicensePrefs.putInt(game, "season_team_tug_fp[" + i + "]", tug[i]);
                    final String[] value_all = split2[1].split("<#>");
                    for (int j = 0; j < value_all.length; ++j) {
                        final String[] value_split = value_all[j].split(":");
                        // A time without ":" has no pulloff and stores -1. For example, "12.5:3.0"
                        // stores first 12.5 and pulloff 3.0.
                        if (value_split.length < 2) {
                            game.firstTimes[i][j] = Float.parseFloat(value_split[0]);
                            game.pulloffTimes[i][j] = -1.0f;
                        }
                        else {
                            game.firstTimes[i][j] = Float.parseFloat(value_split[0]);
                            game.pulloffTimes[i][j] = Float.parseFloat(value_split[1]);
                        }
                        // The player's own times are overwritten with 0 and -1, but they must
                        // still parse as floats first.
                        if (i == 0) {
                            game.firstTimes[i][j] = 0.0f;
                            game.pulloffTimes[i][j] = -1.0f;
                        }
                        LicensePrefs.putFloat(game, "season_team_first[" + i + "][" + j + "]", game.firstTimes[i][j]);
                        LicensePrefs.putFloat(game, "season_team_pulloff[" + i + "][" + j + "]", game.pulloffTimes[i][j]);
                    }
                    try {
                        // Pauses 100 to 199 ms per team on the thread running this callback.
                        // Interruption is swallowed.
                        Thread.sleep(100 + rnd.nextInt(100));
                    }
                    catch (Exception ex) {}
                    // lastTeamLoaded is set only when an entry at index 7 is reached, whatever the
                    // reply's real length.
                    if (i == 7) {
                        game.lastTeamLoaded = true;
                    }
                }
            }
            this.game.seasonLoaded = true;
        }
        catch (Exception e) {
            System.out.println("Exception catch " + e);
        }
    }
}
