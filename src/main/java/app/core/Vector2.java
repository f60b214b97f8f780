/*
 * Mutable 2D float vector. The empty constructor leaves both values at zero, and translate adds a
 * step in place.
 */
package app.core;

public final class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float inX, float inY) {
        this.x = inX;
        this.y = inY;
    }

    public final void translate(float stepX, float stepY) {
        this.x += stepX;
        this.y += stepY;
    }
}
