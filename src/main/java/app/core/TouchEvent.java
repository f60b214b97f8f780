/*
 * Mutable, reusable record of one touch and its integer coordinates.
 */
package app.core;

/**
 * One pooled touch: action 0 down, 1 up, 2 drag, at the scaled touch point.
 */
public final class TouchEvent {
    public int action;
    public int touchX;
    public int touchY;
}
