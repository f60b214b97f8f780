// Stand-in for appcompat's MenuBuilder: the constructor, setDefaultShowAsAction, setCallback and Callback.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.MenuItem;

public class MenuBuilder {
    public final Context context;
    public int defaultShowAsAction;
    public Callback callback;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public MenuBuilder setDefaultShowAsAction(int actionEnum) {
        defaultShowAsAction = actionEnum;
        return this;
    }

    /**
     * Stored, never called here; appcompat calls it when items are selected.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
