package app.transport;

/**
 * Product data an Event may carry; equal only to itself.
 */
public final class Particle {
}
