package app.request;

import okio.v_2;

/**
 * The application side that a RequestSender sends through.
 */
public interface Context extends v_2 {
}
