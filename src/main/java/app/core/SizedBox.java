/*
 * Mutable rectangle whose position and size are public floats that callers read and change
 * directly.
 */
package app.core;

/**
 * A box at (x, y) with a width and a height.
 */
public class SizedBox {
    public float x;
    public float y;
    public float width;
    public float height;

    public SizedBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
