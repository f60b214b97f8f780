/*
 * Callable that hands the stored request to the sender's context and returns whatever send gives
 * back. call reads only sender and request.
 */
package app.net;

import java.util.concurrent.Callable;

import app.coroutine.Continuation;
import app.request.Request;

/**
 * The send job: sends the request through the sender's context and yields the answer.
 */
public final class SendRequestJob implements Callable<Object> {
    public final RequestSender sender;
    public final Request request;
    public final Continuation completion;

    public SendRequestJob(RequestSender sender, Request request, Continuation completion) {
        this.sender = sender;
        this.request = request;
        this.completion = completion;
    }

    @Override
    public Object call() {
        // Runs on whichever thread invokes call, and an exception from send propagates out
        // unchanged.
        return sender.context.send(request);
    }
}
