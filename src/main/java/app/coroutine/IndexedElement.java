/*
 * Element interface carrying an int constant zero, computed as 0.
 */
package app.coroutine;

public interface IndexedElement extends Element {
    int zero = beginZero();

    static int beginZero() {
        return 0;
    }
}
