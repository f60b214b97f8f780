/*
 * Context combination and small shared checks. plusContexts folds the right context into the left
 * one element at a time, first removing any element under the same key, so a later element
 * replaces an earlier one. Combined is the node that results, and its get, fold and minusKey walk
 * from the newest element back through left.
 */
package app.runtime;

import java.util.concurrent.Executor;

import app.coroutine.CoroutineContext;
import app.coroutine.Element;
import app.coroutine.EmptyContext;
import app.coroutine.Key;
import app.function.Operation;
import app.scheduler.Dispatcher;

/**
 * Shared helpers of the context and request code.
 */
public final class Tables {

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * left plus right: every element of right is added in turn, replacing an element of left
     * under the same key; an empty right gives left back.
     */
    public static CoroutineContext plusContexts(CoroutineContext left, CoroutineContext right) {
        if (right == EmptyContext.INSTANCE) {
            return left;
        }
        return right.fold(left, (acc, element) -> {
            // Removing first keeps each key at most once; when nothing else remains, the element
            // stands alone instead of being wrapped in a Combined.
            CoroutineContext removed = ((CoroutineContext) acc).minusKey(element.getKey());
            return removed == EmptyContext.INSTANCE ? element : new Combined(removed, element);
        });
    }

    /** The executor a dispatcher runs its work on. */
    public static Executor withDispatcher(Dispatcher dispatcher) {
        return dispatcher.executor;
    }

    /**
     * Context of two or more elements: left holds the earlier ones, element the last added.
     */
    public static final class Combined implements CoroutineContext {
        public final CoroutineContext left;
        public final Element element;

        public Combined(CoroutineContext left, Element element) {
            this.left = left;
            this.element = element;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> R fold(R initial, Operation operation) {
            // Left is folded first, so elements are visited oldest to newest: for a plus b the
            // operation sees a before b.
            return (R) operation.invoke(left.fold(initial, operation), element);
        }

        @Override
        public Element get(Key key) {
            Element found = element.get(key);
            return found != null ? found : left.get(key);
        }

        @Override
        public CoroutineContext minusKey(Key key) {
            // The newest element is checked first, matching get; when it matches, the remainder is
            // simply left.
            if (element.get(key) != null) {
                return left;
            }
            CoroutineContext newLeft = left.minusKey(key);
            // The same node is kept when nothing was removed, so no new object is allocated; a
            // left that became empty collapses to the bare element.
            if (newLeft == left) {
                return this;
            }
            return newLeft == EmptyContext.INSTANCE ? element : new Combined(newLeft, element);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return plusContexts(this, context);
        }
    }
}
