package androidx.activity;

import app.function.Owner;

/**
 * Owner handed to AbstractKey when a key is built on a base key.
 */
public interface u0_2 extends Owner {
}
