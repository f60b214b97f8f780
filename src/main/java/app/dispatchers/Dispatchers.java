/*
 * Holds one shared Dispatcher over a cached thread pool, which creates threads on demand and
 * reuses idle ones.
 */
package app.dispatchers;

import java.util.concurrent.Executors;

import app.scheduler.Dispatcher;

public final class Dispatchers {
    /** Background threads named "IO", daemons so they never keep the process alive. */
    public static final Dispatcher IO = new Dispatcher(Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "IO");
        thread.setDaemon(true);
        return thread;
    }));
}
