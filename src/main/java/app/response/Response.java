/*
 * Immutable holder of a sent request's answer, exposed as one public field.
 */
package app.response;

/**
 * What a sent request gave back.
 */
public final class Response {
    public final Object value;

    public Response(Object value) {
        this.value = value;
    }
}
