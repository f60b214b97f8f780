/*
 * Each callback receives the ActionMode it concerns, so one implementation can serve more than one
 * mode.
 */
package app.menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Callback of an action mode: item clicks, menu preparation and the end of the mode.
 */
public interface Particle {
    boolean onItemClicked(ActionMode mode, MenuItem item);

    void onPrepare(ActionMode mode, MenuBuilder menu);

    void onDestroy(ActionMode mode);
}
