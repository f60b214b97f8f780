/*
 * Seeds TractorGame's two stores, runs its load, garage and season code, and compares the
 * resulting fields with values worked out from SledLayout, Tables and Constants. put writes
 * key/value pairs either through LicensePrefs or into PEOPLE_PREFERENCES. flush then waits on both
 * executors, so asynchronous writes from the test or the game are in place before anything is
 * read. Steps that depend on the server use ServerStandIn and await, which advances the main
 * looper's clock until a condition holds. bonus recomputes the part bonus on its own, so
 * horsepower results can be checked against it.
 */
package com.talnenia.tp.main;

import static android.os.Looper.getMainLooper;
import static app.race.SledLayout.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import app.race.DirectiveTask;
import app.race.LicensePrefs;
import app.race.PeoplePrefs;
import app.race.Tractor;
import data.Constants;
import data.Tables;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** Garage maths and the season, with the loads of a new and a returning player. */
@RunWith(RobolectricTestRunner.class)
public class GarageSeasonTest {
    static TractorGame build() {
        return Robolectric.buildActivity(TractorGame.class).setup().get();
    }

    /** Waits for the writes queued on both stores' executors. */
    static void flush() throws Exception {
        // LicensePrefs first, then PeoplePrefs; each empty task finishes only after the writes
        // queued before it.
        LicensePrefs.executor.submit(() -> { }).get();
        PeoplePrefs.executor.submit(() -> { }).get();
    }

    /** Stores key/value pairs through LicensePrefs (lic) or in PEOPLE_PREFERENCES. */
    static void put(TractorGame g, boolean lic, Object... kv) throws Exception {
        // Opened once: PEOPLE_PREFERENCES values are buffered and committed together, while lic
        // values go to LicensePrefs.putString as they come.
        SharedPreferences.Editor e = g.getSharedPreferences("PEOPLE_PREFERENCES", 0).edit();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            // For lic every value is stored in its String.valueOf form, so 1006 becomes "1006" and
            // 250f becomes "250.0". Other values pick a typed put by their boxed class, with
            // Integer as the last cast, so any other type, such as a Double, throws
            // ClassCastException and floats need an f suffix.
            if (lic) LicensePrefs.putString(g, k, String.valueOf(v));
            else if (v instanceof Boolean) e.putBoolean(k, (Boolean) v);
            else if (v instanceof Float) e.putFloat(k, (Float) v);
            else if (v instanceof Long) e.putLong(k, (Long) v);
            else if (v instanceof String) e.putString(k, (String) v);
            else e.putInt(k, (Integer) v);
        }
        e.commit();
        // commit() is synchronous, but LicensePrefs writes are queued, hence the flush.
        flush();
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Each round moves the looper's clock 100 ms, so 100 rounds cover 10 s of posted
            // delays in about 2 s of sleeping; the condition is asserted at the end.
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The part bonus of levels l for tractor idx from the SledLayout tables. */
    static float bonus(int idx, int[] l) {
        // Six lookups, nested by level: slot 2 by l[2]; slot 7 by l[2], l[7]; slot 1 by l[2],
        // l[7], l[1]; slot 3 by l[3]; slot 4 by l[3], l[4]; slot 5 by l[3], l[4], l[5]; the sum is
        // multiplied by 500. l[0] and l[6] play no part. For {0, 0, 2, 3, 0, 0, 0, 1} the first
        // term is slot2Bonus[idx][2] and the last is slot5Bonus[idx][3][0][0].
        return (slot2Bonus[idx][l[2]] + slot7Bonus[idx][l[2]][l[7]] + slot1Bonus[idx][l[2]][l[7]][l[1]] + slot3Bonus[idx][l[3]]
                + slot4Bonus[idx][l[3]][l[4]] + slot5Bonus[idx][l[3]][l[4]][l[5]]) * 500f;
    }

