/*
 * Mutable point record with a position, an enabled flag that starts true, and a Vector2 reference
 * that is stored as given rather than copied.
 */
package app.race;

import app.core.Vector2;

/**
 * A point with three coordinates and a reference to a vector.
 */
public final class TrailPoint {
    public float posX;
    public float posZ;
    public float posY;

    public boolean enabled = true;

    public Vector2 owner;

    /**
     * @param owner the referenced vector
     * @param x     position x
     * @param z     position z
     * @param y     position y
     */
    public TrailPoint(Vector2 owner, float x, float z, float y) {
        // The constructor takes z before y, matching the field order. Swapping them at a call site
        // transposes the two axes without any error.
        this.posX = x;
        this.posZ = z;
        this.posY = y;
        this.owner = owner;
    }
}
