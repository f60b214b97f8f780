/*
 * Mutable holder for one streamed float value.
 */
package app.race;

/** The player's motion values that NetGame streams. */
public final class Motion {
    public float slower;
}
