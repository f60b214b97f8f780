/*
 * Static tuning tables, each filled at class load with one uniform value. Each 2D table is built
 * by f as 30 rows of 3, and the static block gives partGrips 1 and costs 100 in every cell. Any
 * valid index therefore reads the same number whatever the class, tractor, part or level.
 */
package data;

import java.util.Arrays;

/**
 * Drive-train constants indexed [class][tractor] (30 x 3), part grips [class][group][part] and
 * upgrade costs [upgrade][level]. Each table holds one plain value.
 */
public final class Constants {
    public static final float[][] maxSpeeds = f(40f), boostForces = f(1f), stiffnesses = f(1f);
    public static final float[][] tireGrips = f(0.8f), torques = f(100f), gearRatios = f(1f), tireRatios = f(1f);
    public static final float[][] tractionPowers = f(1f), finalDrives = f(1f), masses = f(1000f);
    /** Read by computeGrip as [class][0..2][0..4]. */
    public static final float[][][] partGrips = new float[30][3][5];
    /** Refund per upgrade level, six upgrades of six levels each. */
    public static final int[][] costs = new int[6][6];
    static {
        for (float[][] g : partGrips) for (float[] r : g) Arrays.fill(r, 1f);
        for (int[] r : costs) Arrays.fill(r, 100);
    }

    private static float[][] f(float v) {
        float[][] a = new float[30][3];
        for (float[] r : a) Arrays.fill(r, v);
        return a;
    }
}
