/*
 * Cuts one texture atlas into many rectangular sprite regions held in public static fields and
 * arrays, then loads sound clips through the game state's sound loader into static handles that
 * other code reads directly. A call to loadAssets deletes any previous sheet before building a new
 * one, so regions cut from the old sheet should not be drawn after a reload. Most region cuts are
 * followed by a check of gs.aborted that returns at once, leaving every later field untouched:
 * null after a first load, or still tied to the deleted sheet after a reload. The last batch of
 * regions and every sound load run with no such check, so loadAssets must complete before any of
 * these statics are used.
 */
package app.race;

import android.content.res.AssetManager;

import app.core.GameState;
import app.core.SoundPoolListener;
import app.core.Texture;
import app.core.TextureRegion;
import data.Tables;

// ============================================================================
// Assets
// ============================================================================
/**
 * All shared UI sprites + sounds, loaded once at startup.
 */
public abstract class Assets {
    /**
     * The single atlas every region below is cut from; loadAssets deletes it and assigns a fresh
     * Texture on each call, so it is null only before the first call.
     */
    public static Texture sheet;

    // loose sprites
    public static TextureRegion tinyTick, garageBanner, cardPanel, leftArrow, rightArrow;
    public static TextureRegion boostBadge, wheelIcon, pitIcon, smallDot, settingsIcon;
    public static TextureRegion titleBanner, bannerWide, tipBox, cardTile;
    public static TextureRegion lockIcon, squareTile, thumbIcon, gearIcon;
    public static TextureRegion bigSquareA, bigSquareB, midSquare;
    public static TextureRegion pipLeft, pipRight, slotGreen, slotYellow, slotGreenDark, slotRed, slotBlue;
    public static TextureRegion slotPink, slotCyan;
    public static TextureRegion carBodyA, carBodyB, carBodyC;
    public static TextureRegion driverCardLeft, driverCardRight, checkboxOff, checkboxOn;
    public static TextureRegion buttonLeft, buttonMid, buttonRight, closeButton;
    public static TextureRegion iconPlay, iconPlayAlt;
    public static TextureRegion titleLogo, infoPanel, arrowMarker;
    public static TextureRegion trophyIcon;
    public static TextureRegion scoreBoard, portraitA, portraitB, nameBanner;
    public static TextureRegion boostBar, sideBadge, sideIcon, labelA, labelB, divider;
    public static TextureRegion smallLabelA, smallLabelB;
    public static TextureRegion progressFill, progressTrack, progressBack, progressTrackThin;
    public static TextureRegion pauseButton;
    public static TextureRegion radioOn;
    public static TextureRegion bigCircle, circleSmall, wrenchButton, wrenchPressed;
    public static TextureRegion labelBanner, modalFrame, medalIcon, carPanel;
    public static TextureRegion bottomBannerLarge, footerPanel, footerIcon;
    public static TextureRegion boostIconC, boostIconD;

    /**
     * Three 60x30 cells stacked vertically, filled together with rightTabs in the first loop of
     * loadAssets, which checks for an abort once per pair rather than per region.
     */
    public static final TextureRegion leftTabs[] = new TextureRegion[3];
    public static final TextureRegion rightTabs[] = new TextureRegion[3];

    static {
        // allocated but never stored
        TextureRegion grid[][] = new TextureRegion[9][9];
    }

