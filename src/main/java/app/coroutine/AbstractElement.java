/*
 * Gives coroutine context elements shared behavior around a stored key: fold applies the operation
 * once to this element, while lookup, key removal and combining are delegated to Constants and
 * Tables helpers.
 */
package app.coroutine;

import app.function.Operation;

import app.runtime.Constants;
import app.runtime.Tables;

public abstract class AbstractElement implements Element {
    private final Key key;

    public AbstractElement(Key key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Operation operation) {
        Tables.checkNotNullParameter(operation, "operation");
        // The operation sees this element as the whole context, so its single result is returned
        // directly.
        return (R) operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        return Constants.getElement(this, key);
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return Constants.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Tables.checkNotNullParameter(context, "context");
        return Tables.plusContexts(this, context);
    }
}
