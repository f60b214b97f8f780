/*
 * Runs a real TractorGame activity against ServerStandIn through the game's Volley queue, covering
 * rankings, versus records, teams, notifications, proof, money backup and season records. setUp
 * gives each test a fresh server and activity, and tearDown stops the server. Directives run
 * through DirectiveTask.runBlocking. Their listeners answer on the main looper, so await moves
 * looper time forward while it polls. player() fills the server's maps and the game with one
 * registered player. flush() drains both preference executors before stored values are read back.
 * The last test calls listeners directly with raw answers to fix their parsing rules.
 */
package app.race;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.core.TeamListener;
import com.android.volley.NetworkDispatcher;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.talnenia.tp.main.TractorGame;
import data.Constants;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.ServerStandIn;

/** Ranking and versus records, team, notification, proof, money backup and directive 24 through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    ServerStandIn server;
    TractorGame game;

    @Before
    public void setUp() {
        // Any server left running is stopped first so each test starts from empty maps.
        if (ServerStandIn.running != null) ServerStandIn.running.stop();
        server = ServerStandIn.start();
        game = Robolectric.buildActivity(TractorGame.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(Callable<Boolean> c) throws Exception {
        // Makes up to 100 passes. Each advances the looper by 100 ms for the listeners and sleeps
        // 20 ms of real time for the network threads.
        for (int i = 0; i < 100 && !c.call(); i++) {
            shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(c.call());
    }

    static void flush() throws Exception {
        // Waits for an empty task on each store's executor before values are read.
        LicensePrefs.executor.submit(() -> { }).get();
        PeoplePrefs.executor.submit(() -> { }).get();
    }

    static void run(TractorGame g, int... directives) {
        // Runs the directives one after another, in the given order.
        for (int d : directives) DirectiveTask.runBlocking(new DirectiveTask(d, g));
    }

    /** A new player registered as id "1" / "alice", with tractor 0:0 loaded (which runs 35). */
    void player() {
        game.email = "a@b.c";
        // Loads state after the email is set and before the ids are filled in.
        game.loadGameState();
        game.userId = "1";
        game.handle = "alice";
        // The server finds alice by handle in ids and by id "1" in players.
        server.ids.put("alice", "1");
        server.players.put("1", Map.of("handle", "alice", "email", "a@b.c"));
        game.loadTractor(0, 0);
    }

    /**
     * Pairs up keys and values. A later duplicate key overwrites the earlier one.
     */
    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    int proof() throws Exception {
        flush();
        // Proof is read from LicensePrefs, defaulting to 0, only after the queued writes finish.
        return LicensePrefs.getInt(game, "proof", 0);
    }

    @Test
    public void ranksAndVersusRecords() throws Exception {
        // The rank key combines the player id with the tractor's two indices; alice's record later
        // appears under "1:0:0".
        server.ranks.put("2:0:0", rec("id", "2", "handle", "bob", "best", "400.0", "tC", "0", "tI", "0", "wins", "3", "losses", "1"));
        player(); // 35: bob leads tractor 0:0, no vs record yet
        Tractor t = game.tractor;
        await(() -> "bob".equals(t.rankName));
        // Shows bob's best and his 3-1 from wins and losses. The vs fields show "---" because no
        // vs record exists yet.
        assertEquals("400.0 3-1 0 0 0 0 --- --- ---", t.rankText + " " + t.rankDetail + " " + t.firstIndex + " " + t.secondIndex
                + " " + t.thirdIndex + " " + t.fourthIndex + " " + t.vsText + " " + t.vsName + " " + t.vsDetail);

        // These new values are what directive 34 uploads for alice.
        t.bestDistance = 450f;
        t.wins = 5;
        t.losses = 2;
        run(game, 34); // UpdateTractorRank, then ranking again
        await(() -> "alice".equals(t.rankName));
        assertEquals("450.0 5-2 1 1 1 0", t.rankText + " " + t.rankDetail + " " + t.firstIndex + " " + t.secondIndex + " " + t.thirdIndex + " " + t.fourthIndex);
        // Her wins reach the server's record under her id and tractor.
        assertEquals("5", server.ranks.get("1:0:0").get("wins"));

        // bob has 10 versus points, more than alice's 7 computed below.
        server.vs.put("2", rec("id", "2", "handle", "bob", "pts", "10"));
        game.myRanking = 3;
        game.netWins = 5;
        game.netLosses = 3;
        run(game, 22); // 2 * 5 - 3 = 7 points: second place
        await(() -> game.myRanking == 2);
        flush();
        assertEquals("7", server.vs.get("1").get("pts"));
        // Moving from 3rd to 2nd gives rankDelta 1 and the label "2nd", and the new ranking is
        // stored.
        assertEquals(1, game.rankDelta);
        assertEquals("2nd", game.rankLabel);
        assertEquals(2, LicensePrefs.getInt(game, "myranking", -1));

        run(game, 35);
        await(() -> "bob".equals(t.vsName));
        // With a vs record now present, 35 fills the vs fields with bob's 10 points.
        assertEquals("10 2 2", t.vsText + " " + t.vsDetail + " " + t.fourthIndex);

        run(game, 31); // one other vs player, own score 7
        await(() -> game.opponentCount == 1);
        assertEquals(7, game.playerScore);

        // Row and column are uploaded together as "p" in the form "2:5", with alice's best and
        // handle.
        game.gridRow = 2;
        game.gridCol = 5;
        run(game, 33);
        await(() -> server.menu.containsKey("1"));
        assertEquals("2:5 450.0 alice", server.menu.get("1").get("p") + " " + server.menu.get("1").get("best") + " " + server.menu.get("1").get("handle"));

        // Two other menu entries exist. Only bob should be fetched, since opponentCount is 1.
        server.menu.put("2", rec("id", "2", "handle", "bob", "best", "440.0", "p", "3:4"));
        server.menu.put("3", rec("id", "3", "handle", "carl", "best", "100.0", "p", "1:1"));
        // Set to 5 so the check can show the listener overwrites it with 0.
        game.playerStatus[1] = 5;
        run(game, 32); // opponentCount 1 asks for the nearest one only
        await(() -> "bob".equals(game.playerNames[1]));
        // bob's position "3:4" is split into season 3 and team 4.
        assertArrayEquals(new int[] {0, 3, 4}, new int[] {game.playerStatus[1], game.playerSeason[1], game.playerTeam[1]});
        // carl is not fetched, so slot 2 stays null.
        assertNull(game.playerNames[2]);
        assertEquals(3f, game.uiDelay, 0f);
    }

    @Test
    public void teamNotificationProofAndMoneyBackup() throws Exception {
        player();
        await(() -> proof() == 1); // AddProfile on the first load
        // The profile is stored under the player's email.
        assertEquals("a@b.c", server.profiles.keySet().iterator().next());

        run(game, 11);
        await(() -> "alice".equals(game.ownTeamName));

        // Proof is reset to 0, so the next 1 must come from directive 21.
        LicensePrefs.putInt(game, "proof", 0);
        run(game, 21);
        await(() -> proof() == 1);
        assertTrue(server.notifications.contains("1"));

        // Tractor 1:2 bought with two levels of upgrade 0 is refunded; the loaded 0:0 is not.
        game.getSharedPreferences("PEOPLE_PREFERENCES", 0).edit().putBoolean("bought[0][0]", true).putBoolean("bought[1][2]", true).commit();
        // Level counts for upgrade 0: two on tractor 1:2 and three on 0:0. Only the 1:2 levels
        // count, because 0:0 is the loaded tractor.
        LicensePrefs.putInt(game, "c1i2L0", 2);
        LicensePrefs.putInt(game, "c0i0L0", 3);
        flush();
        game.moneyValue = 1000;
        // 28 must clear this flag when the backup completes.
        game.backupRunning = true;
        run(game, 28);
        await(() -> game.backupFlag == 1);
        flush();
        // The refund is computeGrip(1, 2) truncated to an int, plus the costs of levels 0 and 1 of
        // upgrade 0.
        long refund = (int) game.computeGrip(1, 2) + Constants.costs[0][0] + Constants.costs[0][1];
        // The server gets 1000 plus the refund. Locally the money becomes 0, both bought flags are
        // cleared, and money_backed_up is set to 1.
        assertEquals(String.valueOf(1000 + refund), server.money.get("1"));
        assertEquals(0L, game.moneyValue);
        assertFalse(game.backupRunning);
        assertEquals("0", LicensePrefs.decrypt(game, game.getSharedPreferences("license", 0).getString("license", null)));
        assertFalse(PeoplePrefs.getBoolean2(game, "bought[0][0]", true));
        assertFalse(PeoplePrefs.getBoolean2(game, "bought[1][2]", true));
        assertEquals(1, PeoplePrefs.getInt2(game, "money_backed_up", 0));
    }

    /** Directive 24 from a second game stores its season record; 23 then lists it as a team. */
    @Test
    public void seasonRecordReachesOtherPlayersTeams() throws Exception {
        player();
        TractorGame bob = Robolectric.buildActivity(TractorGame.class).setup().get();
        bob.userId = "2";
        bob.handle = "bob";
        bob.tractor = new Tractor();
        bob.tractor.bestDistance = 290.7f;
        // bob's first slot has two times; the other eight have one time each.
        for (int j = 0; j < 9; j++) bob.rankSlots[j] = j == 0 ? "281:305" : "282";
        run(bob, 24);
        await(() -> server.seasons.containsKey("2"));
        // A best distance of 290.7 is stored as rank "290", its whole part.
        assertEquals("290", server.seasons.get("2").get("rank"));

        game.tractor.bestDistance = 300f;
        game.season = 2;
        run(game, 23);
        await(() -> game.seasonLoaded);
        assertEquals(198 + 10, game.ticketCount);
        assertArrayEquals(new String[] {"1", "alice", "2", "bob"}, new String[] {game.teamIds[0], game.teamNames[0], game.teamIds[1], game.teamNames[1]});
        assertEquals(290, game.teamRank[1]);
        // alice has no slots, so her first time is 0 and her pulloff time is -1. bob's "281:305"
        // gives 281 and 305, while "282", with no colon, gives 282 and -1.
        assertArrayEquals(new float[] {0f, -1f, 281f, 305f, 282f, -1f}, new float[] {game.firstTimes[0][0], game.pulloffTimes[0][0],
                game.firstTimes[1][0], game.pulloffTimes[1][0], game.firstTimes[1][1], game.pulloffTimes[1][1]}, 0f);
        assertFalse(game.lastTeamLoaded);
    }

    /** With the stand-in stopped every request is refused and each error listener leaves the game as it was. */
    @Test
    public void refusedConnectionLeavesGameAsItWas() throws Exception {
        // The server is stopped before player(), so even the requests of the first load are
        // refused.
        server.stop();
        player();
        Tractor t = game.tractor;
        t.rankText = "r";
        game.ownTeamName = "Old";
        game.myRanking = 4;
        game.opponentCount = 2;
        game.playerScore = 5;
        game.playerNames[1] = "x";
        game.entryFees[0][0][0] = 7;
        game.moneyValue = 1234;
        game.backupRunning = true;
        // Counts the Volley dispatcher threads before the directives run.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(th -> th instanceof NetworkDispatcher).count();
        run(game, 11, 21, 22, 23, 24, 25, 30, 31, 32, 33, 34, 35, 28);
        // The error path of 28 is the one that clears backupRunning.
        await(() -> !game.backupRunning);
        // Every request went through the game's one queue, which player() had already started.
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(th -> th instanceof NetworkDispatcher).count());
        // A timed-out request is not tried again: the error goes on to its listener.
        StringRequest timedOut = new StringRequest("https://game-server.example/", s -> { }, e -> { });
        game.registerRequest(timedOut);
        // The retry policy rethrows the error instead of scheduling a retry.
        assertThrows(TimeoutError.class, () -> timedOut.getRetryPolicy().retry(new TimeoutError()));
        shadowOf(getMainLooper()).idleFor(500, MILLISECONDS);
        // Every value set above survives all the refused requests.
        assertEquals("r Old 4 2 5 x 7 1234", t.rankText + " " + game.ownTeamName + " " + game.myRanking + " " + game.opponentCount
                + " " + game.playerScore + " " + game.playerNames[1] + " " + game.entryFees[0][0][0] + " " + game.moneyValue);
        // A refused request still sets this status text.
        assertEquals("HANDLE OR EMAIL", game.challengeStatus);
        assertFalse(game.seasonLoaded);
        assertEquals(0, game.backupFlag);
        assertEquals(0, proof());
        // Starts a new server so tearDown has a running one to stop.
        server = ServerStandIn.start();
    }

    /** The listeners' parsing rules and the answers they ignore. */
    @Test
    public void answerRules() {
        game.tractor = new Tractor();
        Tractor t = game.tractor;
        // Traced: the first four pieces 3, 0, 1, 2 land as third 3, fourth 0, first 1 and second
        // 2. The <!>-split sixth piece fills rank text, name and detail, and -1 in the last piece
        // leaves the vs fields at "---".
        new RankListener(game).onResponse("3<~>0<~>1<~>2<~>-1<~>9.5<!>ann<!>4-4<~>-1");
        assertEquals("1 2 3 0 9.5 ann 4-4 --- ---", t.firstIndex + " " + t.secondIndex + " " + t.thirdIndex + " " + t.fourthIndex
                + " " + t.rankText + " " + t.rankName + " " + t.rankDetail + " " + t.vsText + " " + t.vsDetail);
        // Here the rank piece is -1, so the rank shows "---", and the last piece fills the vs
        // fields instead.
        new RankListener(game).onResponse("0<~>-1<~>-1<~>-1<~>-1<~>-1<~>8<!>bo<!>3");
        assertEquals("--- --- 8 bo 3", t.rankText + " " + t.rankDetail + " " + t.vsText + " " + t.vsName + " " + t.vsDetail);

        game.myRanking = 2;
        RankingListener ranking = new RankingListener(game);
        // A drop from 2 to 4 gives rankDelta -1 and the label "4th".
        ranking.onResponse("5<~>4");
        assertEquals("4 -1 4th", game.myRanking + " " + game.rankDelta + " " + game.rankLabel);
        // An answer that does not parse leaves the ranking as it was.
        ranking.onResponse("nothing");
        assertEquals(4, game.myRanking);

        VsActiveListener vs = new VsActiveListener(game);
        // A count of 12 shows as 9, and the third piece sets playerScore to 30.
        vs.onResponse("1<~>12<~>30");
        assertEquals("9 30", game.opponentCount + " " + game.playerScore);
        // With no third piece, playerScore keeps its earlier 30.
        vs.onResponse("1<~>3");
        assertEquals("3 30", game.opponentCount + " " + game.playerScore);
        // "none" resets opponentCount to 0.
        vs.onResponse("none");
        assertEquals(0, game.opponentCount);

        // Skipped entries still take their slot; the last piece is never read.
        new PlayerListListener(game).onResponse("1<~>ann<~>1:2<!>bad<!>2<~>cy<~>3:4<!>9<~>zed<~>5:5");
        assertArrayEquals(new String[] {"ann", null, "cy", null}, new String[] {game.playerNames[1], game.playerNames[2], game.playerNames[3], game.playerNames[4]});

        game.entryFees[0][0][0] = 7;
        // An answer with three pieces leaves the entry fees unchanged.
        new SeasonRequestSender(game).onResponse("1<~>2<~>3");
        assertEquals(7, game.entryFees[0][0][0]);

        game.ownTeamName = "Old";
        new TeamListener(game).onResponse("-1"); // the stand-in's answer for an unknown id
        assertEquals("Old", game.ownTeamName);

        // "none" still marks the season loaded and fills team slot 1 with the id "-1".
        new SeasonTeamsListener(game).onResponse("none");
        assertTrue(game.seasonLoaded);
        assertEquals("-1", game.teamIds[1]);
    }
}
