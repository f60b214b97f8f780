/*
 * MenuInflater subclass that adds no behaviour; its constructor passes the Context straight to the
 * superclass.
 */
package app.menu;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Menu inflater of an action mode, bound to the context view's context.
 */
public final class EventTracker extends MenuInflater {
    public EventTracker(Context context) {
        super(context);
    }
}
