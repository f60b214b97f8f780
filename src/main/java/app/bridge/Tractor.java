/*
 * Keeps a state object and a handler. post builds a MenuCompetitionListener from this bridge, the
 * action id, the argument and mode 0, and runs it at once on the calling thread.
 */
package app.bridge;

import app.core.MenuCompetitionListener;

/**
 * The event bus: post runs the numbered screen action on the handler's thread.
 */
public final class Tractor {
    public final Object state;
    public final Object handler;

    public Tractor(Object state, Object handler) {
        this.state = state;
        this.handler = handler;
    }

    public final void post(int actionId, String argument) {
        new MenuCompetitionListener(this, actionId, argument, 0).run();
    }
}
