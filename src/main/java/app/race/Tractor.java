/*
 * Holds one tractor's race state as public fields that the race screen and listeners read and
 * write directly. The constructor fixes the season and team indices, which pick the row of every
 * static table used here. loadAudio turns that row into loaded sound clips, and layout turns it
 * into scaled drawing sizes and offsets. tick, called from RaceScreen.update, counts elapsed time
 * and drains one cooldown slot, saving it through PeoplePrefs. RaceScreen then draws the tractor
 * from xPos, yPos, pullForce and pullForceY.
 */
package app.race;

import com.talnenia.tp.main.TractorGame;
import app.core.PhysicsBody;
import app.core.SoundPoolListener;
import app.core.Vector2;
import data.Tables;

import java.util.Random;

/**
 * Per-race state for one tractor. seasonIndex and teamIndex select the row of every per-tractor
 * table read in loadAudio and layout, so set both before calling either.
 */
public final class Tractor {
    public boolean driftOffset;
    public float activeBoost;
    public float stageTime;
    public float stageSpeed;
    public float seasonTimer;
    public float cooldownTarget;
    public float sideOffset;
    public float midOffset;
    public float groundOffset;
    public float lightOffset;
    public float seedOffset;
    public int raceCount;
    public int stageFrames;
    public boolean idleOffset;
    /**
     * Sum of every dt passed to tick. Nothing in this class resets it, so it only grows.
     */
    public float elapsed;
    public float dropOffset;
    public boolean armStatic;
    public boolean raidChance;
    public int stageCount;
    public float playerFilt;
    public float timeLeft;
    public float timeSpent;
    public boolean loaded;
    public float highBid;
    public float loadProgress;
    public float engineRpm;
    public boolean started;
    public float engineTorque;
    /**
     * RaceScreen writes 0 here on a touch-up and 1 on a down or drag.
     */
    public float throttle;
    public boolean running;
    public float clutch;
    public float wheelSpin;
    public boolean launched;
    public float wheelAngle;
    public float sledWeight;
    public float sledPosition;
    public float sledSpeed;
    public float sledDrag;
    public float hitchHeight;
    public boolean braking;
    public float frontLift;
    public float rearLift;
    public float bodyTilt;
    public float bodyBounce;
    public float cameraX;
    public boolean boosting;
    public float cameraY;
    public float cameraZoom;
    public float smokeX;
    public float smokeY;
    public float smokeAlpha;
    public float dustX;
    public int difficulty;
    public float dustY;
    public float dustAlpha;
    public int lastFrame;
    public float flameX;
    public float flameY;
    public float flameAlpha;
    /**
     * Left edge set by layout. In mode 0, cx 400 with pullForce 200 gives 300.
     */
    public float xPos;
    public float exhaustX;
    /**
     * Top edge, which layout sets to floorY minus pullForceY.
     */
    public float yPos;
    public float exhaustY;
    /**
     * Scaled drawing width from layout, and the width RaceScreen uses for the vehicle quad.
     */
    public float pullForce;
    public float tireGrip;
    public float tireSlip;
    /**
     * Scaled drawing height from layout.
     */
    public float pullForceY;
    public float groundSpeed;
    public float trackLength;
    /**
     * Like tugA, gapB and the other table offsets, this is a table coordinate that layout rescales
     * to the current drawing size.
     */
    public float pullA;
    public float trackPosition;
    public float gearRatio;
    public float pullB;
    public float shiftTimer;
    public float boostLevel;
    public float tugA;
    public boolean stalled;
    /**
     * Set to true by every tick; nothing in this class sets it back.
     */
    public boolean dirty;
    public float boostTimer;
    public float tugB;
    /**
     * The cooldown slot, 0 to 3, that the most recent tick drained.
     */
    public int lastIndex;
    public float heatLevel;
    public float cornerD;
    public boolean shifting;
    public float fuelLevel;
    public float frictionB;
    public int gearIndex;
    /**
     * Latched by loadAudio when the clip name row is null or empty.
     */
    public boolean loadFailed;
    public float wheelieHeight;
    public float readyTime;
    public float hopHeight;
    public float hopTimer;
    public float headingTarget;
    public boolean wheelieActive;
    public float shakeX;
    public float gapB;
    public float shakeY;
    public float sideB;
    public float shakeTimer;
    public float paceTarget;
    public float needleAngle;
    public float alphaB;
    public float gaugeValue;
    public float betaB;
    public float meterFill;
    public float gammaB;
    public float scrollX;
    public float scrollY;
    public float radiusB;
    public boolean smokeActive;
    public float finishLine;
    public float weightB;
    public float launchAnglePrev;
    /**
     * Margin factor that layout multiplies by widthScale or heightScale. It has no initializer, so
     * it is 0 until assigned, and every margin term in layout then drops out.
     */
    public float scaleTarget;
    public float launchPowerPrev;
    public float countdown;
    public float countdownScale;
    public float launchPower;
    /**
     * Copied unscaled from frameTable by layout.
     */
    public int frame;
    public float launchAngle;
    public float resultTimer;
    public float resultScale;
    public float bannerX;
    public float bannerY;
    public float fadeAlpha;
    public float flashAlpha;
    public boolean hopActive;
    public boolean cameraLocked;
    public float pullDistance;
    public boolean soundMuted;
    public int tickCount;
    public float peakSpeed;
    public float peakRpm;
    public float[] field;
    public boolean replayActive;
    public float replayTime;
    /**
     * soundPlayed, bodies and lanesOpen hold 500 entries each and start as all false or all null.
     */
    public boolean[] soundPlayed = new boolean[500];
    public PhysicsBody[] bodies = new PhysicsBody[500];
    public boolean[] lanesOpen = new boolean[500];
    /**
     * The final Vector2 fields keep one instance for the object's whole life, while offset, target
     * and spin can be replaced.
     */
    public final Vector2 startPos = new Vector2();
    public final Vector2 endPos = new Vector2();
    public final Vector2 anchor = new Vector2();
    public Vector2 offset = new Vector2(0, 0);
    public final Vector2 origin = new Vector2();
    public Vector2 target = new Vector2();
    public float pullTime = 0.0F;
    public float timer = 0.0F;
    public float pullSpeed = 0.0F;
    public Vector2 spin = new Vector2();
    public final Vector2 velocity = new Vector2();
    public final Vector2 drag = new Vector2();
    public float sledOffset = 0.0F;
    public float rollDrag = 0.128F;
    public float gripCoef = 0.8F;
    /**
     * First index into every per-tractor table; the SledLayout clip tables accept 0 to 29.
     */
    public int seasonIndex = 0;
    /**
     * Second index into every per-tractor table; the SledLayout clip tables accept 0 to 2.
     */
    public int teamIndex = 0;
    public int stageMultiplier = 1;
    public float timeScale = 1.0F;
    public boolean autoPlay = true;
    /** clips[0..6] are loaded from clipNames, clips[7] and clips[8] from the per-tractor tables. */
    public final SoundPoolListener[] clips = new SoundPoolListener[9];
    /**
     * Loaded by loadAudio from the same asset every time, whatever the indices.
     */
    public SoundPoolListener stopClip;
    /**
     * Seven names, matching the loop bound of 7 in loadAudio. A table row shorter than 7 throws
     * ArrayIndexOutOfBoundsException there.
     */
    public final String[] clipNames = {"", "", "", "", "", "", ""};
    /**
     * Nine slots to line up with clips, but loadAudio writes only slots 0 to 6.
     */
    public final float[] clipDurations = new float[9];
    public float selectedStage = 0.0F;
    /**
     * Starts at -1, below any valid array index.
     */
    public int selectedIndex = -1;
    public float targetX = 1.0F;
    public int startStage = 0;
    /**
     * Eight sections, the same size as the first dimension of laneTable and sectionCosts.
     */
    public final int[] sectionLengths = {3, 3, 3, 3, 3, 3, 3, 3};
    /**
     * Eight sections by four values each.
     */
    public final float[][] laneTable = new float[8][4];
    public final int[] sectionCosts = new int[8];
    public float chargeRate = 0F;
    public boolean showResult = false;
    public float pressureA = 0F;
    public float pressureB = 0F;
    public float pressureC = 0F;
    public float pressureD = 0F;
    public float pressureScale = 1F;
    public float pressureE = 0F;
    public float pressureF = 0F;
    public float pressureG = 0F;
    public float pressureH = 0F;
    public float pressureI = 0F;
    public float pressureJ = 0F;
    public float pressureK = 0F;
    public float pressureL = 0F;
    public float pressureM = 0F;
    public final Vector2 lastPos = new Vector2();
    public final Vector2 nextPos = new Vector2();
    public boolean idle = true;
    public float maxLaneSpeed = 39.0F;
    public float ballSpeed = 0F;
    /**
     * Every cell starts at -1.
     */
    public final float[][] rankMatrix = {{-1.0F, -1.0F, -1.0F}, {-1.0F, -1.0F, -1.0F}, {-1.0F, -1.0F, -1.0F}};
    public float bestDistance = 0F;
    /**
     * These text fields start as "---" until something assigns them.
     */
    public String standing = "---";
    public String nameA = "---";
    public String nameB = "---";
    public String nameC = "---";
    public String nameD = "---";
    public String nameE = "---";
    public int wins = 0;
    public int losses = 0;
    public int fullPulls = 0;
    public int earned = 0;
    public int distance = 0;
    public int bestRank = 0;
    public int streak = 0;
    public int totalRaces = 0;
    public int totalPulls = 0;
    public boolean finished = false;
    public boolean paused = false;
    /** The stream of the clip SoundPlayTask last played. */
    public int streamId;
    /**
     * After tick touches an entry, that entry is never negative, because a result below 0 is reset
     * to 0.
     */
    public float[] cooldowns;
    public int[] laneIndexes;
    public int laneCount;
    /** Garage values loadTractor, loadWheel and loadOpponent fill from the stores and tables. */
    public Vector2 location;
    public boolean isPlayer;
    public int classIndex;
    public int wheelIndex;
    public int driveType;
    public float renderScale;
    /** Sled weight of the class, from SledLayout.classSleds. */
    public float sled;
    public float wheelSize;
    public float wheelPad;
    public float heightOffset;
    public float baseAngle;
    public float horsepower;
    public float dragRate;
    public float torqueLimit;
    public float revLimit;
    public boolean turboLevel;
    public float maxSpeed;
    public float boostForce;
    public float stiffness;
    public float torque;
    public float tireRatio;
    public float tractionPower;
    public float finalDrive;
    public float mass;
    public int gearOffset;
    public float[] gears;
    public float fuelCapacity;
    public float wheelRadius;
    public float wheelMass;
    public float groundY;
    public float friction;
    public float spawnX;
    public float spawnY;
    public float imageWidth;
    public float imageHeight;
    public float bodyX;
    public float bodyY;
    public float bodyW;
    public float bodyH;
    public float hitLeft;
    public float hitTop;
    public float hitRight;
    public float hitBottom;
    public boolean mirrored;
    public float frontWheelX;
    public float frontWheelY;
    public float rearWheelX;
    public float rearWheelY;
    public float frontAxleX;
    public float frontAxleY;
    public float rearAxleX;
    public float rearAxleY;
    public float springA;
    public float springB;
    public float scaledWidth;
    public float scaledHeight;
    public float scaledHitRight;
    public float scaledHitBottom;
    public float scaledRearWheelX;
    public float scaledRearWheelY;
    public float scaledRearAxleX;
    public float scaledRearAxleY;
    public float dragCoef;
    public float rollCoef;
    public float massCoef;
    public float weightPos;
    public float extraHp;
    public float extraWeight;
    public float damage;
    public int damageCost;
    public boolean purchased;
    public int partsCount;
    public float tuneA2;
    public float tuneB2;
    public float tuneC2;
    public float tuneTop;
    public boolean hasNos;
    public float nosRate;
    public float tireInflation;
    public boolean autoShift;
    public float shiftPoint;
    public float powerBand;
    public boolean hasPart1;
    public boolean hasPart3;
    public boolean hasPart4;
    public boolean hasCharger;
    public boolean hasTurbo;
    public int bore;
    public int port;
    /** Part levels of the eight slots, stored minus 45600. */
    public final int[] mspArray = new int[8];
    public final int[] pLArray = new int[8];
    /** Part values: [slot 0..7][entry 0..3]. */
    public final float[][] pcArray = new float[8][4];
    public float powerScore;
    /** Best time per [seasonCont][seasonLeague]. */
    public final float[][] bestTimes = new float[3][3];
    /** Ranking indices (one-based) and rank and vs blocks, set by RankListener. */
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;
    public int fourthIndex;
    public String rankText = "---";
    public String rankName = "---";
    public String rankDetail = "---";
    public String vsText = "---";
    public String vsName = "---";
    public String vsDetail = "---";
    /** Values NetGame streams for the player; DatagramReceiveTask fills the rival's. */
    public Motion motion = new Motion();
    public float swifter;
    public float jerk;
    public float snap;
    public float slideTime;
    public float slider;
    public boolean trNum;
    public boolean raceTime;
    public float lift;
    public boolean trOtw30Local;
    public float racerTypeF;
    public float racerTypeR;
    public float twoPenta;
    public float twoHundo;
    public float kMinus;
    public float mstraZet;
    public float bucket;
    public float tOtw;
    /**
     * Final, and starts at (0, 0).
     */
    public final Vector2 startPoint = new Vector2(0, 0);
    public float gravity;
    public float speed;
    public boolean autoFinish;
    public float minSpeed;

