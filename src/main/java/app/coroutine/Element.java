/*
 * Context entry identified by the Key it returns.
 */
package app.coroutine;

/**
 * One entry of a context; an element is itself a context holding only itself.
 */
public interface Element extends CoroutineContext {
    Key getKey();
}
