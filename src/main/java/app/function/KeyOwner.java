package app.function;

/**
 * Owner handed to AbstractKey when a key is built on a base key.
 */
public interface KeyOwner extends Owner {
}