    /**
     * Needs cooldowns of length 4 or more. Only the two-argument constructor allocates it, so a
     * state built with the no-argument constructor throws NullPointerException here.
     */
    public final void tick(TractorGame game, Random rng, float dt) {
        // Grows by dt on each call, so 6250 ticks of 0.016 bring it to 100.
        this.elapsed += dt;
        // Raised on every tick with no condition.
        this.dirty = true;

        // finished is latched once elapsed reaches 100; tick never clears it.
        if (this.elapsed >= 100.0F) {
            this.finished = true;
        }
        // nextInt(4) gives 0..3, so each tick drains exactly one of the four cooldown slots,
        // chosen at random.
        final int n = rng.nextInt(4);
        // Kept after tick returns, so other code can see which slot was drained last.
        this.lastIndex = n;
        // The drain is dt/40 per tick. For example, dt 0.016 removes 0.0004 from the chosen slot.
        this.cooldowns[n] -= dt / 40.0f;
        if (this.cooldowns[this.lastIndex] >= 0.0f) {
            // Only non-negative values are persisted, on every tick that hits the slot. Season 2,
            // team 1, slot 3 writes the key "c2i1C3".
            PeoplePrefs.putFloatAsync(game, "c" + seasonIndex + "i" + teamIndex + "C" + this.lastIndex,
                    this.cooldowns[this.lastIndex]);
        } else {
            // A negative result is clamped to 0 in memory but not written, so storage keeps the
            // slot's last non-negative value.
            this.cooldowns[this.lastIndex] = 0.0f;
        }
    }