    @Test
    public void returningPlayer() throws Exception {
        TractorGame game = build();
        // In seconds, so now - 2 * 86400 below is a stamp two days old.
        long now = System.currentTimeMillis() / 1000L;
        LicensePrefs.putLong(game, 123456L);
        // Bracketed names address one entry of a table; [2][1] matches tractorClass 2 and
        // tractorIndex 1 set below.
        put(game, true, "newfbid", "42", "l[6]", 1006, "l[7]", 1000, "season", 2, "season_next_event", 3,
                "season_team_name[1]", "Haulers", "season_team_points[1]", 12, "season_team_first[1][2]", 250f, "bore[2][1]", 1,
                "mspL[2][1][2]", 45602, "mspL[2][1][3]", 45603, "mspL[2][1][7]", 45601);
        put(game, false, "farm_built[1]", true, "farm_built[2]", true, "farm_built[3]", true, "farm_built[5]", true,
                "time", now - 2 * 86400L, "tractorClass", 2, "tractorIndex", 1, "hp[2][1]", 300f, "gear_mult[2][1][3]", 2.5f,
                "dyno[2][1][0]", 100f, "dyno[2][1][1]", 150f);
        game.loadGameState();
        // Loading queues writes, such as the new time stamp checked below.
        flush();
        assertTrue(game.moneyValue == 123456L && game.userId.equals("42"));
        // buildings 1 and 3 set multipliers (6 is missing), 2 and 5 pay a day's income, the stamp moves on
        assertArrayEquals(new float[] {0.9f, 0.66f, 0f}, new float[] {game.farmMultA, game.farmMultB, game.farmMultC}, 0f);
        assertTrue(game.hasAtmMoney && game.atmMoneyAmt == 5000 && game.atmReason.equals("income "));
        // The stamp is read back in seconds, so it must be at least now.
        assertTrue(PeoplePrefs.getLong2(game, "time", 0L) >= now);
        // only the code 1000 + slot clears a lock
        assertTrue(!game.unlocks[6] && game.unlocks[7] && game.unlocks[8]);
        Tractor t = game.tractor;
        assertArrayEquals(new float[] {2.5f, 3f, 3.3f, 3.6f}, t.gears, 1e-6f); // stored gear 3 first, then defaults
        assertArrayEquals(new int[] {0, 0, 2, 3, 0, 0, 0, 1}, t.mspArray);
        // The stored hp 300, plus 20, plus the part bonus for tractor 1 from the loaded levels.
        assertEquals(300f + 20f + bonus(1, t.mspArray), t.horsepower, 1e-3f);
        assertEquals(Arrays.asList(100f, 150f), game.dynoList);
        // the season resumes at event 3 from stored standings and defaults
        assertTrue(game.season == 2 && game.eventIndex == 3 && game.seasonStarted && game.seasonLoaded && !game.seasonReset);
        assertTrue(game.availableTracks == 3 && game.qualifyingTime == 45 && game.teamPoints[1] == 12);
        assertArrayEquals(new String[] {"---", "Haulers", "---"}, Arrays.copyOf(game.teamNames, 3));
        // Entries with nothing stored take the defaults 315 (first) and 299 (pulloff), while team
        // 1's entry 2 takes the stored 250.
        assertArrayEquals(new float[] {315f, 250f, 299f}, new float[] {game.firstTimes[1][0], game.firstTimes[1][2], game.pulloffTimes[1][0]}, 0f);
    }

    @Test
    public void garageLoadsTractorWheelAndRival() throws Exception {
        TractorGame game = build();
        game.loadGameState();
        // Levels go to LicensePrefs and the C values to PEOPLE_PREFERENCES, which is where
        // loadTractor reads them from.
        put(game, true, "c15i2L0", 1, "c15i2L1", 2, "c15i2L4", 7);
        put(game, false, "hp[15][2]", 300f, "bWExtra[15][2]", 10f, "tunT[15][2]", 0.5f, "c15i2C0", 1.5f, "c15i2C1", 0.5f,
                "c15i2C4", 3f, "gear_mult[15][2][4]", 9f);
        game.loadTractor(15, 2);
        flush();
        Tractor t = game.tractor;
        assertEquals(-1, t.gearOffset);
        assertArrayEquals(new float[] {3f, 3.3f, 3.6f}, t.gears, 1e-6f); // gear 3 missing: the stored gear 4 is ignored
        assertEquals(Tables.hitLefts[15][2] - 5f, t.hitLeft, 0f);
        // tunT adds straight onto the table's tire ratio: base + 0.5.
        assertEquals(Constants.tireRatios[15][2] + 0.5f, t.tireRatio, 1e-6f);
        assertEquals(1f, t.cooldowns[4], 0f);
        assertEquals(4, t.laneCount); // the comment's truncation example; lane 4 does not count

        game.loadWheel(15, 2);
        Tractor w = game.wheel;
        assertArrayEquals(new float[] {3f, 2f, 1f}, w.gears, 0f);
        // Any horsepower from 270 to 330 is accepted, that is, within 30 of the stored 300.
        assertTrue(w.groundY == 430f && w.driveType == 0 && w.horsepower >= 270f && w.horsepower <= 330f);

        game.rivalWheelIndex = 2;
        game.rivalTuneA = 0.7f;
        // loadOpponent copies rivalWheelIndex and rivalTuneA onto the rival.
        game.loadOpponent(15, 2);
        assertTrue(game.rival.wheelIndex == 2 && game.rival.tuneA2 == 0.7f && game.rival.hasCharger);
    }

