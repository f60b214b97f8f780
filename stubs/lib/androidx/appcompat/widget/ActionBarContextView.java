// Stand-in for appcompat's ActionBarContextView: keeps what StandaloneActionMode sets; C is the title-optional flag, n the menu presenter.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class ActionBarContextView extends View {
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    public boolean C;
    public p_2 n;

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
        C = titleOptional;
    }
}
