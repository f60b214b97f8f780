/*
 * Abstract contract for a contextual action mode: a subclass holds the title, subtitle, custom
 * view and title-optional flag, owns the MenuBuilder and supplies an inflater for it. finish ends
 * the mode and invalidate refreshes the menu.
 */
package app.menu;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class ActionMode {

    public Object tag;
    /**
     * StandaloneActionMode writes this field in setTitleOptional, but its isTitleOptional reads
     * the flag back from the context view.
     */
    public boolean titleOptional;

    public abstract void setTitle(CharSequence character);

    public abstract void setSubtitle(CharSequence character);

    public abstract void setCustomView(View view);

    public abstract void finish();

    public abstract void setTitleRes(int resId);

    public abstract void setSubtitleRes(int resId);

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    public abstract void setTitleOptional(boolean titleOptional);

    public abstract boolean isTitleOptional();

    public abstract MenuBuilder getMenu();

    public abstract void invalidate();


}
