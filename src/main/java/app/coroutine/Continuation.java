/*
 * Receives a resumed value and exposes the coroutine context it runs in.
 */
package app.coroutine;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object value);
}