    /** Reloads the sound clips for the current tractor, unloading any previously loaded ones. */
    public final void loadAudio(
            PhysicsBody sounds) {
        // clipNameTable is 30 by 3, so an index outside that range throws
        // ArrayIndexOutOfBoundsException before any clip is unloaded.
        final String[] names = SledLayout.clipNameTable[seasonIndex][teamIndex];
        // When the name row is null or empty, clips 0..6 are left as they were. The launch values
        // and clips 7 and 8 below are still reloaded. This method only ever sets loadFailed, never
        // clears it.
        if (names == null || names.length <= 0) {
            loadFailed = true;
        } else {
            // The duration row needs at least 7 entries as well.
            for (int i = 0; i < 7; i++) {
                // clipNames mirrors the row, so after an empty row it still holds the names from
                // the last full load.
                clipNames[i] = SledLayout.clipNameTable[seasonIndex][teamIndex][i];
                // Unload before reassigning, because once clips[i] is overwritten the old soundId
                // can no longer be reached. On the first load the slot is null.
                if (clips[i] != null)
                    clips[i].soundPool.unload(clips[i].soundId);
                // If an asset is missing, sounds.load throws. loadAudio then ends with the slots
                // before i already reloaded and the later slots unchanged.
                clips[i] = sounds.load(clipNames[i]);
                // Durations come from the same row, and under SledLayout's defaults every one is
                // 1.
                clipDurations[i] = SledLayout.clipDurationTable[seasonIndex][teamIndex][i];
            }
        }
        // The Tables arrays are indexed with the same pair, so the indices must be valid there as
        // well.
        launchPower = Tables.launchPowers[seasonIndex][teamIndex];
        launchAngle = Tables.launchAngles[seasonIndex][teamIndex];
        // The previous values start out equal to the new current ones right after a load.
        launchPowerPrev = launchPower;
        launchAnglePrev = launchAngle;
        // Clips 7 and 8 follow the same unload-then-load order as clips 0 to 6.
        if (clips[7] != null)
            clips[7].soundPool.unload(clips[7].soundId);
        clips[7] = sounds.load(Tables.musicFiles[seasonIndex][teamIndex]);
        if (clips[8] != null)
            clips[8].soundPool.unload(clips[8].soundId);
        clips[8] = sounds.load(Tables.sfxFiles[seasonIndex][teamIndex]);
        if (stopClip != null)
            stopClip.soundPool.unload(stopClip.soundId);
        // stopClip is unloaded and reloaded on every call even though its asset never changes.
        stopClip = sounds.load("afostop.ogg");
    }

