/*
 * Turns the server's reply to a challenge into a status text and colour on the game. A reply
 * containing "~" gives green "Player Challenged"; any other reply gives red text, "Sent
 * Invitation" when the target handle holds "@", otherwise a not-found message. Each reply restarts
 * challengeTimer at 10 and posts action 610.
 */
package app.race;

import android.graphics.Color;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.Response;

import java.util.Locale;

public final class ChallengeResponseListener implements Response.Listener<String> {
    
    public final TractorGame game;
    
    public ChallengeResponseListener(TractorGame game) {
        this.game = game;
    }
    
    @Override
    public final void onResponse(final String string) {
    	
        final int n = string.contains("~") ? 1 : 0;
        final TractorGame g = this.game;
        if (n != 0) {
            g.challengeStatus = "Player Challenged";
            g.challengeColor = Color.GREEN;
        }
        else {
            if (g.targetHandle.contains("@")) {
                g.challengeStatus = "Sent Invitation";
            }
            else {
                // Locale.ROOT keeps upper-casing independent of the device language. There is no
                // space before the suffix, so "bob" gives "BOBNOT FOUND".
                g.challengeStatus = g.targetHandle.toUpperCase(Locale.ROOT) + "NOT FOUND";
            }
            g.challengeColor = Color.RED;
        }
        g.challengeTimer = 10.0f;
        // Action 610 shows the status on the challenge field.
        g.eventBus.post(610, null);
    }
}
