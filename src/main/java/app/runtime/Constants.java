/*
 * Helpers for a single Element acting as a whole context, and for starting a job. getElement
 * matches the element's own key directly or through an AbstractKey's top-level key, and minusKey
 * builds on that same match, so both agree on what counts as present. launch wraps a Callable so
 * its result can be awaited through the returned task.
 */
package app.runtime;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import app.coroutine.AbstractKey;
import app.coroutine.CoroutineContext;
import app.coroutine.Element;
import app.coroutine.EmptyContext;
import app.coroutine.Key;

/**
 * Element lookup by key and job launching.
 */
public final class Constants {

    /**
     * element when key is its key, or an AbstractKey whose top-level key is its key; else null.
     */
    public static Element getElement(Element element, Key key) {
        Key own = element.getKey();
        // Keys are compared by identity, so two distinct key objects never match even if they are
        // equal.
        if (own == key || (key instanceof AbstractKey && ((AbstractKey) key).topLevelKey == own)) {
            return element;
        }
        return null;
    }

    /** Empty when getElement finds element under key, else element unchanged. */
    public static CoroutineContext minusKey(Element element, Key key) {
        return getElement(element, key) != null ? EmptyContext.INSTANCE : element;
    }

    /** Starts job on executor; the returned task gives the job's result. */
    public static FutureTask<Object> launch(Executor executor, Callable<Object> job) {
        FutureTask<Object> task = new FutureTask<>(job);
        executor.execute(task);
        return task;
    }
}
