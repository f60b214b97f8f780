/*
 * Keyed set of elements supporting lookup, folding, removal by key and combination.
 */
package app.coroutine;

import app.function.Operation;

public interface CoroutineContext {
    <R> R fold(R initial, Operation operation);

    Element get(Key key);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);
}
