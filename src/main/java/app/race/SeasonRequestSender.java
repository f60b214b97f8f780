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
        if (((String) response).contains("<!>")) {
            String[] segs = ((String) response).split("<!>");
            for (int seg = 0; seg < 4; ++seg) {
                String[] strs;
                GameState g = this.game;
                if (seg == 0) {
                    strs = segs[seg].split("<#>");
                    for (int slip = 0; slip < 9; ++slip) {
                        String[] valT = strs[slip].split("<~>");
                        int gripCount = 0;
                        for (int breakLoss = 0; breakLoss < 3; ++breakLoss) {
                            for (int trackBias = 0; trackBias < 3; ++trackBias) {
                                g.entryFees[slip][breakLoss][trackBias] = Integer.parseInt(valT[gripCount]);
                                ++gripCount;
                            }
                        }
                    }
                    continue;
                }
                if (seg == 1) {
                    strs = segs[seg].split("<#>");
                    for (int slip = 0; slip < 9; ++slip) {
                        String[] valT = strs[slip].split("<~>");
                        int gripCount = 0;
                        for (int breakLoss = 0; breakLoss < 3; ++breakLoss) {
                            for (int trackBias = 0; trackBias < 3; ++trackBias) {
                                g.entryPayouts[slip][breakLoss][trackBias] = Integer.parseInt(valT[gripCount]);
                                ++gripCount;
                            }
                        }
                    }
                    continue;
                }
                if (seg == 3) {
                    strs = segs[seg].split("<#>");
                    for (int slip = 0; slip < 3; ++slip) {
                        for (int breakLoss = 0; breakLoss < 3; ++breakLoss) {
                            String[] finisherA = strs[slip * 3 + breakLoss].split("<~>");
                            for (int slipFactor = 0; slipFactor < 9; ++slipFactor) {
                                g.tierPayouts[slip][breakLoss][slipFactor] = Integer.parseInt(finisherA[slipFactor]);
                            }
                        }
                    }
                    continue;
                }
                if (seg != 2) continue;
                strs = segs[seg].split("<#>");
                for (int slip = 0; slip < 3; ++slip) {
                    for (int breakLoss = 0; breakLoss < 3; ++breakLoss) {
                        String[] finisherA = strs[slip * 3 + breakLoss].split("<~>");
                        for (int slipFactor = 0; slipFactor < 9; ++slipFactor) {
                            g.tierFees[slip][breakLoss][slipFactor] = Integer.parseInt(finisherA[slipFactor]);
                        }
                    }
                }
            }
        }
    }
}
