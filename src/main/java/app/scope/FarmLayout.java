/*
 * Blocks the caller until a launched job finishes and returns its result as a Response; every
 * failure of get, including interruption, surfaces as a RuntimeException.
 */
package app.scope;

import java.util.concurrent.Future;

import app.response.Response;

public final class FarmLayout {
    /** Waits for the launched job and wraps its result; a failure of the job is rethrown unchecked. */
    public static Response asScope(Future<Object> job) {
        try {
            return new Response(job.get());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
