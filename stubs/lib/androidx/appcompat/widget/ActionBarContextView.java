// Stand-in for appcompat's ActionBarContextView: keeps what StandaloneActionMode sets; it has no overflow menu to show.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class ActionBarContextView extends View {
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    public boolean titleOptional;

    public ActionBarContextView(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public boolean isTitleOptional() {
        return titleOptional;
    }

    /**
     * Always false; appcompat asks its menu presenter to open the overflow popup once a menu is
     * set.
     */
    public boolean showOverflowMenu() {
        return false;
    }
}
