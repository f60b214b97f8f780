/*
 * Parses the entry payout reply into four int tables on the game state. The reply is split on
 * "<!>" into segments. Segments 0 and 1 fill entry fees and entry payouts, indexed
 * [event][cont][league]. Segments 2 and 3 fill tier fees and tier payouts, indexed
 * [cont][league][event]. Within a segment, "<#>" separates records and "<~>" separates values.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

import app.core.GameState;

public final class SeasonRequestSender implements Response.Listener {
    public final TractorGame game;

    public SeasonRequestSender(TractorGame g) {
        this.game = g;
    }

    @Override
    public final void onResponse(Object response) {
        // A reply without "<!>" is ignored entirely, so the earlier tables stay as they were.
        if (((String) response).contains("<!>")) {
            String[] segs = ((String) response).split("<!>");
            // Too few segments, records or values, or a non-numeric value, throws out of
            // onResponse partway through. Tables already filled stay updated and later ones stay
            // as they were.
            for (int seg = 0; seg < 4; ++seg) {
                String[] strs;
                GameState g = this.game;
                if (seg == 0) {
                    strs = segs[seg].split("<#>");
                    // There are nine records, one per event, each holding nine values in
                    // cont-major order: field equals cont*3+league, so values[5] is cont 1, league
                    // 2.
                    for (int event = 0; event < 9; ++event) {
                        String[] values = strs[event].split("<~>");
                        int field = 0;
                        for (int cont = 0; cont < 3; ++cont) {
                            for (int league = 0; league < 3; ++league) {
                                g.entryFees[event][cont][league] = Integer.parseInt(values[field]);
                                ++field;
                            }
                        }
                    }
                    continue;
                }
                if (seg == 1) {
                    strs = segs[seg].split("<#>");
                    for (int event = 0; event < 9; ++event) {
                        String[] values = strs[event].split("<~>");
                        int field = 0;
                        for (int cont = 0; cont < 3; ++cont) {
                            for (int league = 0; league < 3; ++league) {
                                g.entryPayouts[event][cont][league] = Integer.parseInt(values[field]);
                                ++field;
                            }
                        }
                    }
                    continue;
                }
                // There are nine records, one per cont and league pair, at index cont*3+league
                // (record 4 is cont 1, league 1). Each record holds nine per-event values.
                if (seg == 3) {
                    strs = segs[seg].split("<#>");
                    for (int cont = 0; cont < 3; ++cont) {
                        for (int league = 0; league < 3; ++league) {
                            String[] values = strs[cont * 3 + league].split("<~>");
                            for (int event = 0; event < 9; ++event) {
                                g.tierPayouts[cont][league][event] = Integer.parseInt(values[event]);
                            }
                        }
                    }
                    continue;
                }
                // Segments are matched by index rather than by their place in this chain, so
                // segment 2 is handled last here.
                if (seg != 2) continue;
                strs = segs[seg].split("<#>");
                for (int cont = 0; cont < 3; ++cont) {
                    for (int league = 0; league < 3; ++league) {
                        String[] values = strs[cont * 3 + league].split("<~>");
                        for (int event = 0; event < 9; ++event) {
                            g.tierFees[cont][league][event] = Integer.parseInt(values[event]);
                        }
                    }
                }
            }
        }
    }
}
