/*
 * Pool of reusable objects. acquire takes the most recently released object, or asks the factory
 * when none is free, and release pushes an object back onto the free list.
 */
package util;

import app.core.ProtoFieldWriter;
import app.core.TouchEvent;

import java.util.ArrayList;

/**
 * Reuses released objects; new ones come from the factory.
 */
public final class ObjectPool {
    public final ProtoFieldWriter factory;
    public final ArrayList<Object> free = new ArrayList<>();

    public ObjectPool(ProtoFieldWriter factory) {
        this.factory = factory;
    }

    public final Object acquire() {
        // Removing from the end of the list avoids shifting the other entries.
        return this.free.isEmpty() ? this.factory.create() : this.free.remove(this.free.size() - 1);
    }

    public final void release(TouchEvent object) {
        this.free.add(object);
    }
}
