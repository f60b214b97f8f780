/*
 * Runs one numbered directive on whatever thread executes it. Most directives build a Volley
 * request bound to the shared game, register it with the game and add it to the game's request
 * queue. Directive 29 instead generates and saves opponent teams for the current season, and 35
 * hands off to the game's requestRanking. A directive number with no case does nothing.
 * runBlocking waits only for run, so for request directives it returns once the request is queued,
 * not answered.
 */
package app.race;

import app.core.TeamListener;

import com.talnenia.tp.main.TractorGame;
import data.Tables;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DirectiveTask implements Runnable {
    /**
     * Picks the case in run and is also part of the thread name.
     */
    public int directive;
    public final TractorGame game;
    /**
     * Each runBlocking call replaces this, so it refers only to the latest call's executor.
     */
    public static ExecutorService executor;

    public DirectiveTask(int directive, TractorGame game) {
        this.directive = directive;
        this.game = game;
    }

    /**
     * Blocks the caller until run finishes. An exception from run arrives wrapped by Future.get,
     * is printed and not rethrown, and the executor is shut down in every case so its thread can
     * end.
     */
    public static void runBlocking(DirectiveTask dt) {
        // A new executor is made for each call, so calls never share a worker thread.
        executor = Executors.newSingleThreadExecutor();
        Future<?> task = executor.submit(dt);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public final void run() {
        // The name shows the running directive, such as "GameNetStuff-Directive-29".
        Thread.currentThread().setName("GameNetStuff-Directive-" + directive);
        TractorGame game = this.game;
        switch (directive) {
            // Each network case builds a request, registers it with the game, then adds it to the
            // game's Volley queue. Listeners fire later, after run() has returned.
            case 11:
                TeamRequest teamRequest = new TeamRequest(game, new TeamListener(game), new TeamErrorListener());
                game.registerRequest(teamRequest);
                game.getRequestQueue().add(teamRequest);
                break;
            case 21:
                AddNotificationRequest notifyRequest = new AddNotificationRequest(game, new ProofResponseListener2(game), new SilentErrorListener());
                game.registerRequest(notifyRequest);
                game.getRequestQueue().add(notifyRequest);
                break;
            case 22:
                // netWins and netLosses become the two scores from which UpdateVsRecordRequest
                // derives its points.
                UpdateVsRecordRequest vsRequest = new UpdateVsRecordRequest(game, new RankingListener(game), new QuietErrorListener(), game.netWins, game.netLosses);
                game.registerRequest(vsRequest);
                game.getRequestQueue().add(vsRequest);
                break;
            case 23:
                // The season team list is requested for the current seasonCont and seasonLeague.
                SeasonTeamsRequest seasonRequest = new SeasonTeamsRequest(game, new SeasonTeamsListener(game), new PrintErrorListener(), game.seasonCont, game.seasonLeague);
                game.registerRequest(seasonRequest);
                game.getRequestQueue().add(seasonRequest);
                break;
            case 24:
                AddSeasonFourRequest seasonFourRequest = new AddSeasonFourRequest(game, new MarkerResponseListener(), new IgnoringErrorListener());
                game.registerRequest(seasonFourRequest);
                game.getRequestQueue().add(seasonFourRequest);
                break;
            case 25:
                EntryPayoutRequest payoutRequest = new EntryPayoutRequest(game, new SeasonRequestSender(game), new PayoutErrorHandler(game));
                game.registerRequest(payoutRequest);
                game.getRequestQueue().add(payoutRequest);
                break;
            case 28:
                UpdateMoneyRequest moneyRequest = new UpdateMoneyRequest(game, new BackupSuccessListener(game), new UpdateMoneyErrorListener(game));
                game.registerRequest(moneyRequest);
                game.getRequestQueue().add(moneyRequest);
                break;
            case 29:
                // Generate opponent teams for every season slot from the first empty one on
                int slot = 1;
                // The search starts at slot 1, so slot 0 is never filled, and a slot counts as
                // empty when its rank is 0 or less. With teamRank[1] = 120 and teamRank[2] = 0,
                // firstFreeSlot becomes 2.
                while(true) {
                    if (slot < 8) {
                        if (game.teamRank[slot] <= 0) {
                            game.firstFreeSlot = slot;
                            break;
                        }
                        ++slot;
                        continue;
                    }
                    // No empty slot: 8, so nothing is generated.
                    game.firstFreeSlot = slot;
                    break;
                }
                // Slots before firstFreeSlot are left untouched. The first generated slot is kept
                // both in startTeam and in the season_autogen_first preference.
                game.seasonActive = true;
                game.startTeam = game.firstFreeSlot;
                LicensePrefs.putBoolean(game.appContext, "season_autogen", true);
                LicensePrefs.putInt(game.appContext, "season_autogen_first", game.firstFreeSlot);
                slot = game.firstFreeSlot;
                // Fills every slot from firstFreeSlot up to 7. When firstFreeSlot is 8 or more,
                // nothing is generated. All per-team arrays need at least 8 entries.
                while(slot < 8) {
                    // The rank is 50..449. The tug value on the next lines is nextInt(30) - 15 +
                    // 40, which gives 25..54.
                    game.teamRank[slot] = game.random.nextInt(400) + 50;
                    // Names are drawn with repetition, so two teams can get the same name.
                    String name = Tables.teamNames[game.random.nextInt(Tables.teamNames.length)];
                    game.teamNames[slot] = name;
                    game.teamTugFp[slot] = game.random.nextInt(30) - 15 + 40;
                    name = "season_team_name[" + slot + "]";
                    LicensePrefs.putString(game, name, game.teamNames[slot]);
                    name = "season_team_id[" + slot + "]";
                    // teamIds is saved as it stands; this loop never sets it.
                    LicensePrefs.putString(game, name, game.teamIds[slot]);
                    name = "season_team_tug_fp[" + slot + "]";
                    LicensePrefs.putInt(game, name, game.teamTugFp[slot]);
                    int race = 0;
                    // Nine entries per team, indexed like the third dimension of layoutTable for
                    // the current seasonCont and seasonLeague.
                    while(race < 9) {
                        float target;
                        // The layout value for this race picks how the times are made. Type 0
                        // starts from the player's best distance, type 1 uses bonusTable, and any
                        // other value gives a first time of 300 with no pulloff.
                        if (game.layoutTable[game.seasonCont][game.seasonLeague][race] == 0) {
                            // baseTarget is the best distance raised to at least 300, so a best of
                            // 250 gives 300 and 412 stays 412.
                            game.baseTarget = game.tractor.bestDistance;
                            if (game.baseTarget < 300.0F) {
                                game.baseTarget = 300.0F;
                            }
                            // For layout type 0, the first target is 270 - 2*race up to 289 - 2*race.
                            // For example, race = 0 gives 270..289 and race = 8 gives 254..273.
                            target = game.random.nextInt(20) + (280 - race * 2) - 10;
                            game.bonusTimer = target;
                            game.firstTimes[slot][race] = target;
                            if (game.bonusTimer < 300.0F) {
                                // -1 is the value each branch stores when no pulloff time is
                                // computed.
                                game.pulloffTimes[slot][race] = -1.0F;
                            } else {
                                target = game.baseTarget;
                                float spread = game.random.nextInt((int)(0.05F * game.baseTarget) + 1) - game.random.nextInt((int)(0.025F * game.baseTarget));
                                float penalty = game.seasonCont * 3 + (game.seasonLeague * 15);
                                spread -= penalty;
                                target += (game.random.nextInt(75) + 50) / 100.0F * spread;
                                game.bonusTimer = target;
                                game.pulloffTimes[slot][race] = target;
                            }
                        } else if (game.layoutTable[game.seasonCont][game.seasonLeague][race] == 1) {
                            try {
                                // The first time is the table value shifted by -7..+7, so a table
                                // value of 160 gives 153..167. If the lookup throws, for example
                                // on an index past the table, 150 is used instead.
                                target = game.bonusTable[game.seasonCont][game.seasonLeague][race] + (game.random.nextInt(15) - 7);
                                game.bonusTimer = target;
                            } catch (Exception noData) {
                                game.bonusTimer = 150.0F;
                            }
                            game.firstTimes[slot][race] = game.bonusTimer;
                            game.pulloffTimes[slot][race] = -1.0F;
                        } else {
                            game.firstTimes[slot][race] = 300.0F;
                            game.pulloffTimes[slot][race] = -1.0F;
                        }

                        // Each team and race gets its own keys, such as "season_team_first[3][0]"
                        // and "season_team_pulloff[3][0]", so each generated team writes 18 float
                        // entries.
                        name = "season_team_first[" + slot + "][" + race + "]";
                        LicensePrefs.putFloat(game, name, game.firstTimes[slot][race]);
                        name = "season_team_pulloff[" + slot + "][" + race + "]";
                        LicensePrefs.putFloat(game, name, game.pulloffTimes[slot][race]);
                        ++race;
                    }
                    ++slot;
                }

                // The three flags are set only after every slot up to 7 has been filled and saved.
                game.seasonLoaded = true;
                game.menuDirty = true;
                game.saveNeeded = true;
                break;
            case 30:
                // uiDelay is set to 3 before the request is queued; case 32 does the same.
                game.uiDelay = 3.0F;
                SendChallengeRequest challengeRequest = new SendChallengeRequest(game, new ChallengeResponseListener(game), new IgnoreErrorListener());
                game.registerRequest(challengeRequest);
                game.getRequestQueue().add(challengeRequest);
                break;
            case 31:
                VsActiveRequest vsActiveRequest = new VsActiveRequest(game, new VsActiveListener(game), new VsActiveErrorListener());
                game.registerRequest(vsActiveRequest);
                game.getRequestQueue().add(vsActiveRequest);
                break;
            case 32:
                game.uiDelay = 3.0F;
                GetMenuCompetitionRequest menuRequest = new GetMenuCompetitionRequest(game, new PlayerListListener(game), new MenuCompetitionErrorListener());
                game.registerRequest(menuRequest);
                game.getRequestQueue().add(menuRequest);
                break;
            case 33:
                AddMenuRecordRequest menuRecordRequest = new AddMenuRecordRequest(game, new StringResponseListener(), new EmptyErrorListener());
                game.registerRequest(menuRecordRequest);
                game.getRequestQueue().add(menuRecordRequest);
                break;
            case 34:
                UpdateRankRequest scheduleRequest = new UpdateRankRequest(game, new RefreshListener(game), new PayoutErrorListener());
                game.registerRequest(scheduleRequest);
                game.getRequestQueue().add(scheduleRequest);
                break;
            case 35:
                // Unlike the other network cases, this one leaves request building to the game.
                game.requestRanking();
                break;
        }
    }
}
