package app.race;

import com.talnenia.tp.main.TractorGame;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A POST. targetHandle must be set before the request is queued, because
 * ChallengeResponseListener reads it again to build the status text.
 */
public final class SendChallengeRequest extends StringRequest {
	public final TractorGame game;

    public SendChallengeRequest(TractorGame game, ChallengeResponseListener successListener, IgnoreErrorListener errorListener) {
		super(Method.POST, "https://www.tractor-pull.example:8443/tp/svlt/SendChallenge", successListener, errorListener);
		this.game = game;
	}

	@Override
	public final Map getParams() {
		final ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>();
		final TractorGame g = this.game;
		concurrentHashMap.put("id", g.userId);
		concurrentHashMap.put("handle", g.handle);
		concurrentHashMap.put("email", g.email);
		concurrentHashMap.put("target", g.targetHandle);
		return concurrentHashMap;
	}
}