    /**
     * Two 109x62 regions taken from unrelated spots on the sheet, (685,725) and (773,384), not a
     * strip of adjacent cells.
     */
    public static final TextureRegion hudLeft[] = new TextureRegion[2];
    /**
     * Five cells of different sizes taken from a column near x 880 to 917, indexed top to bottom
     * by their y coordinate.
     */
    public static final TextureRegion buttonsRow[] = new TextureRegion[5];
    public static final TextureRegion gearIcons[] = new TextureRegion[3];
    /**
     * Four 4x2 cells in a row at y 420, stepping 5 pixels in x from 158.
     */
    public static final TextureRegion sparkSmall[] = new TextureRegion[4];
    public static final TextureRegion panelParts[] = new TextureRegion[2];
    public static final TextureRegion medalSet[] = new TextureRegion[3];
    /**
     * Sized 2 by 26, but loadAssets fills only tileSheet[0], as two strips of 13 cells each
     * (indices 0 to 12 and 13 to 25).
     */
    public static final TextureRegion tileSheet[][] = new TextureRegion[2][26];
    /**
     * Each digit is a 63x63 cell whose corner is read from Tables.digitX and Tables.digitY at the
     * same index, so those tables need at least ten entries.
     */
    public static final TextureRegion digitSprites[] = new TextureRegion[10];
    public static final TextureRegion menuButtons[] = new TextureRegion[3];
    /**
     * Five 9x58 cells at x 78, 88, 98, 108 and 118, one pixel apart.
     */
    public static final TextureRegion rpmTicks[] = new TextureRegion[5];
    /**
     * Filled out of index order: index 3 is leftmost at x 211, then index 0 at 215, index 1 at 219
     * and index 2 at 223.
     */
    public static final TextureRegion tickMarks[] = new TextureRegion[4];

    /** X positions for the 3 gear icons in the sheet */
    public static final int markerX[] = new int[] { 186, 167, 167 };
    /** Y positions for the 3 gear icons */
    public static final int markerY[] = new int[] { 433, 450, 433 };

    /**
     * Thirteen float factors, in the same order as declared here; loadAssets neither reads nor
     * changes them.
     */
    public static final float carScales[] = new float[] { 2.2f, 2.7f, 3.55f, 1.65f, 3.65f, 1.25f, 2.35f, 2.35f, 2.75f, 4.3f, 8.0f, 2.6f, 6.6f };

    /** Engine-start sound */
    public static SoundPoolListener sndStartEngine;
    /**
     * Each sound handle is whatever the sound loader returns for one file, and stays null until
     * loadAssets reaches its load call.
     */
    public static SoundPoolListener sndTutorialChime;

    public static SoundPoolListener sndAir, sndExplode, sndBubble, sndBlowOff, sndClutchMult;
    public static SoundPoolListener sndPartBuy, sndCountLife, sndRemoveLife, sndRoller;
    public static SoundPoolListener sndRunScored, sndCheers;
    public static SoundPoolListener sndUiNo, sndClick;
    public static SoundPoolListener sndTerbBest;
    public static SoundPoolListener sndPaintBooth, sndCompressor;
    /** 4 crowd ambience sounds */
    public static final SoundPoolListener crowdSoundsSmall[] = new SoundPoolListener[4];
    public static SoundPoolListener sndSeasonStart, sndFireworkBoom, sndFireworkWhistle;
    /** 13 crowd ambience sounds */
    public static SoundPoolListener crowdSounds[];
    /** 5 crash variants */
    public static final SoundPoolListener crashSounds[] = new SoundPoolListener[5];
    public static SoundPoolListener sndNitroFill;
    /** 13 riff sounds */
    public static SoundPoolListener riffSounds[] = new SoundPoolListener[13];
    public static SoundPoolListener sndWrench, sndWrench1;
    public static SoundPoolListener sndGotSponsor;
    public static SoundPoolListener sndWood;
    public static SoundPoolListener sndCrickets;
    public static SoundPoolListener sndFarmBuild;
    public static SoundPoolListener sndFarmCrop;

