package app.request;

/**
 * A request handed to RequestSender.sendRequest.
 */
public interface Request {
}