    @Test
    public void gripAndPartsRules() throws Exception {
        TractorGame game = build();
        game.tractorFlags[1][0][2] = game.tractorFlags[1][2][4] = true;
        // The base grip weighted 0.8 plus the flagged parts' grips ([0][2] and [2][4]) weighted
        // 0.6. The first argument, 3, indexes baseGrips and partGrips; the second picks
        // tractorFlags[1].
        assertEquals(Tables.baseGrips[3][1] * 0.8f + (Constants.partGrips[3][0][2] + Constants.partGrips[3][2][4]) * 0.6f,
                game.computeGrip(3, 1), 1e-5f);
        // An index past the tables gives 0 rather than throwing.
        assertEquals(0f, game.computeGrip(30, 1), 0f);

        Tractor w = game.tractor = new Tractor();
        w.seasonIndex = 4;
        w.port = 1;
        w.mspArray[1] = 5;
        w.mspArray[4] = 1;
        put(game, false, "hp[4][0]", 200f);
        // Reads hp[4][0] for seasonIndex 4 and index 0, hence bonus(0, ...).
        game.computePartsHp(w);
        // 200 + 20 + bonus, the same sum loadTractor gives horsepower, here stored in powerScore.
        assertEquals(200f + 20f + bonus(0, w.mspArray), w.powerScore, 1e-3f);
    }

    @Test
    public void digitsOrdinalsAndMoneyPopups() {
        TractorGame game = build();
        assertArrayEquals(new long[] {0}, game.splitDigits(0));
        // The result is the game's own digits array, reused on every call, so the next call
        // overwrites it.
        assertSame(game.splitDigits(-42), game.digits);
        // -42 gives {0, 4, 2}.
        assertArrayEquals(new long[] {0, 4, 2}, game.digits);
        // 11 to 13 take "th", as do 111 to 113, while 21 and 101 take "st"; -1 takes "st" too.
        int[] n = {1, 2, 3, 11, 12, 13, 21, -1, 104, 101, 111, 112, 213};
        String[] expected = {"1st", "2nd", "3rd", "11th", "12th", "13th", "21st", "-1st", "104th", "101st", "111th", "112th", "213th"};
        for (int i = 0; i < n.length; i++) assertEquals(expected[i], TractorGame.ordinalSuffix(n[i]));

        game.showMoneyGain(250);
        assertEquals("+$250", game.popupText);
        assertTrue(game.showGainPopup && game.moneyPopupShown);
        // Lowered first, so the assert shows that a loss resets alpha to 1 and places the popup at
        // (200, 120).
        game.popupAlpha = 0.2f;
        game.addMoneyLoss(75);
        assertEquals("-$75", game.popupText);
        assertTrue(game.showLossPopup && game.moneyLoss == 75);
        assertArrayEquals(new float[] {1f, 200f, 120f}, new float[] {game.popupAlpha, game.popupX, game.popupY}, 0f);
    }

    @Test
    public void practiceChargeAndAtmBonus() throws Exception {
        TractorGame game = build();
        game.canPull = game.inputLocked = game.noAds = true;
        game.phase = 1;
        game.startPractice();
        // With noAds set, phase 1 clears canPull and inputLocked but does not charge.
        assertFalse(game.charging || game.canPull || game.inputLocked);
        game.noAds = false;
        game.phase = 2;
        // Phase 2 never charges, even without noAds.
        game.startPractice();
        assertFalse(game.charging);
        game.phase = 1;
        game.startPractice();
        // Phase 1 without noAds charges, starting at 15.
        assertTrue(game.charging && game.chargeLevel == 15f);
        game.cancelPractice();
        assertTrue(!game.charging && game.chargeLevel == 0f);

        put(game, false, "addATMMoney", true, "addATMMoneyAmt", 700, "addATMMoneyReason", "gift");
        game.atmMoneyAmt = 5000;
        // The stored 700 and its reason replace the 5000 already set.
        game.applyAtmBonus();
        flush();
        assertTrue(game.hasAtmMoney && game.atmMoneyAmt == 700 && game.atmReason.equals("gift"));
        game.hasAtmMoney = false;
        // With hasAtmMoney cleared, a second call does not set it again.
        game.applyAtmBonus();
        assertFalse(game.hasAtmMoney);
    }

