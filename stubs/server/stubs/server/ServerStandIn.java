/*
 * Stand-in for the game server: HTTPS on 127.0.0.1:8443 answers every /tp/svlt/... endpoint in the
 * format its listener parses, computed from what earlier calls stored; UDP on 127.0.0.1:8090 relays
 * live-race packets between the players of one race; TCP on 127.0.0.1:8090 relays event lines.
 * The key is stubs/server.jks; the code's hosts reach it through stubs/hosts (jdk.net.hosts.file).
 */
package stubs.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The running stand-in; its maps are public so tests can read or seed them. */
public final class ServerStandIn {
    public static ServerStandIn running;
    public HttpsServer https;
    public DatagramSocket udp;
    public ServerSocket tcp;
    Thread udpRelay;
    /** Endpoint names in the order they were called, e.g. "AddHandle". */
    public final List<String> calls = new ArrayList<>();
    /** handle -> id, ids given 1, 2, 3 ... in order of registration. */
    public final Map<String, String> ids = new LinkedHashMap<>();
    /** id -> the AddHandle form (handle, email, id = ad id, token). */
    public final Map<String, Map<String, String>> players = new HashMap<>();
    /** "id:tC:tI" -> the UpdateTractorRank form (best, wins, losses ...). */
    public final Map<String, Map<String, String>> ranks = new LinkedHashMap<>();
    /** id -> the UpdateVsRecord form (handle, pts). */
    public final Map<String, Map<String, String>> vs = new LinkedHashMap<>();
    /** id -> the AddMenuRecord form (handle, best, c, l, r, p). */
    public final Map<String, Map<String, String>> menu = new LinkedHashMap<>();
    /** id -> the Add_Season_Four form (handle, cont, league, season, rank, r0..r8). */
    public final Map<String, Map<String, String>> seasons = new LinkedHashMap<>();
    /** email -> the AddProfile form; id -> the money backed up by UpdateMoney; id -> FCM token. */
    public final Map<String, Map<String, String>> profiles = new HashMap<>();
    public final Map<String, String> money = new HashMap<>(), tokens = new HashMap<>();
    /** Ids that asked for notifications, then "from>target" for each challenge sent. */
    public final List<String> notifications = new ArrayList<>();
    /** Entry fee and payout per event (9) x contest (3) x league (3). */
    public final int[][][] fees = new int[9][3][3], payouts = new int[9][3][3];
    /** race -> (sender address -> name) for the UDP relay; connected TCP peers. */
    public final Map<String, Map<SocketAddress, String>> races = new HashMap<>();
    public final List<Peer> peers = new ArrayList<>();
    final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();

    /** Starts the stand-in, or returns the one already running. */
    public static synchronized ServerStandIn start() {
        if (running == null) {
            try {
                running = new ServerStandIn();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    ServerStandIn() throws Exception {
        for (int e = 0; e < 9; e++)
            for (int c = 0; c < 3; c++)
                for (int l = 0; l < 3; l++) {
                    fees[e][c][l] = 100 * (e + 1) * (c + 1) * (l + 1);
                    payouts[e][c][l] = 3 * fees[e][c][l];
                }
        routes.put("AddHandle", this::addHandle);
        routes.put("GetTeam", p -> players.containsKey(p.get("id"))
                ? p.get("id") + "<~>" + players.get(p.get("id")).get("handle") + "<~>" + players.get(p.get("id")).get("email") : "-1");
        routes.put("RegisterToken", p -> { tokens.put(p.get("id"), p.get("token")); return "ok"; });
        routes.put("AddProfile", p -> { profiles.put(p.get("email"), p); return "ok"; });
        routes.put("AddNotification", p -> { notifications.add(p.get("id")); return Integer.toString(notifications.size()); });
        routes.put("UpdateMoney", p -> { money.put(p.get("id"), p.get("money")); return p.get("money"); });
        routes.put("UpdateTractorRank", p -> { ranks.put(p.get("id") + ":" + p.get("tC") + ":" + p.get("tI"), p); return "ok"; });
        routes.put("GetTractorRank", this::tractorRank);
        routes.put("UpdateVsRecord", p -> { vs.put(p.get("id"), p); return p.get("pts") + "<~>" + (place(sorted(vs.values(), "pts"), p.get("id")) + 1); });
        routes.put("GetVsActive", p -> p.get("id") + "<~>" + (vs.size() - (vs.containsKey(p.get("id")) ? 1 : 0))
                + "<~>" + (vs.containsKey(p.get("id")) ? vs.get(p.get("id")).get("pts") : "0"));
        routes.put("AddMenuRecord", p -> { menu.put(p.get("id"), p); return "ok"; });
        routes.put("GetMenuCompetition", this::menuCompetition);
        routes.put("SendChallenge", this::challenge);
        routes.put("Add_Season_Four", p -> { seasons.put(p.get("id"), p); return "ok<!>" + seasons.size(); });
        routes.put("Get_Season_Teams_4", this::seasonTeams);
        routes.put("Get_Entry_Payout", p -> table(fees, false) + "<!>" + table(payouts, false) + "<!>" + table(fees, true) + "<!>" + table(payouts, true));

        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("stubs/server.jks")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/tp/svlt/", ex -> {
            Function<Map<String, String>, String> f = routes.get(ex.getRequestURI().getPath().substring(9));
            int code = 404;
            String out = "unknown";
            try {
                if (f != null) {
                    Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    synchronized (this) {
                        calls.add(ex.getRequestURI().getPath().substring(9));
                        out = f.apply(p);
                    }
                    code = 200;
                }
            } catch (RuntimeException e) {
                code = 500;
                out = e.toString();
            }
            byte[] b = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        https.start();

        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8090));
        udpRelay = daemon(this::relayUdp);
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress("127.0.0.1", 8090));
        daemon(this::acceptTcp);
    }

