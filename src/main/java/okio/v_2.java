package okio;

import app.request.Request;

/**
 * Sends a request and gives its answer; RequestSender calls it on the IO dispatcher.
 */
public interface v_2 {
    Object send(Request request);
}
