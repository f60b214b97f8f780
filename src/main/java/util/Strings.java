/*
 * Small string builders. append finishes a builder into a String, while builder chains five values
 * into an open StringBuilder that callers can extend.
 */
package util;

/**
 * String builders shared by the string-making callers.
 */
public final class Strings {

    /** Appends s and s2 to sb and returns the whole text. */
    public static String append(StringBuilder sb, String s, String s2) {
        return sb.append(s).append(s2).toString();
    }

    /** s a s2 b s3 in one builder, left open for more: ("c", 2, "i", 1, "L") gives "c2i1L". */
    public static StringBuilder builder(String s, int a, String s2, int b, String s3) {
        return new StringBuilder(s).append(a).append(s2).append(b).append(s3);
    }
}