    /** Stops all three listeners and closes the TCP peers; start() then makes a fresh one. */
    public synchronized void stop() {
        https.stop(0);
        udp.close();
        try {
            // The port is free only once the relay has left its blocked receive.
            udpRelay.join(5000);
            tcp.close();
            synchronized (peers) {
                for (Peer peer : peers) peer.socket.close();
            }
        } catch (IOException | InterruptedException ignored) {}
        synchronized (ServerStandIn.class) {
            if (running == this) running = null;
        }
    }

    /** Form "handle, email, id (ad id), token" -> the player's id; a known handle keeps its id. */
    String addHandle(Map<String, String> p) {
        String id = ids.get(p.get("handle"));
        if (id == null) {
            id = Integer.toString(ids.size() + 1);
            ids.put(p.get("handle"), id);
        }
        players.put(id, p);
        return id;
    }

    /**
     * Form "id, tC, tI" -> "count<~>tractorPlace<~>classPlace<~>overallPlace<~>vsPlace<~>rank<~>vs":
     * count of records for that tractor; zero-based places by best (by points for vs), -1 without a
     * record; rank = "best<!>handle<!>wins-losses" of the tractor's leader, vs = "pts<!>handle<!>vs
     * players" of the vs leader, each "-1" when there is none.
     */
    String tractorRank(Map<String, String> p) {
        String id = p.get("id");
        List<Map<String, String>> all = sorted(ranks.values(), "best");
        List<Map<String, String>> cls = all.stream().filter(m -> m.get("tC").equals(p.get("tC"))).collect(Collectors.toList());
        List<Map<String, String>> tr = cls.stream().filter(m -> m.get("tI").equals(p.get("tI"))).collect(Collectors.toList());
        List<Map<String, String>> v = sorted(vs.values(), "pts");
        return tr.size() + "<~>" + place(tr, id) + "<~>" + place(cls, id) + "<~>" + place(all, id) + "<~>" + place(v, id)
                + "<~>" + (tr.isEmpty() ? "-1" : tr.get(0).get("best") + "<!>" + tr.get(0).get("handle") + "<!>" + tr.get(0).get("wins") + "-" + tr.get(0).get("losses"))
                + "<~>" + (v.isEmpty() ? "-1" : v.get(0).get("pts") + "<!>" + v.get(0).get("handle") + "<!>" + v.size());
    }

    /**
     * Form "id, best, c, l, r, opponents" -> "best<~>handle<~>row:col<!>" for each other menu record
     * nearest in best, at most `opponents` of them, then their count (the piece the listener skips).
     */
    String menuCompetition(Map<String, String> p) {
        float best = Float.parseFloat(p.get("best"));
        List<String> l = menu.values().stream().filter(m -> !m.get("id").equals(p.get("id")))
                .sorted(Comparator.comparingDouble(m -> Math.abs(Float.parseFloat(m.get("best")) - best)))
                .limit(Integer.parseInt(p.get("opponents")))
                .map(m -> m.get("best") + "<~>" + m.get("handle") + "<~>" + m.get("p") + "<!>").collect(Collectors.toList());
        return String.join("", l) + l.size();
    }

    /** Form "id, handle, email, target": a registered target gives "handle<~>target", else "0". */
    String challenge(Map<String, String> p) {
        if (!ids.containsKey(p.get("target"))) return "0";
        notifications.add(p.get("handle") + ">" + p.get("target"));
        return p.get("handle") + "<~>" + p.get("target");
    }

