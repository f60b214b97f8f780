/*
 * Runs two TractorGames against ServerStandIn's UDP and TCP relays to check the live race stream
 * from end to end, the event channel and shutdown. It then feeds crafted UDP packets straight to
 * NetGame's receiver to check its per-field rules. game() builds a bare TractorGame with only a
 * handle, a race and two Tractors. Arrival of a packet is detected by timeoutSeconds changing to
 * 10, so each check first sets it to 0. await polls a condition for up to 5 s of real time.
 */
package app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnenia.tp.main.TractorGame;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

/** The live race through the stand-in's UDP and TCP relays, then DatagramReceiveTask's rules. */
@RunWith(RobolectricTestRunner.class)
public class LiveRaceTest {
    /**
     * Uses a plain constructor with no activity lifecycle, so only the fields set here are ready
     * for the network code.
     */
    static TractorGame game(String handle, int race) {
        TractorGame g = new TractorGame();
        g.handle = handle;
        g.selectedRace = race;
        g.tractor = new Tractor();
        g.rival = new Tractor();
        return g;
    }

    static void await(BooleanSupplier c) throws InterruptedException {
        // Checks every 20 ms until the condition holds or 5000 ms have passed, then asserts once
        // more, so a timeout fails on the final value.
        for (long end = System.currentTimeMillis() + 5000; !c.getAsBoolean() && System.currentTimeMillis() < end; ) Thread.sleep(20);
        assertTrue(c.getAsBoolean());
    }

    static int peers(ServerStandIn s, String race) {
        // Locks s.peers while streaming it, counting only the peers whose race string matches.
        synchronized (s.peers) {
            return (int) s.peers.stream().filter(p -> race.equals(p.race)).count();
        }
    }

    @Test
    public void twoGamesSeeEachOther() throws Exception {
        ServerStandIn s = ServerStandIn.start();
        TractorGame a = game("alice", 7), b = game("bob", 7);
        Tractor t = a.tractor;
        // alice's outgoing fields get distinct values so each one can be traced to where it lands
        // on bob's side.
        t.motion.slower = 12.5f; t.swifter = 3f; a.forward = 4.9f; t.jerk = 6f; t.snap = 7f; t.slideTime = 8f;
        a.active = true; t.slider = 50f; a.truckWheelAngle = true; t.trNum = true; a.trCount = true; t.raceTime = true;
        t.trOtw30Local = true; t.racerTypeF = 30f; t.racerTypeR = 5f; a.gameIndex = 2; a.cashFlag = 9; a.distToRim = 1.5f;
        t.twoPenta = 2.5f; t.twoHundo = 3.5f; t.mstraZet = 4.5f; t.bucket = 5.5f; t.tOtw = 6.5f;
        // Both act as markers: a received packet sets stateCounter to 0 and timeoutSeconds to 10.
        b.stateCounter = 99;
        b.timeoutSeconds = 0f;
        a.startLiveRace();
        b.startLiveRace();
        // Waits until bob has taken in at least one of alice's packets.
        await(() -> b.timeoutSeconds == 10f);
        assertEquals(0, b.stateCounter);
        Tractor r = b.rival;
        // Traced through the packet: slower 12.5 becomes rival startPoint.x, snap 7 becomes lift,
        // slider 50 becomes elapsed, and distToRim 1.5 becomes playerTime. targetTime gets no
        // value from alice and stays 0.
        assertEquals("[12.5, 3.0, 7.0, 8.0, 50.0, 30.0, 5.0, 1.5, 2.5, 3.5, 4.5, 5.5, 6.5, 0.0]", Arrays.toString(new float[] {
                r.startPoint.x, b.cycleLength, r.lift, r.speed, r.elapsed, r.maxSpeed, r.minSpeed, b.playerTime,
                b.trackDistance, b.bestTime, b.splitTime, b.ghostTime, b.ghostSplit, b.targetTime}));
        // jerk 6 arrives as the rival's gravity.
        assertEquals(6f, r.gravity, 0f);
        // forward 4.9 arrives as lapCount 4, because the float is truncated to an int.
        assertEquals(4, b.lapCount);
        assertEquals(2, b.rankBonus);
        assertEquals(9, b.pointCount);
        assertEquals(1.5f, b.lastPlayerTime, 0f);
        // Every flag set on alice's side comes out set on bob's game or rival.
        assertTrue(b.practiceMode && b.ghostOn && r.paused && b.showHud && r.autoFinish && r.finished && b.replayMode);

        // The relay groups peers by race as the string "7", from selectedRace 7.
        await(() -> a.serverConnection.connected && b.serverConnection.connected && peers(s, "7") == 2);
        a.serverConnection.sendEvent("hello");
        // The event arrives at bob in the relay's <~>-joined form, with the payload second.
        await(() -> "event_id<~>hello<~>0<~>7<~>0<~>".equals(b.serverConnection.lastMessage));

        // a's stream loop ends first, so "done" is its last packet and takes it out of the relay's race.
        int port = a.streamSender.socket.getLocalPort();
        // Clearing running lets the stream loop leave. Waiting for the executor makes sure that
        // loop's last packet went out before either game is stopped.
        a.streamSender.running = false;
        a.streamExecutor.shutdown();
        assertTrue(a.streamExecutor.awaitTermination(5, TimeUnit.SECONDS));
        // The relay keys each race's members by socket address, so alice's port, taken above,
        // identifies her entry.
        Map<SocketAddress, String> race = s.races.get("7");
        for (TractorGame g : new TractorGame[] {a, b}) {
            // stopLiveRace must end both executors and both threads of each game within 5 s.
            g.stopLiveRace();
            assertTrue(g.streamExecutor.awaitTermination(5, TimeUnit.SECONDS));
            assertTrue(g.serverExecutor.awaitTermination(5, TimeUnit.SECONDS));
            g.streamSender.thread.join(5000);
            g.serverConnection.rxThread.join(5000);
            assertFalse(g.streamSender.thread.isAlive() || g.serverConnection.rxThread.isAlive());
        }
        // Reads the race map under s.races. The wait passes once no member uses alice's port.
        await(() -> { synchronized (s.races) { return race.keySet().stream().noneMatch(k -> ((InetSocketAddress) k).getPort() == port); } });
        await(() -> peers(s, "7") == 0);
    }

