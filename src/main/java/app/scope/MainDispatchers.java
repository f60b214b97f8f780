package app.scope;

import android.os.Handler;
import android.os.Looper;

import app.scheduler.Dispatcher;

public final class MainDispatchers {
    /** Posts work to the main looper. */
    public static final Dispatcher dispatcher = new Dispatcher(r -> new Handler(Looper.getMainLooper()).post(r));
}
