/*
 * Static tables filled once when the class loads: every sled weight is 10000, every clip row lists
 * the same seven files with duration 1, and every part bonus is 0.01.
 */
package app.race;

import java.util.Arrays;

/**
 * Sled weight per class, the engine clips per tractor ([class][tractor][0..6], asset names and
 * durations) and the part bonuses computePartsHp reads: [tractor][level]... with six levels (0..5).
 */
public final class SledLayout {
    /**
     * Thirty classes, and the clip tables share this first dimension.
     */
    public static final float[] classSleds = new float[30];
    public static final String[][][] clipNameTable = new String[30][3][];
    public static final float[][][] clipDurationTable = new float[30][3][7];
    public static final float[][] slot2Bonus = new float[3][6], slot3Bonus = new float[3][6];
    public static final float[][][] slot7Bonus = new float[3][6][6], slot4Bonus = new float[3][6][6];
    public static final float[][][][] slot1Bonus = new float[3][6][6][6], slot5Bonus = new float[3][6][6][6];
    static {
        Arrays.fill(classSleds, 10000f);
        // The name array is built once per class, and Arrays.fill puts that one array into all
        // three tractor slots, so changing an entry changes it for the whole class.
        for (String[][] c : clipNameTable) Arrays.fill(c, new String[] {"startengine.ogg", "turbo.ogg", "blowoff.ogg",
                "air.ogg", "roller.ogg", "compressor.ogg", "explode.ogg"});
        for (float[][] c : clipDurationTable) for (float[] r : c) Arrays.fill(r, 1f);
        for (float[] r : slot2Bonus) Arrays.fill(r, 0.01f);
        for (float[] r : slot3Bonus) Arrays.fill(r, 0.01f);
        for (float[][] a : slot7Bonus) for (float[] r : a) Arrays.fill(r, 0.01f);
        for (float[][] a : slot4Bonus) for (float[] r : a) Arrays.fill(r, 0.01f);
        for (float[][][] a : slot1Bonus) for (float[][] c : a) for (float[] r : c) Arrays.fill(r, 0.01f);
        for (float[][][] a : slot5Bonus) for (float[][] c : a) for (float[] r : c) Arrays.fill(r, 0.01f);
    }
}
