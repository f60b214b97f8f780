/*
 * One static helper builds a packed ARGB int from float channels, each in the range 0 to 1.
 */
package app.core;

import android.graphics.Color;

/**
 * Colours for the menu forms.
 */
public final class FormColors {

    /** Half-transparent black behind the challenge field. Color.argb with floats needs API 26. */
    public static int translucentBlack() {
        return Color.argb(0.5f, 0.0f, 0.0f, 0.0f);
    }
}
