/*
 * A SizedBox built with arguments -1000, -1000, 2, 2, adding velocity, rotation and a scale of 2
 * on both axes.
 */
package app.core;

public final class ScaledBox extends SizedBox {
    public float velocityX;
    public float velocityY;
    public float rotation;
    public float scaleX = 2;
    public float scaleY = 2;

    public ScaledBox() {
        super(-1000.0f, -1000.0f, 2, 2);
    }
}
