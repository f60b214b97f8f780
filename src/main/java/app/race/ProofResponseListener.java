/*
 * Success callback for the profile upload. Any response body, whatever its content, queues an
 * encrypted write of 1 under "proof" in the license store, using the game as the Context.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class ProofResponseListener implements Response.Listener {
    public final TractorGame game;

    public ProofResponseListener(TractorGame g) {
        this.game = g;
    }

    @Override
    public final void onResponse(Object response) {
        LicensePrefs.putInt(this.game, "proof", 1);
    }
}
