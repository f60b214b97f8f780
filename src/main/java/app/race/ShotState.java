/*
 * Mutable holder for one shot. The vector is final, so callers change its components rather than
 * replace it.
 */
package app.race;

import app.core.Vector2;

public final class ShotState {
    public final Vector2 state = new Vector2();
    public float timer;
    public float strength;
    public float angle;
    public int shots;
}