    /**
     * Form "id, handle, cont, league, rank, season" -> records joined by "<!>", the player first and
     * then up to 7 Add_Season_Four players of the same contest and league nearest in rank:
     * "id<#>handle<#>rank<@>r0<#>...<#>r8" (the player's own values are sent as 0: the game overwrites them).
     */
    String seasonTeams(Map<String, String> p) {
        int rank = Integer.parseInt(p.get("rank"));
        StringBuilder sb = new StringBuilder(team(p, null));
        seasons.values().stream().filter(m -> !m.get("id").equals(p.get("id")) && m.get("cont").equals(p.get("cont"))
                        && m.get("league").equals(p.get("league")))
                .sorted(Comparator.comparingInt(m -> Math.abs(Integer.parseInt(m.get("rank")) - rank)))
                .limit(7).forEach(m -> sb.append("<!>").append(team(m, m)));
        return sb.toString();
    }

    static String team(Map<String, String> head, Map<String, String> values) {
        StringBuilder sb = new StringBuilder(head.get("id") + "<#>" + head.get("handle") + "<#>" + head.get("rank") + "<@>");
        for (int j = 0; j < 9; j++) sb.append(j > 0 ? "<#>" : "").append(values == null ? "0" : values.get("r" + j));
        return sb.toString();
    }

    /** 9 groups by event of 9 values (contest x league), or by tier: 9 groups (contest x league) of 9 events. */
    static String table(int[][][] t, boolean byTier) {
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < 9; g++)
            for (int k = 0; k < 9; k++)
                sb.append(k > 0 ? "<~>" : g > 0 ? "<#>" : "").append(byTier ? t[k][g / 3][g % 3] : t[g][k / 3][k % 3]);
        return sb.toString();
    }

    static List<Map<String, String>> sorted(Collection<Map<String, String>> c, String key) {
        List<Map<String, String>> l = new ArrayList<>(c);
        l.sort(Comparator.comparingDouble(m -> -Float.parseFloat(m.get(key))));
        return l;
    }

    static int place(List<Map<String, String>> l, String id) {
        for (int i = 0; i < l.size(); i++) if (l.get(i).get("id").equals(id)) return i;
        return -1;
    }

    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "server-stand-in");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** "name<~>race<#>rest" registers the sender under race and sends "rest" to the race's others; "done" unregisters. */
    void relayUdp() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                String s = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                SocketAddress from = in.getSocketAddress();
                int h = s.indexOf("<#>");
                synchronized (races) {
                    for (Map<SocketAddress, String> r : races.values()) r.remove(from);
                    if (h < 0) continue;
                    String[] head = s.substring(0, h).split("<~>", 2);
                    Map<SocketAddress, String> race = races.computeIfAbsent(head.length > 1 ? head[1] : "", k -> new HashMap<>());
                    race.put(from, head[0]);
                    byte[] out = s.substring(h + 3).getBytes(StandardCharsets.UTF_8);
                    for (SocketAddress to : race.keySet())
                        if (!to.equals(from)) udp.send(new DatagramPacket(out, out.length, to));
                }
            } catch (IOException e) {
                if (udp.isClosed()) return;
            }
        }
    }

    /** A TCP client; `race` is field 3 of its last "event_id<~>name<~>0<~>race<~>0<~>" line. */
    public static final class Peer {
        public Socket socket;
        public String race;
    }

    void acceptTcp() {
        while (!tcp.isClosed()) {
            try {
                Peer peer = new Peer();
                peer.socket = tcp.accept();
                synchronized (peers) {
                    peers.add(peer);
                }
                daemon(() -> serve(peer));
            } catch (IOException e) {
                if (tcp.isClosed()) return;
            }
        }
    }

    /** Each line goes to the other peers of the same race; "done" or end of stream closes the peer. */
    void serve(Peer peer) {
        try (Socket s = peer.socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null && !line.equals("done"); ) {
                String[] f = line.split("<~>");
                if (f.length > 3 && f[0].equals("event_id")) peer.race = f[3];
                byte[] out = (line + "\r\n").getBytes(StandardCharsets.UTF_8);
                synchronized (peers) {
                    for (Peer o : peers)
                        if (o != peer && java.util.Objects.equals(o.race, peer.race)) {
                            try {
                                o.socket.getOutputStream().write(out);
                            } catch (IOException ignored) {}
                        }
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (peers) {
                peers.remove(peer);
            }
        }
    }
}
