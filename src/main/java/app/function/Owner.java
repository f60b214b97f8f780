package app.function;

/**
 * The cast owned by a polymorphic key; AbstractKey keeps it beside its top-level key.
 */
public interface Owner {
}
