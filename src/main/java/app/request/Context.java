package app.request;

/**
 * The application side that a RequestSender sends through.
 */
public interface Context extends Sender {
}