    @Test
    public void stopEndsTheRaceWhenTheRelayIsDownOrTheLinkIsBroken() throws Exception {
        // Stops any relay already running so this game cannot connect.
        if (ServerStandIn.running != null) ServerStandIn.running.stop();
        TractorGame g = game("eve", 3);
        g.startLiveRace();
        // Waits for the sender thread to exist, because it is joined below.
        await(() -> g.streamSender.thread != null);
        g.stopLiveRace();
        assertTrue(g.serverExecutor.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(g.streamExecutor.awaitTermination(5, TimeUnit.SECONDS));
        g.streamSender.thread.join(5000);
        // stopLiveRace still ends the sender even though the connection was never made.
        assertFalse(g.streamSender.thread.isAlive() || g.serverConnection.connected);

        // Restarts the relay for the broken-link case.
        ServerStandIn.start();
        TractorGame h = game("fay", 4);
        h.startLiveRace();
        await(() -> h.serverConnection.connected);
        h.serverConnection.socket.shutdownOutput(); // "done" cannot be written
        h.stopLiveRace();
        assertTrue(h.serverExecutor.awaitTermination(5, TimeUnit.SECONDS));
        // The socket is closed even though the final write could not happen.
        assertTrue(h.serverConnection.socket.isClosed());
    }

    @Test
    public void parsingRules() throws Exception {
        TractorGame g = game("dan", 1);
        NetGame n = new NetGame(g);
        // Port 0 binds any free port on the loopback address. The receiver reads from this socket.
        n.socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread receiving = new Thread(n.receiver);
        receiving.start();
        try (DatagramSocket out = new DatagramSocket()) {
            // practiceMode and paused on, elapsed 50 (below 100), autoFinish on, playerTime 9.
            send(g, n, out, "11", "true", "12", "50", "14", "true", "16", "true", "25", "9");
            // Field 16 (autoFinish) sets rival.finished, and playerTime 9 from field 25 is also
            // copied to lastPlayerTime.
            assertTrue(g.practiceMode && g.rival.paused && g.rival.finished);
            assertEquals(9f, g.lastPlayerTime, 0f);
            // With introShown set, the second packet's playerTime 4 reaches playerTime while
            // lastPlayerTime stays at 9.
            g.introShown = true;
            // Off again: practiceMode stays on, paused is kept once elapsed is 150, finished follows autoFinish.
            send(g, n, out, "11", "false", "12", "150", "14", "false", "16", "false", "25", "4");
            assertTrue(g.practiceMode && g.rival.paused);
            assertFalse(g.rival.finished);
            assertEquals(150f, g.rival.elapsed, 0f);
            assertEquals(4f, g.playerTime, 0f);
            assertEquals(9f, g.lastPlayerTime, 0f);
        }
        // Closing the socket alone ends the receive loop.
        n.socket.close();
        receiving.join(5000);
        assertFalse(receiving.isAlive());
    }

    /** Sends a "1<~>STREAM" packet of 36 fields, "0" except the given index/value pairs, and waits for it. */
    static void send(TractorGame g, NetGame n, DatagramSocket out, String... set) throws Exception {
        // Slot 0 holds "1" and slot 1 holds "STREAM"; every other slot defaults to "0".
        String[] f = new String[36];
        Arrays.fill(f, "0");
        f[0] = "1";
        f[1] = "STREAM";
        // Reads the arguments in pairs: an even position is a field index and the next one is its
        // value.
        for (int i = 0; i < set.length; i += 2) f[Integer.parseInt(set[i])] = set[i + 1];
        byte[] b = String.join("<~>", f).getBytes();
        // Clears the marker before sending, so the wait sees this packet rather than an earlier
        // one.
        g.timeoutSeconds = 0f;
        out.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), n.socket.getLocalPort()));
        await(() -> g.timeoutSeconds == 10f);
    }
}
