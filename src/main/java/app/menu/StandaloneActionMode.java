/*
 * ActionMode whose title, subtitle, custom view and title-optional flag live on an
 * ActionBarContextView, while menu decisions go to a Particle callback. The constructor builds a
 * MenuBuilder on the context view's context and registers this object as its callback, so item
 * selections and menu mode changes come back here. From there they are forwarded to the callback's
 * onItemClicked, onPrepare and onDestroy methods.
 */
package app.menu;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {

    public final Context context;
    public final ActionBarContextView contextView;
    public final Particle callback;
    /**
     * Held weakly so this mode does not keep the view alive; getCustomView returns null when no
     * view was set or the view has been collected.
     */
    public WeakReference<View> customViewRef;
    /**
     * Guards finish so the callback's onDestroy runs at most once per mode.
     */
    public boolean finished;
    public final MenuBuilder menu;

    public StandaloneActionMode(Context context, ActionBarContextView contextView, Particle callback) {
		this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        MenuBuilder menuBuilder = new MenuBuilder(contextView.getContext()).setDefaultShowAsAction(1);
        this.menu = menuBuilder;
        // Without this registration, onMenuItemSelected and onMenuModeChange would never be called
        // on this mode.
        menuBuilder.setCallback(this);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public void setCustomView(View customActionMode) {
        this.contextView.setCustomView(customActionMode);
        this.customViewRef = customActionMode != null ? new WeakReference(customActionMode) : null;
    }

    @Override
    public void finish() {
        // A second or later call returns here without notifying the callback again.
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroy(this);
    }

    @Override
    public void setTitleRes(int resId) {
        // The string resolves through the context passed to the constructor, not through the
        // context view's context.
        setTitle(this.context.getString(resId));
    }

    @Override
    public void setSubtitleRes(int resId) {
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        return weakReference != null ? (View) weakReference.get() : null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on each call, built on the context view's context.
        return new EventTracker(this.contextView.getContext());
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The callback's return value tells the MenuBuilder whether the item counts as handled.
        return this.callback.onItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Re-prepares the menu first, then lets the context view show its overflow menu.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public void invalidate() {
        // The menu is not rebuilt here; the callback's onPrepare decides what changes.
        this.callback.onPrepare(this, this.menu);
    }

}
