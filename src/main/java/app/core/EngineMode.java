/*
 * Declares nine enum constants with no fields or behaviour beyond declaration order.
 */
package app.core;

public enum EngineMode {
    ANFOBG,
    ANFO,
    AFOSTART,
    AFO,
    AFO2,
    AFOSTOP,
    REV,
    BASICENGINE,
    BASICIDLE
}
