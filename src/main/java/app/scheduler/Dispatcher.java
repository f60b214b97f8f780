/*
 * Wraps an executor so that work can be routed to its threads through Tables.withDispatcher.
 */
package app.scheduler;

import java.util.concurrent.Executor;

/**
 * Runs work on its executor's threads.
 */
public final class Dispatcher {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }
}
