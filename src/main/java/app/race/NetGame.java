/*
 * Streams the local tractor and race state to a live UDP server. run resolves the server, opens a
 * socket and starts DatagramReceiveTask on its own thread with a reference back to this object. It
 * then packs many fields from the shared TractorGame into a delimited text message about every 20
 * ms and sends it to port 8090. stop sends "done", clears both running flags, interrupts the
 * receiver thread and closes the socket. send refills a retry counter on every successful send and
 * counts it down while the socket is unavailable.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NetGame implements Runnable {
    public final DatagramReceiveTask receiver;
    public final TractorGame game;
    /**
     * It is volatile because stop can clear it from another thread while run's loop checks it on
     * every pass.
     */
    public volatile boolean running;
    public String packet;
    public DatagramSocket socket;
    public InetAddress serverAddress;
    public Thread thread;
    public String buffer;
    public String lastError;
    /**
     * Counts down failed sends. It starts at 1000 and is set to 1005 after each successful send.
     */
    public int retryCount;

    public NetGame(TractorGame game) {
        this.game = game;
        this.running = true;
        this.buffer = "";
        this.lastError = "";
        this.receiver = new DatagramReceiveTask(this);
        this.retryCount = 1000;
    }

    public final void stop() {
        try {
            // "done" is sent before the socket closes. Closing also makes any receive blocked on
            // this socket throw, which ends the receiver's wait.
            send("done");
            this.receiver.running = false;
            this.running = false;
            if (thread != null) thread.interrupt();
            this.socket.close();
        } catch (Exception ignored) {}
    }

    public final void send(String data) {
        try {
            // getBytes uses the platform default charset.
            byte[] bytes = data.getBytes();
            DatagramPacket pkt = new DatagramPacket(bytes, bytes.length, serverAddress, 8090);
            socket.send(pkt);
            retryCount = 1005;
        } catch (NullPointerException e1) {
            // A NullPointerException here means the socket or address is not set yet. Each one
            // decrements the counter and returns while it stays positive; from 1000 it takes 1000
            // failures before the stream is stopped. After that the counter is 0 and every call
            // returns at once, including stop's own send("done"), so stop cannot recurse.
            if (this.retryCount <= 0 || (this.retryCount = this.retryCount - 1) > 0) {
                return;
            }
            try {
                stop();
            } catch (Exception ignored) {}
            // Only an empty buffer is filled, with the selected race number.
            if (this.buffer.length() < 1) {
                this.buffer = Integer.toString(this.game.selectedRace);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void run() {
        TractorGame g = this.game;
        try {
            serverAddress = InetAddress.getByName("live.racing-studio.example");
            socket = new DatagramSocket();
            // Receive calls on this socket wait at most one second before timing out.
            socket.setSoTimeout(1000);
            thread = new Thread(receiver);
            thread.setName("rx tcp thread");
            thread.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (running) {
            try {
                // The order of these reads sets the message layout. Adding or moving a field
                // shifts every position after it.
                String name1 = g.handle;
                int selRace = g.selectedRace;
                float slower = g.tractor.motion.slower;
                float swifter = g.tractor.swifter;
                float localAngle = g.track.localAngle;
                float forward = g.forward;
                float jerk = g.tractor.jerk;
                float snap = g.tractor.snap;
                float slideTime = g.tractor.slideTime;
                String name2 = g.handle;
                int selRaceRepeat = g.selectedRace;

                boolean active = g.active;
                float slider = g.tractor.slider;
                boolean truckWheelAngle = g.truckWheelAngle;
                boolean trNum = g.tractor.trNum;
                boolean trCount = g.trCount;
                boolean raceTime = g.tractor.raceTime;
                float lift = g.tractor.lift;
                boolean trOtw30Local = g.tractor.trOtw30Local;
                float racerTypeF = g.tractor.racerTypeF;
                float racerTypeR = g.tractor.racerTypeR;
                float carF1 = g.carF1;

                boolean isTutorial = g.tutorial;

                int gameIndex = g.gameIndex;

                int cashFlag = g.cashFlag;

                float distToRim = g.distToRim;
                float twoPenta = g.tractor.twoPenta;
                float twoHundo = g.tractor.twoHundo;
                float teleString = g.teleString;
                float trOtw30 = g.track.trOtw30;
                float kMinus = g.tractor.kMinus;
                float mstraZet = g.tractor.mstraZet;
                float bucket = g.tractor.bucket;
                float tOtw = g.tractor.tOtw;

                // The message starts with handle, "<~>", race, "<#>", "1", "<~>", "STREAM",
                // followed by the values separated by "<~>". Floats print through Float.toString
                // and booleans as true or false. A constant 0.0 comes before the closing "<~><!!>"
                // marker.
                String message = name1 + "<~>" + selRace + "<#>" + "1" + "<~>"
                        + "STREAM" + "<~>" + slower + "<~>" + swifter + "<~>" + localAngle + "<~>" + forward + "<~>" + jerk + "<~>" + snap  + "<~>" + slideTime
                        + "<~>" + name2 + "<~>" + selRaceRepeat + "<~>" + active + "<~>" + slider + "<~>" + truckWheelAngle + "<~>" + trNum
                        + "<~>" + trCount + "<~>" + raceTime + "<~>" + lift + "<~>" + trOtw30Local + "<~>" + racerTypeF + "<~>" + racerTypeR + "<~>" + carF1
                        + "<~>" + isTutorial + "<~>" + gameIndex  + "<~>" + cashFlag + "<~>" + distToRim + "<~>" + twoPenta + "<~>" + twoHundo + "<~>" + teleString
                        + "<~>" + trOtw30 + "<~>" + kMinus + "<~>" + mstraZet + "<~>" + bucket + "<~>" + tOtw + "<~>" + 0.0F + "<~>" + "<!!>";
                send(message);
            } catch (Exception ignored) {}
            // The 20 ms pause limits the stream to about 50 messages per second, plus the time
            // each send takes.
            try { Thread.sleep(20); } catch (Exception ignored) {}
        }
    }
}
