/*
 * Builds preference keys by joining numbers and text. Two readers pass such a key straight to
 * PeoplePrefs together with a fallback value.
 */
package app.race;

import android.content.Context;

/**
 * Key builders and PeoplePrefs reads under a built key.
 */
public final class PrefKeys {

    /** Appends n and s to sb: ("hp[2][", 1, "]") gives "hp[2][1]". */
    public static String key(StringBuilder sb, int n, String s) {
        // The builder is changed in place, so any text already in sb stays in front of the new
        // key, and a reused builder keeps growing.
        return sb.append(n).append(s).toString();
    }

    /** Appends a, s, b and s2 to sb. */
    public static String key(StringBuilder sb, int a, String s, int b, String s2) {
        // An sb holding "x" with (1, "y", 2, "z") gives "x1y2z".
        return sb.append(a).append(s).append(b).append(s2).toString();
    }

    /** s a s2 b s3: ("bought[", 2, "][", 5, "]") gives "bought[2][5]". */
    public static String key(String s, int a, String s2, int b, String s3) {
        return s + a + s2 + b + s3;
    }

    /** The PeoplePrefs float under the key built by key(sb, n, s), or def. */
    public static float getFloat(StringBuilder sb, int n, String s, Context ctx, float def) {
        return PeoplePrefs.getFloat2(ctx, key(sb, n, s), def);
    }

    /** The PeoplePrefs boolean under the key built by key(sb, n, s), or def. */
    public static boolean getBoolean(StringBuilder sb, int n, String s, Context ctx, boolean def) {
        return PeoplePrefs.getBoolean2(ctx, key(sb, n, s), def);
    }
}