    /**
     * Scales the current tractor's layout tables by s and places it at cx (mode 0 centers it, mode 1 aligns its left edge)
     * with its bottom at floorY.
     */
    public final void layout(float s, int cx, int mode, int floorY) {
        // Width and height are table size × table scale × s. For example, width 200, widthScale
        // 0.5 and s 2 give pullForce 200.
        pullForce = (Tables.widths[(seasonIndex)][(teamIndex)]
                * Tables.widthScale[(seasonIndex)][(teamIndex)]) * s;
        // Height uses heights and heightScale the same way: height 300, heightScale 0.5 and s 2
        // give pullForceY 300.
        pullForceY = (Tables.heights[(seasonIndex)][(teamIndex)]
                * Tables.heightScale[(seasonIndex)][(teamIndex)]) * s;
        // A mode other than 0 or 1 leaves xPos at its previous value.
        if (mode == 0) {
            // Both branches of the lanePos test assign the same value, so the sign of lanePos does
            // not affect xPos.
            if (Tables.lanePos[(seasonIndex)][(teamIndex)] < 0) {
                // Mode 0 centres the tractor on cx: cx 400 with pullForce 200 gives xPos 300.
                xPos = (cx - (pullForce / 2.0f));
            } else {
                xPos = (cx - (pullForce / 2.0f));
            }
        } else if (mode == 1) {
            if (Tables.lanePos[(seasonIndex)][(teamIndex)] < 0) {
                // Mode 1 puts the left edge at cx, so cx 400 gives xPos 400 whatever the width.
                xPos = cx;
            } else {
                xPos = cx;
            }
        }
        // floorY 600 and pullForceY 150 give yPos 450, putting the bottom edge on floorY.
        yPos = floorY - pullForceY;
        // Each table coordinate is divided by the raw width or height, then multiplied by the
        // scaled size, which is the same as multiplying by scale × s. A zero width or height
        // yields Infinity or NaN, since float division does not throw.
        pullA = Tables.pullA[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce;
        // A table value of 60 with height 300 and pullForceY 300 gives pullB 60; a pullForceY of
        // 600 would give 120.
        pullB = Tables.pullB[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY;
        tugA = Tables.tugA[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce;
        tugB = Tables.tugB[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY;
        final float laneX = Tables.lanePos[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce;
        // This margin is scaleTarget × widthScale and is not multiplied by s, so it stays fixed
        // when s changes.
        final float margin = scaleTarget * Tables.widthScale[(seasonIndex)][(teamIndex)];
        // The scaled lane position moved left by half the margin: laneX 100 and margin 20 give 90.
        cornerD = (laneX - (margin / 2.0f));
        // frictionB subtracts the full margin, while cornerD and betaB subtract only half of it.
        frictionB = (Tables.frictionY[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY
                - margin);
        // The margin is added after scaling: a table value of 50 with width 200, pullForce 200 and
        // margin 10 gives 60.
        readyTime = (Tables.readyTable[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce
                + margin);
        // The vertical margin here, as in weightB, uses heightScale rather than widthScale.
        headingTarget = (Tables.headingTable[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex]
                * pullForceY
                + (scaleTarget * Tables.heightScale[(seasonIndex)][(teamIndex)]));
        gapB = (Tables.gapTable[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce);
        sideB = (Tables.sideTable[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY);
        paceTarget = (Tables.paceTable[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce);
        alphaB = (Tables.alphaTable[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY);
        betaB = (Tables.betaTable[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce
                - margin / 2.0f);
        gammaB = (Tables.gammaTable[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY
                - margin);
        radiusB = (Tables.radiusTable[seasonIndex][teamIndex] / Tables.widths[seasonIndex][teamIndex] * pullForce
                + margin);
        weightB = (Tables.weightTable[seasonIndex][teamIndex] / Tables.heights[seasonIndex][teamIndex] * pullForceY
                + scaleTarget * (Tables.heightScale[(seasonIndex)][(teamIndex)]));
        // timer and frame are copied as they are, with no scaling.
        timer = Tables.timerTable[seasonIndex][teamIndex];
        frame = Tables.frameTable[seasonIndex][teamIndex];
    }

    /**
     * Only this constructor allocates cooldowns and laneIndexes, four entries each.
     */
    public Tractor(int seasonIndex, int teamIndex) {
        // The indices are stored as given and are only checked when a table is indexed with them.
        this.seasonIndex = seasonIndex;
        this.teamIndex = teamIndex;
        // Four slots match tick's nextInt(4), which picks an index from 0 to 3.
        this.cooldowns = new float[4];
        this.laneIndexes = new int[4];
        // laneCount starts at 0 even though laneIndexes already has four entries.
        this.laneCount = 0;
    }

    /**
     * Leaves cooldowns and laneIndexes null and both indices at 0.
     */
    public Tractor() {
    }
}
