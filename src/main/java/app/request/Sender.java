/*
 * Contract for turning a Request into an answer object through one method.
 */
package app.request;

/**
 * Sends a request and gives its answer; RequestSender calls it on the IO dispatcher.
 */
public interface Sender {
    Object send(Request request);
}
