/*
 * On a successful reply, whatever its body, stores the integer 1 under the "proof" key through
 * LicensePrefs.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

public final class ProofResponseListener2 implements Response.Listener<String> {
	
	public final TractorGame game;

    public ProofResponseListener2(TractorGame game) {
		this.game = game;
	}
    
	@Override
	public final void onResponse(final String string) {
		LicensePrefs.putInt(this.game, "proof", 1);
	}
}