    /**
     * Runs in three phases: a region phase with abort checks after each cut, a final region batch
     * with no checks, then sound loading into the static handles; it returns nothing and reports
     * an early stop only through fields left unset.
     */
    public static void loadAssets(AssetManager assets, GameState gs) {
        // Deleting first frees the previous atlas on a reload; on the first call sheet is still
        // null and this is skipped.
        if (sheet != null) {
            sheet.delete();
        }
        // The new atlas is built from the asset file before any region is cut, since every
        // TextureRegion below takes it as its source.
        sheet = new Texture(gs, "tpsmall_ticket.png", assets);
        // Loading stops early whenever the game state reports an abort.
        // Regions created without being stored are still cut from the sheet.
        for (int i = 0; i < 3; i++) {
            // Rows are 30 pixels apart from y 143, so i = 2 places both tabs at y 203, with the
            // left tab at x 134 and the right tab 60 pixels over at x 194.
            leftTabs[i] = new TextureRegion(sheet, 134, 143 + i * 30, 60, 30);
            rightTabs[i] = new TextureRegion(sheet, 194, 143 + i * 30, 60, 30);
            if (gs.aborted) {
                return;
            }
        }
        // From here on, each region cut is followed by its own abort check, so an abort stops
        // loading after at most one more region.
        boostBadge = new TextureRegion(sheet, 80, 142, 53, 53);
        if (gs.aborted) {
            return;
        }
        cardPanel = new TextureRegion(sheet, 320, 142, 62, 72);
        if (gs.aborted) {
            return;
        }
        hudLeft[0] = new TextureRegion(sheet, 685, 725, 109, 62);
        if (gs.aborted) {
            return;
        }
        hudLeft[1] = new TextureRegion(sheet, 773, 384, 109, 62);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 494, 210, 78, 46);
        if (gs.aborted) {
            return;
        }
        pitIcon = new TextureRegion(sheet, 799, 727, 48, 48);
        if (gs.aborted) {
            return;
        }
        smallDot = new TextureRegion(sheet, 574, 28, 8, 8);
        if (gs.aborted) {
            return;
        }
        settingsIcon = new TextureRegion(sheet, 559, 70, 32, 32);
        if (gs.aborted) {
            return;
        }
        infoPanel = new TextureRegion(sheet, 661, 613, 160, 110);
        if (gs.aborted) {
            return;
        }
        garageBanner = new TextureRegion(sheet, 117, 791, 195, 109);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 1, 737, 101, 61);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 211, 441, 120, 10);
        if (gs.aborted) {
            return;
        }
        // Each tick mark is 2x10 at y 452; their x positions are spaced 4 pixels apart.
        tickMarks[0] = new TextureRegion(sheet, 215, 452, 2, 10);
        if (gs.aborted) {
            return;
        }
        tickMarks[3] = new TextureRegion(sheet, 211, 452, 2, 10);
        if (gs.aborted) {
            return;
        }
        tickMarks[1] = new TextureRegion(sheet, 219, 452, 2, 10);
        if (gs.aborted) {
            return;
        }
        tickMarks[2] = new TextureRegion(sheet, 223, 452, 2, 10);
        if (gs.aborted) {
            return;
        }
        // Button index follows sheet position top to bottom: y 579, 621, 674, 721, 762.
        buttonsRow[0] = new TextureRegion(sheet, 892, 579, 64, 38);
        if (gs.aborted) {
            return;
        }
        buttonsRow[1] = new TextureRegion(sheet, 880, 621, 76, 47);
        if (gs.aborted) {
            return;
        }
        buttonsRow[2] = new TextureRegion(sheet, 887, 674, 67, 41);
        if (gs.aborted) {
            return;
        }
        buttonsRow[3] = new TextureRegion(sheet, 917, 721, 35, 32);
        if (gs.aborted) {
            return;
        }
        buttonsRow[4] = new TextureRegion(sheet, 888, 762, 68, 31);
        if (gs.aborted) {
            return;
        }
        bannerWide = new TextureRegion(sheet, 638, 197, 154, 101);
        if (gs.aborted) {
            return;
        }
        // The normal and pressed wrench buttons share x 84 and size 26x27 and sit 30 pixels apart
        // vertically, so the pressed image can replace the normal one in the same spot.
        wrenchButton = new TextureRegion(sheet, 84, 612, 26, 27);
        if (gs.aborted) {
            return;
        }
        wrenchPressed = new TextureRegion(sheet, 84, 642, 26, 27);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 3, 423, 97, 99);
        if (gs.aborted) {
            return;
        }
        bigSquareA = new TextureRegion(sheet, 403, 613, 125, 125);
        if (gs.aborted) {
            return;
        }
        bigSquareB = new TextureRegion(sheet, 533, 613, 125, 125);
        if (gs.aborted) {
            return;
        }
        midSquare = new TextureRegion(sheet, 662, 381, 108, 108);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 5, 284, 71, 50);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 588, 188, 214, 5);
        if (gs.aborted) {
            return;
        }
        // progressFill, progressBack and progressTrackThin differ in width and height, so a bar
        // drawn from them must scale each part separately.
        progressFill = new TextureRegion(sheet, 452, 171, 207, 16);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 791, 70, 46, 55);
        if (gs.aborted) {
            return;
        }
        progressBack = new TextureRegion(sheet, 499, 865, 238, 16);
        if (gs.aborted) {
            return;
        }
        progressTrackThin = new TextureRegion(sheet, 499, 886, 238, 7);
        if (gs.aborted) {
            return;
        }
        pauseButton = new TextureRegion(sheet, 444, 803, 30, 36);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 712, 301, 42, 23);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 668, 366, 92, 25);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 767, 318, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 766, 318, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 479, 1, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 479, 65, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 350, 445, 97, 22);
        if (gs.aborted) {
            return;
        }
        tinyTick = new TextureRegion(sheet, 186, 452, 20, 11);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 289, 384, 20, 47);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 312, 384, 20, 47);
        if (gs.aborted) {
            return;
        }
        // Cell index times 10 gives the x offset from 78; for example rpmTicks[3] starts at 78 +
        // 30 = 108.
        rpmTicks[0] = new TextureRegion(sheet, 78, 1, 9, 58);
        if (gs.aborted) {
            return;
        }
        rpmTicks[1] = new TextureRegion(sheet, 88, 1, 9, 58);
        if (gs.aborted) {
            return;
        }
        rpmTicks[2] = new TextureRegion(sheet, 98, 1, 9, 58);
        if (gs.aborted) {
            return;
        }
        rpmTicks[3] = new TextureRegion(sheet, 108, 1, 9, 58);
        if (gs.aborted) {
            return;
        }
        rpmTicks[4] = new TextureRegion(sheet, 118, 1, 9, 58);
        if (gs.aborted) {
            return;
        }
        sideBadge = new TextureRegion(sheet, 222, 376, 64, 64);
        if (gs.aborted) {
            return;
        }
        // 3 gear icons laid out at (186,433), (167,450), (167,433)
        for (int i = 0; i < 3; i++) {
            // All three gear icons share the 17x16 size; only their corners vary, by index,
            // through markerX and markerY.
            gearIcons[i] = new TextureRegion(sheet, markerX[i], markerY[i], 17, 16);
            if (gs.aborted) {
                return;
            }
        }
        // sparkSmall[i] starts at x 158 + 5i, so sparkSmall[3] is at 173.
        sparkSmall[0] = new TextureRegion(sheet, 158, 420, 4, 2);
        if (gs.aborted) {
            return;
        }
        sparkSmall[1] = new TextureRegion(sheet, 163, 420, 4, 2);
        if (gs.aborted) {
            return;
        }
        sparkSmall[2] = new TextureRegion(sheet, 168, 420, 4, 2);
        if (gs.aborted) {
            return;
        }
        sparkSmall[3] = new TextureRegion(sheet, 173, 420, 4, 2);
        if (gs.aborted) {
            return;
        }
        trophyIcon = new TextureRegion(sheet, 831, 318, 63, 63);
        if (gs.aborted) {
            return;
        }
        wheelIcon = new TextureRegion(sheet, 11, 537, 63, 63);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 108, 470, 41, 16);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 314, 840, 80, 40);
        if (gs.aborted) {
            return;
        }
        bigCircle = new TextureRegion(sheet, 787, 470, 104, 103);
        if (gs.aborted) {
            return;
        }
        circleSmall = new TextureRegion(sheet, 794, 207, 63, 63);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 147, 76, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 80, 76, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 960, 1, 64, 64);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 195, 1, 62, 40);
        if (gs.aborted) {
            return;
        }
        gearIcon = new TextureRegion(sheet, 130, 1, 64, 64);
        if (gs.aborted) {
            return;
        }
        squareTile = new TextureRegion(sheet, 896, 448, 63, 63);
        if (gs.aborted) {
            return;
        }
        titleLogo = new TextureRegion(sheet, 216, 76, 233, 62);
        if (gs.aborted) {
            return;
        }
        pipLeft = new TextureRegion(sheet, 731, 126, 9, 5);
        if (gs.aborted) {
            return;
        }
        pipRight = new TextureRegion(sheet, 741, 126, 9, 5);
        if (gs.aborted) {
            return;
        }
        arrowMarker = new TextureRegion(sheet, 53, 40, 13, 26);
        if (gs.aborted) {
            return;
        }
        scoreBoard = new TextureRegion(sheet, 844, 99, 180, 107);
        if (gs.aborted) {
            return;
        }
        portraitA = new TextureRegion(sheet, 863, 206, 76, 76);
        if (gs.aborted) {
            return;
        }
        portraitB = new TextureRegion(sheet, 941, 206, 59, 58);
        if (gs.aborted) {
            return;
        }
        nameBanner = new TextureRegion(sheet, 852, 284, 166, 29);
        if (gs.aborted) {
            return;
        }
        // Only entry 0 of each Tables car-body coordinate set is used, so each of the three car
        // bodies gets a single region from these tables.
        carBodyA = new TextureRegion(sheet, Tables.carBodyAX[0], Tables.carBodyAY[0], Tables.carBodyAWidth[0],
                Tables.carBodyAHeight[0]);
        if (gs.aborted) {
            return;
        }
        carBodyB = new TextureRegion(sheet, Tables.carBodyBX[0], Tables.carBodyBY[0], Tables.carBodyBWidth[0],
                Tables.carBodyBHeight[0]);
        if (gs.aborted) {
            return;
        }
        carBodyC = new TextureRegion(sheet, Tables.carBodyCX[0], Tables.carBodyCY[0], Tables.carBodyCWidth[0],
                Tables.carBodyCHeight[0]);
        if (gs.aborted) {
            return;
        }
        // Both driver cards are 92x116 at y 278; the right card is assigned first and sits to the
        // right, at x 554 against 459.
        driverCardRight = new TextureRegion(sheet, 554, 278, 92, 116);
        if (gs.aborted) {
            return;
        }
        driverCardLeft = new TextureRegion(sheet, 459, 278, 92, 116);
        if (gs.aborted) {
            return;
        }
        checkboxOff = new TextureRegion(sheet, 327, 0, 11, 11);
        if (gs.aborted) {
            return;
        }
        checkboxOn = new TextureRegion(sheet, 328, 12, 11, 11);
        if (gs.aborted) {
            return;
        }
        closeButton = new TextureRegion(sheet, 472, 1, 36, 37);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 342, 0, 26, 42);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 368, 0, 26, 42);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 395, 0, 26, 42);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 553, 75, 145, 33);
        if (gs.aborted) {
            return;
        }
        // The height is fractional, 35.5, so this constructor accepts float sizes; iconPlayAlt
        // cuts the same rectangle as a separate region object.
        iconPlay = new TextureRegion(sheet, 293, 0, 34, 35.5f);
        if (gs.aborted) {
            return;
        }
        iconPlayAlt = new TextureRegion(sheet, 293, 0, 34, 35.5f);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 795, 273, 34, 37);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 416, 0, 53, 13);
        if (gs.aborted) {
            return;
        }
        // The two panel parts are tall strips of different widths, 102 and 61 pixels, taken from
        // separate columns of the sheet.
        panelParts[0] = new TextureRegion(sheet, 343, 239, 102, 192);
        if (gs.aborted) {
            return;
        }
        panelParts[1] = new TextureRegion(sheet, 897, 319, 61, 174);
        if (gs.aborted) {
            return;
        }
        lockIcon = new TextureRegion(sheet, 0, 832, 63, 63);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 12, 601, 63, 63);
        if (gs.aborted) {
            return;
        }
        cardTile = new TextureRegion(sheet, 12, 665, 63, 63);
        if (gs.aborted) {
            return;
        }
        tipBox = new TextureRegion(sheet, 576, 213, 54, 40);
        if (gs.aborted) {
            return;
        }
        // Fills tileSheet[0] from a band of 63x63 cells starting at y 896, two rows of 13 cells.
        for (int row = 0; row < 2; row++) {
            // Rows are 63 pixels apart, so row 1 starts at y 959.
            int dy = row * 63;
            for (int i = 0; i < 13; i++) {
                // Columns step by 64 for 63-wide cells, leaving a one-pixel gutter; for example
                // row 1, i = 4 gives index 17 at x 256, y 959.
                tileSheet[0][row * 13 + i] = new TextureRegion(sheet, i * 64, dy + 896.0f, 63, 63);
                if (gs.aborted) {
                    return;
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            // An abort is checked after each digit, so a stop here leaves the higher digits null.
            digitSprites[i] = new TextureRegion(sheet, Tables.digitX[i], Tables.digitY[i], 63, 63);
            if (gs.aborted) {
                return;
            }
        }
        // The slot-colour tiles are all 63x63, mostly in the right-hand column at x 960; slotRed
        // sits elsewhere, at (545,1).
        slotGreen = new TextureRegion(sheet, 960, 832, 63, 63);
        if (gs.aborted) {
            return;
        }
        slotYellow = new TextureRegion(sheet, 960, 320, 63, 63);
        if (gs.aborted) {
            return;
        }
        slotRed = new TextureRegion(sheet, 545, 1, 63, 63);
        if (gs.aborted) {
            return;
        }
        slotBlue = new TextureRegion(sheet, 960, 1, 63, 63);
        if (gs.aborted) {
            return;
        }
        new TextureRegion(sheet, 247, 146, 68, 63);
        if (gs.aborted) {
            return;
        }
        // This is the last abort check; every region after it is created even when gs.aborted is
        // already set.
        bottomBannerLarge = new TextureRegion(sheet, 481, 796, 344, 23);
        if (gs.aborted) {
            return;
        }
        // The two arrows are 46x90 cells side by side; rightArrow is the left cell, at x 112, and
        // leftArrow is at 159.
        rightArrow = new TextureRegion(sheet, 112, 240, 46, 90);
        leftArrow = new TextureRegion(sheet, 159, 240, 46, 90);
        titleBanner = new TextureRegion(sheet, 654, 22, 249, 20);
        // Only medalSet[0] and medalSet[1] are assigned here, 67 pixels apart at y 242;
        // medalSet[2] stays null.
        medalSet[0] = new TextureRegion(sheet, 210, 242, 64, 64);
        medalSet[1] = new TextureRegion(sheet, 277, 242, 64, 64);
        carPanel = new TextureRegion(sheet, 125, 614, 267, 176);
        footerPanel = new TextureRegion(sheet, 481, 821, 344, 41);
        footerIcon = new TextureRegion(sheet, 314, 795, 35, 42);
        new TextureRegion(sheet, 741, 44, 89, 24);
        new TextureRegion(sheet, 162, 234, 191, 31);
        new TextureRegion(sheet, 788, 69, 143, 26);
        new TextureRegion(sheet, 905, 1, 28, 5);
        sideIcon = new TextureRegion(sheet, 750, 69, 38, 54);
        new TextureRegion(sheet, 394, 142, 50, 22);
        new TextureRegion(sheet, 653, 1, 249, 20);
        new TextureRegion(sheet, 162, 266, 127, 31);
        new TextureRegion(sheet, 558, 398, 50, 22);
        smallLabelA = new TextureRegion(sheet, 415, 14, 50, 22);
        new TextureRegion(sheet, 415, 37, 50, 22);
        smallLabelB = new TextureRegion(sheet, 556, 109, 50, 22);
        new TextureRegion(sheet, 907, 8, 50, 22);
        // buttonLeft, buttonMid and buttonRight are 50x22 cells stacked at x 449, 23 pixels apart
        // from y 399, the same spacing menuButtons uses at x 610.
        buttonLeft = new TextureRegion(sheet, 449, 399, 50, 22);
        buttonMid = new TextureRegion(sheet, 449, 422, 50, 22);
        buttonRight = new TextureRegion(sheet, 449, 445, 50, 22);
        new TextureRegion(sheet, 445, 242, 50, 22);
        menuButtons[0] = new TextureRegion(sheet, 610, 398, 50, 22);
        menuButtons[1] = new TextureRegion(sheet, 610, 421, 50, 22);
        menuButtons[2] = new TextureRegion(sheet, 610, 444, 50, 22);
        new TextureRegion(sheet, 556, 421, 50, 22);
        new TextureRegion(sheet, 556, 444, 50, 22);
        new TextureRegion(sheet, 395, 188, 51, 22);
        new TextureRegion(sheet, 395, 165, 51, 22);
        new TextureRegion(sheet, 503, 444, 50, 22);
        labelBanner = new TextureRegion(sheet, 217, 43, 169, 31);
        new TextureRegion(sheet, 107, 431, 17, 17);
        radioOn = new TextureRegion(sheet, 107, 449, 17, 17);
        medalIcon = new TextureRegion(sheet, 230, 311, 64, 64);
        new TextureRegion(sheet, 127, 431, 37, 38);
        new TextureRegion(sheet, 166, 431, 12, 12);
        new TextureRegion(sheet, 839, 452, 37, 10);
        new TextureRegion(sheet, 703, 73, 44, 44);
        modalFrame = new TextureRegion(sheet, 87, 331, 133, 84);
        new TextureRegion(sheet, 208, 311, 17, 17);
        slotGreenDark = new TextureRegion(sheet, 960, 448, 63, 63);
        slotPink = new TextureRegion(sheet, 960, 640, 63, 63);
        slotCyan = new TextureRegion(sheet, 960, 384, 63, 63);
        progressTrack = new TextureRegion(sheet, 458, 188, 127, 20);
        new TextureRegion(sheet, 452, 132, 276, 38);
        boostBar = new TextureRegion(sheet, 653, 300, 56, 64);
        new TextureRegion(sheet, 53, 69, 3, 58);
        labelA = new TextureRegion(sheet, 729, 134, 104, 25);
        labelB = new TextureRegion(sheet, 729, 159, 104, 25);
        divider = new TextureRegion(sheet, 196, 43, 1, 25);
        boostIconC = new TextureRegion(sheet, 891, 320, 68, 68);
        boostIconD = new TextureRegion(sheet, 890, 381, 68, 68);
        thumbIcon = new TextureRegion(sheet, 896, 511, 63, 63);
        new TextureRegion(sheet, 20, 343, 63, 72);

        // Sound loading has no abort checks; for turbo, level_up and yea the returned handle is
        // discarded, so no field gives later access to those clips.
        gs.getSounds().load("turbo.ogg");
        sndExplode = gs.getSounds().load("explode.ogg");
        sndClick = gs.getSounds().load("click.ogg");
        sndCountLife = gs.getSounds().load("countlife.ogg");
        sndRemoveLife = gs.getSounds().load("removelife.ogg");
        sndPartBuy = gs.getSounds().load("partbuy.ogg");
        sndRoller = gs.getSounds().load("roller.ogg");
        sndTerbBest = gs.getSounds().load("terb_best.ogg");
        sndBlowOff = gs.getSounds().load("blowoff.ogg");
        sndPaintBooth = gs.getSounds().load("paintbooth.ogg");
        sndUiNo = gs.getSounds().load("ui_no.ogg");
        sndBubble = gs.getSounds().load("bubble.ogg");
        sndAir = gs.getSounds().load("air.ogg");
        sndCompressor = gs.getSounds().load("compressor.ogg");
        sndTutorialChime = gs.getSounds().load("tutorialchime.ogg");
        sndStartEngine = gs.getSounds().load("startengine.ogg");
        sndCrickets = gs.getSounds().load("crickets.ogg");
        sndWood = gs.getSounds().load("wood.ogg");
        gs.getSounds().load("level_up.ogg");
        sndCheers = gs.getSounds().load("cheers.ogg");
        sndRunScored = gs.getSounds().load("runscored.ogg");
        sndNitroFill = gs.getSounds().load("nitro_fill.ogg");
        sndWrench = gs.getSounds().load("wrench.ogg");
        sndWrench1 = gs.getSounds().load("wrench_1.ogg");
        sndSeasonStart = gs.getSounds().load("season_start.ogg");
        gs.getSounds().load("yea.ogg");
        sndFireworkWhistle = gs.getSounds().load("firework_whistle.ogg");
        sndFireworkBoom = gs.getSounds().load("firework_boom.ogg");
        sndFarmBuild = gs.getSounds().load("farm_build.ogg");
        sndFarmCrop = gs.getSounds().load("farm_crop.ogg");

        // 13 normal crowd chants
        String crowdNames[] = new String[] { "crowd_0.ogg", "crowd_1.ogg", "crowd_2.ogg", "crowd_3.ogg",
                "crowd_4.ogg", "crowd_5.ogg", "crowd_6.ogg", "crowd_7.ogg", "crowd_8.ogg", "crowd9.ogg",
                "crowd_10.ogg", "crowd_11.ogg", "crowd_12.ogg" };
        // The loop bound is the array length, 13, which matches the 13 names, so each
        // crowdSounds[i] holds the clip named at crowdNames[i].
        crowdSounds = new SoundPoolListener[13];
        for (int i = 0; i < crowdSounds.length; i++) {
            crowdSounds[i] = gs.getSounds().load(crowdNames[i]);
        }
        // Four names fill the final four-slot crowdSoundsSmall; the loop runs to that array's
        // length, so names and slots match one to one.
        String slowNames[] = new String[] { "crowd0.ogg", "crowd1.ogg", "crowd2.ogg", "crowd3.ogg" };
        for (int i = 0; i < crowdSoundsSmall.length; i++) {
            crowdSoundsSmall[i] = gs.getSounds().load(slowNames[i]);
        }
        String crashNames[] = new String[] { "crash_0.ogg", "crash_1.ogg", "crash_2.ogg", "crash_3.ogg",
                "crash_4.ogg" };
        // The fixed bound of 5 equals both the crashSounds length and the number of crash names.
        for (int i = 0; i < 5; i++) {
            crashSounds[i] = gs.getSounds().load(crashNames[i]);
        }
        String rifffNames[] = new String[] { "riffone.ogg", "rifftwo.ogg", "riffthree.ogg", "rifffour.ogg",
                "rifffive.ogg", "riffsix.ogg", "riffseven.ogg", "riffeight.ogg", "riffnine.ogg", "rifften.ogg",
                "riff_eleven.ogg", "riff_twelve.ogg", "riff_thriteen.ogg" };
        // A new array is made on every call, so a reload builds a fresh set of 13 riff handles
        // instead of overwriting the previous array.
        riffSounds = new SoundPoolListener[13];
        // The fixed bound of 13 equals the number of riff names; riffSounds[0] holds the first
        // name, riffone.ogg.
        for (int i = 0; i < 13; i++) {
            riffSounds[i] = gs.getSounds().load(rifffNames[i]);
        }
        // These two loads come last, after every array has been filled, so they stay null if any
        // earlier load throws.
        sndGotSponsor = gs.getSounds().load("got_a_sponsor.ogg");
        sndClutchMult = gs.getSounds().load("clutch_mult.ogg");
    }
}
