/*
 * Singleton context with no elements: lookups find nothing, removal and folding return their
 * inputs unchanged, and combining yields the other context.
 */
package app.coroutine;

import java.io.Serializable;

import app.function.Operation;

import app.runtime.Tables;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, Operation operation) {
        // The operation is never called, so folding over no elements yields initial.
        return initial;
    }

    @Override
    public final Element get(Key key) {
        Tables.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        Tables.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Tables.checkNotNullParameter(context, "context");
        // Returning the argument itself makes the empty context the identity for plus.
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