    @Test
    public void newPlayerStartsSeasonWithServerTeamsAndFees() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        // Server team id 7: r0 holds first and pulloff as "280:310", and r1 to r8 hold only a
        // first time, "281".
        Map<String, String> other = new HashMap<>(Map.of("id", "7", "handle", "Plows", "cont", "0", "league", "0", "rank", "203"));
        for (int j = 0; j < 9; j++) other.put("r" + j, j == 0 ? "280:310" : "281");
        server.seasons.put("7", other);
        TractorGame game = build();
        game.loadGameState(); // a new player; directive 25 asks for the fees
        flush();
        assertTrue(game.tutorialOn && LicensePrefs.getBoolean(game, "tutorial", false) && game.tractor == null && game.eventIndex == -1);
        assertTrue(game.unlocks[6] && game.unlocks[20] && !game.unlocks[0] && !game.unlocks[18]);
        // The license pref holds the starting 25000 in encrypted form, read back through decrypt.
        assertEquals("25000", LicensePrefs.decrypt(game, game.getSharedPreferences("license", 0).getString("license", null)));
        game.loadTractor(0, 0);
        // Old standings are stored before setupSeason to show that the new season clears them.
        put(game, true, "season_team_points[1]", 12, "season_race_placed[8]", 2);
        game.setupSeason(); // event -1: a new season, then directive 23
        flush();
        assertTrue(game.eventIndex == 0 && game.seasonReset && game.tractor.bestDistance == 300f);
        assertEquals(0, LicensePrefs.getInt(game, "season_next_event", -1));
        assertNull(LicensePrefs.getString2(game, "season_team_points[1]", null));
        assertNull(LicensePrefs.getString2(game, "season_race_placed[8]", null));
        // Waits for the server replies that fill the teams and entryFees.
        await(() -> game.seasonLoaded && game.entryFees[2][1][0] != 0);
        assertEquals("Plows", game.teamNames[1]);
        // "280:310" gives first 280 and pulloff 310; "281" has no pulloff and gives -1; slot 0
        // stays 0, so team 7 fills slot 1.
        assertArrayEquals(new float[] {280f, 310f, 281f, -1f, 0f},
                new float[] {game.firstTimes[1][0], game.pulloffTimes[1][0], game.firstTimes[1][1], game.pulloffTimes[1][1], game.firstTimes[0][0]}, 0f);
        // Payouts keep the server's index order, while fees[a][b][c] lands in tierFees[b][c][a],
        // for example fees[5][0][2] in tierFees[0][2][5].
        assertArrayEquals(new int[] {server.payouts[8][2][1], server.fees[5][0][2]}, new int[] {game.entryPayouts[8][2][1], game.tierFees[0][2][5]});
    }

    @Test
    public void resetSeasonRewardsThreeWins() throws Exception {
        TractorGame game = build();
        game.loadGameState();
        // Season contract and league for class 1, tractor 2.
        put(game, true, "season_cont[1][2]", 2, "season_league[1][2]", 1);
        // Three distinct win keys, all in slot 7.
        put(game, false, "trwon[1][2][7][0][1]", true, "trwon[1][2][7][1][0]", true, "trwon[1][2][7][2][2]", true);
        game.loadTractor(1, 2); // slot 2 * 3 + 1 = 7
        flush();
        assertTrue(game.seasonSlot == 7 && game.seasonWins == 3 && game.racesWonThisSeason == 3 && game.showScorePopup);
        // Three wins set give_ticket, and every win key of slot 7 is removed.
        assertTrue(PeoplePrefs.getBoolean2(game, "give_ticket", false));
        for (String k : game.getSharedPreferences("PEOPLE_PREFERENCES", 0).getAll().keySet()) assertFalse(k, k.startsWith("trwon[1][2][7]"));

        // wins that grew start the reward without clearing; without ads nothing starts
        put(game, false, "trwon[1][2][7][0][0]", true, "give_ticket", false);
        // One new win after the clear, with give_ticket set back to false; with zero recorded, 1
        // counts as grown.
        game.racesWonThisSeason = 0;
        game.resetSeason();
        assertTrue(game.rewardAnimating && game.seasonWins == 1);
        game.rewardAnimating = false;
        game.noAds = true;
        // With noAds nothing animates, give_ticket stays false and the new win key is kept.
        game.resetSeason();
        flush();
        assertFalse(game.rewardAnimating || PeoplePrefs.getBoolean2(game, "give_ticket", true));
        assertTrue(PeoplePrefs.getBoolean2(game, "trwon[1][2][7][0][0]", false));
    }

    @Test
    public void offlineTeamsFillFromFirstEmptySlot() throws Exception {
        TractorGame game = build();
        game.tractor = new Tractor();
        // Slots 1 and 2 are taken, so generation should start at 3.
        game.teamRank[1] = game.teamRank[2] = 100; // slots 1 and 2 as directive 23 left them
        game.teamNames[1] = "Plows";
        game.layoutTable[0][0][1] = 1;
        game.bonusTable[0][0][1] = 200f;
        game.layoutTable[0][0][2] = 2;
        // runBlocking returns only after directive 29 has run.
        DirectiveTask.runBlocking(new DirectiveTask(29, game));
        flush();
        assertTrue(game.firstFreeSlot == 3 && game.startTeam == 3 && game.seasonActive && game.seasonLoaded && game.menuDirty && game.saveNeeded);
        assertTrue(LicensePrefs.getBoolean(game, "season_autogen", false) && LicensePrefs.getInt(game, "season_autogen_first", -1) == 3);
        for (int t = 3; t < 8; t++) {
            // Every generated team, 3 to 7, gets a rank in [50, 450) and a tugFp in [25, 55).
            assertTrue(game.teamRank[t] >= 50 && game.teamRank[t] < 450 && game.teamTugFp[t] >= 25 && game.teamTugFp[t] < 55);
            assertTrue(Arrays.asList(Tables.teamNames).contains(game.teamNames[t]));
            assertEquals(game.teamNames[t], LicensePrefs.getString2(game, "season_team_name[" + t + "]", null));
            float[] f = game.firstTimes[t];
            // Entries 0, 8 and 1 fall in their ranges, while entry 2 is exactly 300.
            assertTrue(f[0] >= 270f && f[0] < 290f && f[8] >= 254f && f[8] < 274f && f[1] >= 193f && f[1] <= 207f && f[2] == 300f);
            for (int j = 0; j < 9; j++) {
                // Each first time is also saved, and every pulloff is -1 both in memory and in the
                // store.
                assertEquals(f[j], LicensePrefs.getFloat(game, "season_team_first[" + t + "][" + j + "]", 0f), 0f);
                assertEquals(-1f, game.pulloffTimes[t][j], 0f);
                assertEquals(-1f, LicensePrefs.getFloat(game, "season_team_pulloff[" + t + "][" + j + "]", 0f), 0f);
            }
        }
        assertTrue(game.teamRank[1] == 100 && game.teamNames[1].equals("Plows"));
        // Stops any server still running, so directive 23 gets no reply.
        if (ServerStandIn.running != null) ServerStandIn.running.stop();
        game.loadGameState();
        // -1 makes setupSeason start a new season.
        game.eventIndex = -1;
        game.setupSeason(); // a new season offline: the server's 23 never answers
        DirectiveTask.runBlocking(new DirectiveTask(29, game));
        // With no server teams, every slot from 1 is free and is generated.
        assertEquals(1, game.firstFreeSlot);
        for (int t = 1; t < 8; t++) assertTrue(game.teamRank[t] >= 50 && Arrays.asList(Tables.teamNames).contains(game.teamNames[t]));
        int[] ranks = game.teamRank.clone();
        DirectiveTask.runBlocking(new DirectiveTask(29, game)); // no slot is free: nothing is generated
        // 8 is one past the last team slot, 7, and the ranks are left unchanged.
        assertEquals(8, game.firstFreeSlot);
        assertArrayEquals(ranks, game.teamRank);
    }
}
