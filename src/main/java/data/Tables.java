/*
 * Static per-tractor data tables built once at class load. The private helpers f, i, b and s each
 * allocate a 30 by 3 array and fill every cell with one value. The three-argument f allows other
 * shapes, such as the 1 by 30 anchor tables and groundOffsets. Readers index by class and then
 * tractor, so an index of 30 or more, or of 3 or more, throws.
 */
package data;

import java.util.Arrays;

/**
 * Per-tractor tables, indexed [class][tractor] (30 classes x 3 tractors) unless noted. Each table
 * holds one plain value; sizes and layout values are never 0 where a reader divides by them.
 */
public final class Tables {
    /** Body layout read by app.race.Tractor.layout; widths and heights are divisors. */
    public static final float[][] widths = f(200f), heights = f(100f), widthScale = f(1f), heightScale = f(1f);
    public static final float[][] lanePos = f(100f), pullA = f(180f), pullB = f(60f), tugA = f(20f), tugB = f(60f);
    public static final float[][] frictionY = f(80f), readyTable = f(40f), headingTable = f(20f), gapTable = f(160f);
    public static final float[][] sideTable = f(50f), paceTable = f(100f), alphaTable = f(30f), betaTable = f(60f);
    public static final float[][] gammaTable = f(90f), radiusTable = f(140f), weightTable = f(70f), timerTable = f(1f);
    public static final int[][] frameTable = i(0), frames = i(0);
    /** Launch values and the two per-tractor sounds (asset names) read by Tractor.loadAudio. */
    public static final float[][] launchPowers = f(1f), launchAngles = f(45f);
    /**
     * Every class and tractor shares the same two asset names.
     */
    public static final String[][] musicFiles = s("riffone.ogg"), sfxFiles = s("turbo.ogg");
    /** Anchor factors [0][offsetIndex] for SpriteBatcher; 0.5 turns a quad halfway between corner and centre. */
    public static final float[][] anchorX = f(1, 30, 0.5f), anchorY = f(1, 30, 0.5f);
    /** Sheet rectangles of the three car bodies (entry 0 is read) and of the ten digits. */
    public static final int[] carBodyAX = {832}, carBodyAY = {796}, carBodyAWidth = {120}, carBodyAHeight = {60};
    public static final int[] carBodyBX = {832}, carBodyBY = {856}, carBodyBWidth = {120}, carBodyBHeight = {60};
    public static final int[] carBodyCX = {832}, carBodyCY = {916}, carBodyCWidth = {120}, carBodyCHeight = {60};
    /**
     * Digit d sits at x = 100 + 64 * d on row y 492; digit 3 gives 292.
     */
    public static final int[] digitX = {100, 164, 228, 292, 356, 420, 484, 548, 612, 676};
    public static final int[] digitY = {492, 492, 492, 492, 492, 492, 492, 492, 492, 492};
    /** Vehicle geometry read by TractorGame's loaders. */
    public static final float[] groundOffsets = f(1, 30, 40f)[0];
    public static final float[][] spawnXs = f(100f), spawnYs = f(300f), imageWidths = f(128f), imageHeights = f(64f);
    public static final float[][] imageScales = f(1f), baseAngles = f(0f), baseGrips = f(10f);
    public static final float[][] bodyXs = f(0f), bodyYs = f(0f), bodyWidths = f(120f), bodyHeights = f(60f);
    public static final float[][] hitLefts = f(0f), hitTops = f(0f), hitRights = f(120f), hitBottoms = f(60f);
    public static final float[][] frontWheelXs = f(30f), frontWheelYs = f(50f), rearWheelXs = f(95f), rearWheelYs = f(45f);
    public static final float[][] frontAxleXs = f(30f), frontAxleYs = f(50f), rearAxleXs = f(95f), rearAxleYs = f(45f);
    public static final float[][] wheelRadii = f(20f), wheelMasses = f(50f), springsA = f(1f), springsB = f(1f);
    public static final float[][] dragCoefs = f(0.3f), rollCoefs = f(0.1f);
    public static final float[][] massCoefs = f(1f), powerBandPeaks = f(2200f), powerBandFalloffs = f(300f);
    public static final float[][] tunePresetsA = f(1f), tunePresetsB = f(1f), tunePresetsC = f(1f);
    public static final boolean[][] mirroredFlags = b(false), purchasedFlags = b(false), chargerFlags = b(false), turboFlags = b(false);
    public static final int[][] partsCounts = i(8), wheelIndexDefaults = i(0);
    /** Made-up names that offline season generation (directive 29) draws for its teams. */
    public static final String[] teamNames = {"Iron Plows", "Dirt Devils", "Green Giants", "Red Barns", "Hay Haulers",
            "Mud Kings", "Diesel Dogs", "Field Bosses", "Sled Busters", "Torque Twisters"};

    /**
     * The default shape is 30 classes by 3 tractors, matching the index layout above.
     */
    private static float[][] f(float v) {
        return f(30, 3, v);
    }

    /**
     * Arrays.fill on each row sets every cell; new float[n][m] alone would leave zeros, which the
     * divisions over widths and heights cannot take.
     */
    private static float[][] f(int n, int m, float v) {
        float[][] a = new float[n][m];
        for (float[] r : a) Arrays.fill(r, v);
        return a;
    }

    /**
     * Integer version of the 30 by 3 filler, used for frameTable, frames, partsCounts and
     * wheelIndexDefaults.
     */
    private static int[][] i(int v) {
        int[][] a = new int[30][3];
        for (int[] r : a) Arrays.fill(r, v);
        return a;
    }

    /**
     * Boolean filler; all four flag tables start at false.
     */
    private static boolean[][] b(boolean v) {
        boolean[][] a = new boolean[30][3];
        for (boolean[] r : a) Arrays.fill(r, v);
        return a;
    }

    /**
     * Every cell refers to the same String instance.
     */
    private static String[][] s(String v) {
        String[][] a = new String[30][3];
        for (String[] r : a) Arrays.fill(r, v);
        return a;
    }
}
