package app.coroutine;

/**
 * Identifies an element within a context; keys compare by identity.
 */
public interface Key {
}
