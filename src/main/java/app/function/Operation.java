/*
 * Single-method callback that the fold calls once per element, threading the result through.
 */
package app.function;

import app.coroutine.Element;

/**
 * Step of a context fold: takes the value so far and one element, gives the next value.
 */
public interface Operation {
    Object invoke(Object accumulated, Element element);
}
