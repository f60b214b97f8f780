/*
 * Mutable holder for two streamed float values.
 */
package app.race;

/** The track values that NetGame streams. */
public final class Track {
    public float localAngle;
    public float trOtw30;
}
