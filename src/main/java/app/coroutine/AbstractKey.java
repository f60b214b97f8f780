package app.coroutine;

import app.function.KeyOwner;
import app.function.Owner;

import app.runtime.Tables;

public abstract class AbstractKey implements Key {
    public final Owner owner;
    public final Key topLevelKey;

    /**
     * Chained keys collapse: every key built on another shares the first base that is not an
     * AbstractKey.
     */
    public AbstractKey(Key baseKey, KeyOwner owner) {
        Tables.checkNotNullParameter(baseKey, "baseKey");
        this.owner = owner;
        // a base key that is itself an AbstractKey contributes its own top-level key
        topLevelKey = baseKey instanceof AbstractKey ? ((AbstractKey) baseKey).topLevelKey : baseKey;
    }
}
