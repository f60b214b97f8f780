/*
 * Single priority value that every transport event carries.
 */
package app.transport;

/**
 * Event priorities; every Event has DEFAULT.
 */
public enum ColorTable {
    DEFAULT
}
