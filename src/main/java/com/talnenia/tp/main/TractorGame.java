/*
 * Holds one pulling-game session. loadGameState restores money, unlocks, farm income and season
 * progress from stored preferences once, then returns a RaceScreen. The player's tractor, a
 * non-player Tractor kept in wheel and the rival are each built from keys named
 * name[seasonIndex][teamIndex] plus static lookup tables. The player and wheel setups end by
 * handing the finished object to a MapTask on executorService. resetSeason, setupSeason and
 * loadWheel all read this.tractor, so loadTractor has to run before them. Most UI actions are
 * posted to eventBus as numeric codes, and the live race runs NetGame and ServerConnection on two
 * single-thread executors between startLiveRace and stopLiveRace.
 */
package com.talnenia.tp.main;

import android.content.Context;

import app.core.GameState;
import app.core.PhysicsBody;
import app.core.TeamListener;
import app.core.Vector2;

import app.race.AddProfileRequest;
import app.race.DirectiveTask;
import app.race.NetGame;
import app.race.LicensePrefs;
import app.race.PeoplePrefs;
import app.race.PrefKeys;
import app.race.ProfileErrorListener;
import app.race.ProofResponseListener;
import app.race.RaceScreen;
import app.race.RankErrorListener;
import app.race.RankListener;
import app.race.RankRequest;
import app.race.ServerConnection;
import app.race.SledLayout;
import app.race.Tractor;

import data.Constants;
import data.Tables;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import tasks.MapTask;

public class TractorGame extends GameState {
    /**
     * Read from the tractorClass and tractorIndex keys during the one-time load, with a negative
     * stored class clamped to 0; the pair is passed to loadTractor when a tractor was saved.
     */
    public int tractorClass;
    public int tractorIndex;
    public int netWins;
    public int netLosses;
    public Vector2 playerPosition;
    public Vector2 opponentPosition;
    public float sledProgress;
    /**
     * Scratch values of splitDigits. Each call allocates a new array and repoints digits at it, so
     * an array returned earlier keeps its values.
     */
    public String digitsText;
    public long[] digits;
    /**
     * Created by startLiveRace and left null until then, so stopLiveRace called first throws
     * NullPointerException.
     */
    public NetGame streamSender;
    public ExecutorService streamExecutor;
    public ServerConnection serverConnection;
    public ExecutorService serverExecutor;
    public String[] serverMessages;
    public int menuIndex = 0;
    public boolean challengersEnabled = true;
    public int targetShowPhase = 0;
    public float totalGains = 0.0f;
    public int gainCount = 0;
    public float pullDistance = 140.0f;
    /**
     * Final and fixed at 140; pullDistance starts at the same value but is not final.
     */
    public final float maxSpeedLimit;
    public boolean initialized;
    public final int maxRoundCount;
    /**
     * Popup state shared by showMoneyGain and addMoneyLoss. Both write the same text, position and
     * alpha, so the later call decides what popupText shows, while each sets only its own show
     * flag.
     */
    public boolean moneyPopupShown;
    public float popupX;
    public float popupY;
    public String popupText;
    public float popupAlpha;
    public float fadeTimer;
    public float shakeOffset;
    public long moneyGain;
    public boolean showGainPopup;
    public long moneyLoss;
    public boolean showLossPopup;
    public boolean adsPaused;
    public float baseTarget;
    /**
     * Starts at 10 and is set to 29 by loadGameState in both branches of the first load.
     */
    public int maxSeasonPoints;
    /**
     * Highest valid team index in the current class: the last index of its spawnXs row, set by
     * loadTractor and by loadGameState.
     */
    public int maxPartIndex;
    public int selectedClass;
    public int selectedIndex;
    /**
     * Copied from seasonWins at the end of loadTractor. resetSeason runs before that copy and
     * compares its fresh count with this older value to decide whether a new win earns the popup.
     */
    public int racesWonThisSeason;
    public final float tickSpeed;
    /**
     * Set once the profile request has been queued, so loadGameState queues it at most once per
     * instance.
     */
    public boolean proofGiven;
    /**
     * Guards the one-time body of loadGameState; later calls skip straight to building a new
     * RaceScreen.
     */
    public boolean initializedFlag;
    public float handicap;
    public boolean rankVisible;
    /**
     * Three entries each, fixed at construction.
     */
    public final int[] classPrices;
    public final int[] classCosts;
    public int selectedRace;
    public final int secretCode;
    public boolean musicOn;
    /**
     * The racer arrays run in parallel with four entries each, index i describing the same racer
     * in every array; racerIds, racerDisplayNames and racerMessages start as four null slots.
     */
    public final boolean[] unlockedFlags;
    public final String[] racerNames;
    public final String[] racerTags;
    public final int[] racerWins;
    public final int[] racerLosses;
    public final float[] racerTimes;
    public final int[] racerMoney;
    public final int[] racerScores;
    public boolean hasOpenedUnlockScreen;
    public int overRev;
    public boolean canRace;
    /**
     * Every racer starts at 4.2, the same value as defaultSpeed.
     */
    public final float[] racerSpeeds;
    public float defaultSpeed;
    public boolean isPaused;
    public float defaultGripMultiplier;
    public float gripMod;
    public boolean showUpgradeButton;
    public float boostMultiplier;
    public final boolean hasPlayer;
    /**
     * Raw ArrayLists created empty in the constructor; final fixes the list objects, not their
     * contents.
     */
    public final ArrayList opponentList;
    public final ArrayList challengerList;
    /**
     * Copied straight into the rival's tuneA2, tuneB2 and tuneC2 by loadOpponent, so set them
     * before calling it; they start at 0.
     */
    public float rivalTuneA;
    public float rivalTuneB;
    public float rivalTuneC;
    public int gamesPlayed;
    /**
     * Index 3 is the only racer with the role challenged; the other three are opponent.
     */
    public final String[] racerRoles;
    public final String[] racerIds;
    public final String[] racerDisplayNames;
    public final String[] racerMessages;
    /**
     * Becomes rival.wheelIndex in loadOpponent, which uses it in place of a stored preference.
     */
    public int rivalWheelIndex;
    public float gameTime;

    /**
     * Sets every field to its starting value. The final fields (limits, prices, racer arrays and
     * the two lists) are assigned only here, so the array lengths stay fixed for the life of the
     * object.
     */
    public TractorGame() {
        this.maxSpeedLimit = 140.0f;
        this.initialized = true;
        this.maxRoundCount = 2;
        this.moneyPopupShown = false;
        this.popupX = 0.0f;
        this.popupY = 0.0f;
        this.popupText = "";
        this.popupAlpha = 1.0f;
        this.fadeTimer = 0.0f;
        this.shakeOffset = 0.0f;
        this.moneyGain = 0L;
        this.showGainPopup = false;
        this.moneyLoss = 0L;
        this.showLossPopup = false;
        this.adsPaused = false;
        this.baseTarget = 300.0f;
        this.maxSeasonPoints = 10;
        this.maxPartIndex = 0;
        this.selectedClass = 0;
        this.selectedIndex = 0;
        this.racesWonThisSeason = 0;
        this.tickSpeed = 12.0f;
        this.proofGiven = false;
        this.initializedFlag = false;
        this.handicap = 3.0f;
        this.rankVisible = true;
        this.classPrices = new int[] { 316, 299, 282 };
        this.classCosts = new int[] { 52, 52, 52 };
        this.selectedRace = 0;
        this.secretCode = 11223345;
        this.musicOn = true;
        this.unlockedFlags = new boolean[] { false, false, false, false };
        this.racerNames = new String[] { "joe", "bob", "terrance", "billy" };
        this.racerTags = new String[] { "", "", "", "" };
        this.racerWins = new int[] { 0, 0, 0, 0 };
        this.racerLosses = new int[] { 0, 0, 0, 0 };
        this.racerTimes = new float[] { 123.0f, 456.0f, 789.0f, 123.0f };
        this.racerMoney = new int[] { 1000, 1000, 1000, 1000 };
        this.racerScores = new int[] { 0, 0, 0, 0 };
        this.hasOpenedUnlockScreen = false;
        this.overRev = -1;
        this.canRace = true;
        this.racerSpeeds = new float[] { 4.2f, 4.2f, 4.2f, 4.2f };
        this.defaultSpeed = 4.2f;
        this.isPaused = false;
        this.defaultGripMultiplier = 2.0f;
        this.gripMod = 2.0f;
        this.showUpgradeButton = false;
        this.boostMultiplier = 2.0f;
        this.hasPlayer = true;
        this.opponentList = new ArrayList();
        this.challengerList = new ArrayList();
        this.rivalTuneA = 0.0f;
        this.rivalTuneB = 0.0f;
        this.rivalTuneC = 0.0f;
        this.gamesPlayed = 0;
        this.racerRoles = new String[] { "opponent", "opponent", "opponent", "challenged" };
        this.racerIds = new String[4];
        this.racerDisplayNames = new String[4];
        this.racerMessages = new String[4];
        this.rivalWheelIndex = 0;
        this.gameTime = 0.0f;
    }

    /**
     * The number is followed by its ordinal suffix, for example 1 gives 1st, 12 gives 12th, 23
     * gives 23rd and 111 gives 111th (the last two digits decide). The sign is ignored when picking
     * the suffix.
     */
    public static String ordinalSuffix(int n) {
        // Java's remainder keeps the sign of n, so -21 % 10 is -1; Math.abs turns that into 1,
        // which gives -21st.
        int lastDigit = Math.abs(n % 10);
        int lastTwoDigits = Math.abs(n % 100);
        // The teen check comes first because 11, 12 and 13 end in 1, 2 and 3 yet take th: 112
        // gives lastTwoDigits 12 and returns 112th before the lastDigit tests could answer 112nd.
        if (lastTwoDigits >= 11 && lastTwoDigits <= 13) return n + "th";
        if (lastDigit == 1) return n + "st";
        if (lastDigit == 2) return n + "nd";
        if (lastDigit == 3) return n + "rd";
        return n + "th";
    }

    /**
     * Needs laneIndexes and cooldowns from loadTractor, which allocates six slots each; only slots
     * 0 to 3 count here.
     */
    public final void computeTotalPower() {
        this.tractor.laneCount = 0;
        for (int i = 0; i < 4; i++) {
            // The cast truncates the running sum at every step, not only at the end. With
            // laneIndexes {2, 1, 0, 3} and cooldowns {1, 0.5, 1, 1} the sum goes 2, then 2.5 cut
            // to 2, then 2, then 5, and the doubling below gives 10.
            this.tractor.laneCount = (int) (this.tractor.laneCount + (this.tractor.laneIndexes[i] * this.tractor.cooldowns[i]));
        }
        this.tractor.laneCount *= 2;
    }

    /**
     * One-shot: when the addATMMoney flag is set, the amount and reason are copied over and all
     * three keys are removed, so a later call does not apply the same bonus again. The amount is
     * assigned, not added, so a value already in atmMoneyAmt, such as daily income added earlier
     * in loadGameState, is replaced whenever the flag is set.
     */
    public final void applyAtmBonus() {
        if (PeoplePrefs.getBoolean2(this, "addATMMoney", false)) {
            this.hasAtmMoney = true;
            this.atmMoneyAmt = PeoplePrefs.getInt2(this, "addATMMoneyAmt", 0);
            this.atmReason = PeoplePrefs.getString3(this, "addATMMoneyReason", "");
            PeoplePrefs.removeAsync(this, "addATMMoney");
            PeoplePrefs.removeAsync(this, "addATMMoneyAmt");
            PeoplePrefs.removeAsync(this, "addATMMoneyReason");
        }
    }

    /**
     * The request is registered with this object before it goes into the request queue; results go
     * to RankListener and failures to RankErrorListener.
     */
    public final void requestRanking() {
        RankRequest request = new RankRequest(this, new RankListener(this), new RankErrorListener());
        registerRequest(request);
        getRequestQueue().add(request);
    }

    /**
     * These helpers do no work themselves. Each posts a fixed event code to eventBus, with the url
     * as payload for openUrl and null otherwise, and whatever handles that code acts on it.
     */
    public final void openStore() {
        eventBus.post(568, null);
    }

    public final void openUrl(String url) {
        eventBus.post(565, url);
    }

    public final void showHelp() {
        eventBus.post(530, null);
    }

    public final void openRanking() {
        eventBus.post(609, null);
    }

    /**
     * markedSeen is set before the post, so a handler that reads it already sees true.
     */
    public final void markSeen() {
        this.markedSeen = true;
        eventBus.post(548, null);
    }

    /**
     * Charging starts only when noAds is false and phase is 1, with chargeLevel primed at 15. In
     * every other case the call just clears canPull and inputLocked, and canPull ends false on
     * both paths.
     */
    public final void startPractice() {
        if (this.noAds || this.phase != 1) {
            this.canPull = false;
            this.inputLocked = false;
        } else {
            this.charging = true;
            this.chargeLevel = 15.0f;
            this.canPull = false;
            eventBus.post(545, null);
        }
    }

    /**
     * Undoes the charge state of startPractice, dropping chargeLevel to 0, and posts its own event
     * code.
     */
    public final void cancelPractice() {
        this.charging = false;
        this.chargeLevel = 0.0f;
        eventBus.post(563, null);
    }

    /**
     * Builds a fresh non-player Tractor in this.wheel from stored settings and lookup tables. It
     * reads this.tractor's seasonIndex and teamIndex for the horsepower key, so loadTractor must
     * have run first or the horsepower lookup throws NullPointerException. Both arguments index
     * the tables directly, so values outside their rows throw ArrayIndexOutOfBoundsException.
     */
    public final void loadWheel(int seasonIndex, int teamIndex) {
        this.wheel = new Tractor();
        this.wheel.isPlayer = false;
        this.wheel.seasonIndex = seasonIndex;
        this.wheel.teamIndex = teamIndex;
        // Read from the wheelClass key with seasonIndex as default. It is set to seasonIndex again
        // before the geometry tables are read, so the code after that sees classIndex equal to
        // seasonIndex.
        this.wheel.classIndex = PeoplePrefs.getInt2(appContext, PrefKeys.key(new StringBuilder("wheelClass[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]"), this.wheel.seasonIndex);
        this.wheel.wheelIndex = PeoplePrefs.getInt2(appContext, PrefKeys.key(new StringBuilder("wheelIndex[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]"), Tables.wheelIndexDefaults[this.wheel.seasonIndex][this.wheel.teamIndex]);
        // Drive type 0 is used only for season index 15; every other class gets 1.
        this.wheel.driveType = this.wheel.seasonIndex == 15 ? 0 : 1;
        // Any exception from reloadWheels is dropped so the wheel still gets its table values;
        // fields already set on the wheel stay in place.
        try {
            engine.reloadWheels();
        } catch (Exception e) {
            // ignore
        }
        this.wheel.renderScale = 0.7f;
        this.wheel.sled = SledLayout.classSleds[this.wheel.seasonIndex];
        this.wheel.loadAudio(this.physicsBody);
        this.wheel.wheelSize = PrefKeys.getFloat(new StringBuilder("bWExtra[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        PeoplePrefs.getFloat2(appContext, "sWExtra[" + this.wheel.seasonIndex + "][" + this.wheel.teamIndex + "]", 0.0f);
        this.wheel.wheelPad = PrefKeys.getFloat(new StringBuilder("ssWExtra[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.heightOffset = PrefKeys.getFloat(new StringBuilder("height[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        // Only the default is negated. A stored baseangle is used as saved, while a missing one
        // becomes the table angle times -1, the opposite sign to the default loadTractor uses.
        this.wheel.baseAngle = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("baseangle[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]"), Tables.baseAngles[this.wheel.seasonIndex][this.wheel.teamIndex] * -1.0f);
        // the opponent's horsepower is based on the player's tractor
        this.wheel.horsepower = PrefKeys.getFloat(new StringBuilder("hp[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        // nextFloat lies in [0, 1), so the multiplier lies in [0.9, 1.1). A stored 200 becomes
        // something from 180 up to just under 220, different on each load.
        this.wheel.horsepower *= 0.9f + (this.random.nextFloat() * 0.2f);
        this.wheel.dragRate = PrefKeys.getFloat(new StringBuilder("dr[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.torqueLimit = PrefKeys.getFloat(new StringBuilder("tq[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.revLimit = PrefKeys.getFloat(new StringBuilder("rl[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.turboLevel = PrefKeys.getBoolean(new StringBuilder("turbo[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, false);
        int si = this.wheel.seasonIndex;
        int ti = this.wheel.teamIndex;
        this.wheel.maxSpeed = Constants.maxSpeeds[si][ti];
        this.wheel.boostForce = Constants.boostForces[si][ti];
        this.wheel.stiffness = Constants.stiffnesses[si][ti];
        this.wheel.tireGrip = Constants.tireGrips[si][ti];
        this.wheel.torque = Constants.torques[si][ti];
        this.wheel.gearRatio = Constants.gearRatios[si][ti];
        this.wheel.tireRatio = Constants.tireRatios[si][ti];
        this.wheel.tractionPower = Constants.tractionPowers[si][ti];
        this.wheel.finalDrive = Constants.finalDrives[si][ti];
        this.wheel.classIndex = si;
        this.wheel.gearOffset = 0;
        int gearCount = 3;
        // Counts optional gears. Three are always present, and stored gear_mult entries 3 and 4
        // each add one, checked in order and stopping at the first that reads back as the -1
        // default. Entry 3 stored and entry 4 missing gives 4 gears; entry 3 missing gives 3 even
        // if entry 4 exists. A value saved as exactly -1 counts as missing.
        for (int storedIdx = 3; storedIdx < 5 && PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("gear_mult[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "][", storedIdx, "]"), -1.0f) != -1.0f; storedIdx++) {
            gearCount++;
        }
        this.wheel.gears = new float[gearCount];
        for (int gearIdx = 0; gearIdx < this.wheel.gears.length; gearIdx++) {
            // Missing gears default to length minus index, kept in stored order: with four gears
            // the defaults are 4, 3, 2, 1, whereas loadTractor fills its array in reverse.
            this.wheel.gears[gearIdx] = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("gear_mult[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "][", gearIdx, "]"), this.wheel.gears.length - gearIdx);
        }
        // Fixed capacity for this tractor; the player's is set to 32 in loadTractor.
        this.wheel.fuelCapacity = 37.0f;
        int cls = this.wheel.seasonIndex;
        int idx = this.wheel.teamIndex;
        this.wheel.wheelRadius = Tables.wheelRadii[cls][idx];
        this.wheel.wheelMass = Tables.wheelMasses[cls][idx];
        // The ground line is 480 minus the class offset minus 5 per team index: an offset of 40 at
        // index 2 gives 480 - 50 = 430.
        this.wheel.groundY = 480.0f - (Tables.groundOffsets[cls] + (idx * 5));
        this.wheel.friction = 0.1f;
        this.wheel.origin.x = 0.0f;
        this.wheel.origin.y = 0.0f;
        this.wheel.offset = new Vector2();
        this.wheel.target = new Vector2();
        // Starts 50 lower in x than the table spawn point, which loadTractor uses unchanged for
        // the player.
        this.wheel.spawnX = Tables.spawnXs[cls][idx] - 50.0f;
        this.wheel.spawnY = Tables.spawnYs[cls][idx];
        // The chained assignments store the image size on the wheel and also keep it in locals for
        // the scaled sizes below.
        float width = this.wheel.imageWidth = Tables.imageWidths[cls][idx];
        float height = this.wheel.imageHeight = Tables.imageHeights[cls][idx];
        // bodyX and hitLeft are negated here, while loadTractor uses the same table values with
        // their stored signs.
        this.wheel.bodyX = Tables.bodyXs[cls][idx] * -1.0f;
        this.wheel.bodyY = Tables.bodyYs[cls][idx];
        this.wheel.bodyW = Tables.bodyWidths[cls][idx];
        this.wheel.bodyH = Tables.bodyHeights[cls][idx];
        this.wheel.hitLeft = Tables.hitLefts[cls][idx] * -1.0f;
        this.wheel.hitTop = Tables.hitTops[cls][idx];
        this.wheel.hitRight = Tables.hitRights[cls][idx];
        this.wheel.hitBottom = Tables.hitBottoms[cls][idx];
        this.wheel.mirrored = Tables.mirroredFlags[cls][idx];
        if (this.wheel.mirrored) {
            this.wheel.frontWheelX = Tables.frontWheelXs[cls][idx] * -1.0f;
            this.wheel.frontWheelY = Tables.frontWheelYs[cls][idx];
            this.wheel.rearWheelX = Tables.rearWheelXs[cls][idx];
            this.wheel.rearWheelY = Tables.rearWheelYs[cls][idx];
            this.wheel.frontAxleX = Tables.frontAxleXs[cls][idx];
            this.wheel.frontAxleY = Tables.frontAxleYs[cls][idx];
            this.wheel.rearAxleX = Tables.rearAxleXs[cls][idx];
            this.wheel.rearAxleY = Tables.rearAxleYs[cls][idx];
        } else {
            this.wheel.frontWheelX = Tables.frontWheelXs[cls][idx] * -1.0f;
            this.wheel.frontWheelY = Tables.frontWheelYs[cls][idx];
            this.wheel.rearWheelX = Tables.rearWheelXs[cls][idx];
            this.wheel.rearWheelY = Tables.rearWheelYs[cls][idx];
            this.wheel.frontAxleX = Tables.frontAxleXs[cls][idx];
            this.wheel.frontAxleY = Tables.frontAxleYs[cls][idx];
            this.wheel.rearAxleX = Tables.rearAxleXs[cls][idx];
            this.wheel.rearAxleY = Tables.rearAxleYs[cls][idx];
        }
        this.wheel.springA = Tables.springsA[cls][idx];
        this.wheel.springB = Tables.springsB[cls][idx];
        // Scaled sizes divide table values by imageScales. Float division does not throw on zero,
        // so a zero scale yields Infinity or NaN rather than an exception.
        float scale = Tables.imageScales[cls][idx];
        this.wheel.scaledWidth = width / scale;
        this.wheel.scaledHeight = height / scale;
        // classIndex was set to si above, so wheelClass and cls select the same table row.
        int wheelClass = this.wheel.classIndex;
        this.wheel.scaledHitRight = Tables.hitRights[wheelClass][idx] / scale;
        this.wheel.scaledHitBottom = Tables.hitBottoms[wheelClass][idx] / scale;
        this.wheel.scaledRearWheelX = Tables.rearWheelXs[cls][idx] / scale;
        this.wheel.scaledRearWheelY = Tables.rearWheelYs[cls][idx] / scale;
        this.wheel.scaledRearAxleX = Tables.rearAxleXs[cls][idx] / scale;
        this.wheel.scaledRearAxleY = Tables.rearAxleYs[cls][idx] / scale;
        this.wheel.frame = Tables.frames[cls][idx];
        this.wheel.dragCoef = Tables.dragCoefs[cls][idx];
        this.wheel.rollCoef = Tables.rollCoefs[cls][idx];
        this.wheel.massCoef = Tables.massCoefs[cls][idx];
        // A missing weightpos reads as 100; the other stored tuning values here default to 0.
        this.wheel.weightPos = PrefKeys.getFloat(new StringBuilder("weightpos[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 100.0f);
        this.wheel.extraHp = PrefKeys.getFloat(new StringBuilder("extrahp[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.extraWeight = PrefKeys.getFloat(new StringBuilder("extraweight[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.damage = PrefKeys.getFloat(new StringBuilder("damage[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "]", appContext, 0.0f);
        this.wheel.damageCost = PeoplePrefs.getInt2(appContext, "damagecost[" + this.wheel.seasonIndex + "][" + this.wheel.teamIndex + "]", 0);
        this.wheel.purchased = Tables.purchasedFlags[this.wheel.seasonIndex][this.wheel.teamIndex];
        this.wheel.partsCount = Tables.partsCounts[this.wheel.seasonIndex][this.wheel.teamIndex];
        this.wheel.tuneA2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "][0]"), Tables.tunePresetsA[this.wheel.seasonIndex][this.wheel.teamIndex]);
        this.wheel.tuneB2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "][1]"), Tables.tunePresetsB[this.wheel.seasonIndex][this.wheel.teamIndex]);
        this.wheel.tuneC2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.wheel.seasonIndex).append("]["), this.wheel.teamIndex, "][2]"), Tables.tunePresetsC[this.wheel.seasonIndex][this.wheel.teamIndex]);
        this.wheel.mass = Constants.masses[this.wheel.seasonIndex][this.wheel.teamIndex];
        // Handed over last, once every field is filled, because the task runs on executorService
        // and may read the wheel at any time after execute returns.
        MapTask p = new MapTask(this, this.wheel, 500, 6);
        this.executorService.execute(p);
    }

    /**
     * Builds this.tractor, the player's machine, from stored settings and tables, and records
     * which one is loaded. Each lookup indexes the tables with seasonIndex and teamIndex, so
     * values outside their rows throw ArrayIndexOutOfBoundsException.
     */
    public final void loadTractor(int seasonIndex, int teamIndex) {
        this.loadedIndex = teamIndex;
        this.tractorLoaded = true;
        // Persisting the flag lets the next loadGameState reload a tractor on start.
        PeoplePrefs.putBooleanAsync(this, "tractor_loaded", true);
        this.tractor = new Tractor();
        this.tractor.location = new Vector2(0.0f, 0.0f);
        this.tractor.isPlayer = true;
        this.selectedClass = seasonIndex;
        this.selectedIndex = teamIndex;
        this.maxPartIndex = Tables.spawnXs[seasonIndex].length - 1;
        this.tractor.seasonIndex = seasonIndex;
        this.tractor.teamIndex = teamIndex;
        // Runs task 35 to completion before the rest of the load goes on.
        DirectiveTask task = new DirectiveTask(35, this.game);
        DirectiveTask.runBlocking(task);
        this.tractor.driveType = this.tractor.seasonIndex == 15 ? 0 : 1;
        this.seasonCont = LicensePrefs.getInt(this, "season_cont[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.seasonLeague = LicensePrefs.getInt(this, "season_league[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        // Packs seasonCont and seasonLeague into one slot: seasonCont 2 with seasonLeague 1 gives
        // 7, and stored values from 0 to 2 keep the slot within 0..8.
        this.seasonSlot = (this.seasonCont * 3) + this.seasonLeague;
        // resetSeason reads seasonSlot and this.tractor, so it must come after both are set. It
        // compares its new count with racesWonThisSeason, which still holds the count from the
        // previous load (0 on the first) until the copy just below.
        if (!this.noAds) {
            resetSeason();
        }
        this.rewardAnimating = false;
        this.seasonStartPhase = 0.0f;
        this.racesWonThisSeason = this.seasonWins;
        this.highestSeasonCont = LicensePrefs.getInt(this, "highest_season_cont[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.highestSeasonLeague = LicensePrefs.getInt(this, "highest_season_league[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        // Missing final results default to 100.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.seasonFinalResults[i][j] = LicensePrefs.getInt(this, "season_final_result[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][" + i + "][" + j + "]", 100);
            }
        }
        // Saved so loadGameState can pass the same class and index back here on the next start.
        PeoplePrefs.putIntAsync(appContext, "tractorClass", this.tractor.seasonIndex);
        PeoplePrefs.putIntAsync(appContext, "tractorIndex", this.tractor.teamIndex);
        this.tractor.fuelCapacity = 32.0f;
        this.tractor.hasNos = PrefKeys.getBoolean(new StringBuilder("nos[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, false);
        this.tractor.nosRate = PrefKeys.getFloat(new StringBuilder("nos_rate[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.1f);
        this.tractor.classIndex = PeoplePrefs.getInt2(appContext, PrefKeys.key(new StringBuilder("wheelClass[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]"), this.tractor.seasonIndex);
        this.tractor.wheelIndex = PeoplePrefs.getInt2(appContext, PrefKeys.key(new StringBuilder("wheelIndex[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]"), Tables.wheelIndexDefaults[this.tractor.seasonIndex][this.tractor.teamIndex]);
        PeoplePrefs.getFloat2(appContext, "tunB[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        // tuneTop is added to the tire ratio further down.
        this.tractor.tuneTop = PrefKeys.getFloat(new StringBuilder("tunT[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        PeoplePrefs.getFloat2(appContext, "tunE[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        PeoplePrefs.getFloat2(appContext, "tunD[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        PeoplePrefs.getFloat2(appContext, "tunC[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        PeoplePrefs.getFloat2(appContext, "tunC[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        LicensePrefs.getInt(appContext, "net_best[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.tireInflation = PrefKeys.getFloat(new StringBuilder("tire_inflation[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 1.0f);
        // Errors from reloadTractor are dropped so loading continues with the table values.
        try {
            engine.reloadTractor();
        } catch (Exception e) {
            // ignore
        }
        // wheelSize is loaded here because the hit box and axle offsets below are widened by it.
        this.tractor.wheelSize = PrefKeys.getFloat(new StringBuilder("bWExtra[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        PeoplePrefs.getFloat2(appContext, "sWExtra[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        this.tractor.wheelPad = PrefKeys.getFloat(new StringBuilder("ssWExtra[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.heightOffset = PrefKeys.getFloat(new StringBuilder("height[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.baseAngle = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("baseangle[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]"), Tables.baseAngles[this.tractor.seasonIndex][this.tractor.teamIndex]);
        this.tractor.dragRate = PrefKeys.getFloat(new StringBuilder("dr[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.torqueLimit = PrefKeys.getFloat(new StringBuilder("tq[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.revLimit = PrefKeys.getFloat(new StringBuilder("rl[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.turboLevel = PrefKeys.getBoolean(new StringBuilder("turbo[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, false);
        this.tractor.maxSpeed = Constants.maxSpeeds[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.boostForce = Constants.boostForces[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.stiffness = Constants.stiffnesses[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.tireGrip = Constants.tireGrips[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.mass = Constants.masses[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.torque = Constants.torques[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.gearRatio = Constants.gearRatios[this.tractor.seasonIndex][this.tractor.teamIndex];
        // Table ratio plus the stored tuneTop: 1.5 with a tuneTop of 0.2 gives 1.7.
        this.tractor.tireRatio = Constants.tireRatios[this.tractor.seasonIndex][this.tractor.teamIndex] + this.tractor.tuneTop;
        this.tractor.tractionPower = Constants.tractionPowers[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.finalDrive = Constants.finalDrives[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.classIndex = this.tractor.seasonIndex;
        // Auto shift is on unless stored as off, with a default shift point of 38.
        this.tractor.autoShift = PrefKeys.getBoolean(new StringBuilder("auto[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, true);
        this.tractor.shiftPoint = PrefKeys.getFloat(new StringBuilder("shift_point[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 38.0f);
        this.tractor.gearOffset = 0;
        // Classes 11 and 15 get a gear offset of -1; all others use 0.
        if (this.tractor.seasonIndex == 11 || this.tractor.seasonIndex == 15) {
            this.tractor.gearOffset = -1;
        }
        int gearCount = 3;
        // Same counting as in loadWheel: three gears plus stored entries 3 and 4, stopping at the
        // first one that reads back as -1.
        for (int storedIdx = 3; storedIdx < 5 && PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("gear_mult[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][", storedIdx, "]"), -1.0f) != -1.0f; storedIdx++) {
            gearCount++;
        }
        this.tractor.gears = new float[gearCount];
        int pos = gearCount - 1;
        // gears are stored highest first
        for (int storedIdx = 0; storedIdx < this.tractor.gears.length; storedIdx++) {
            if (storedIdx < this.tractor.gears.length) {
                // Stored index storedIdx lands at the mirrored position pos, so the array runs from
                // last stored gear up to stored gear 0. With four gears and nothing stored, the
                // array is [2.7, 3.0, 3.3, 3.6].
                this.tractor.gears[pos] = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("gear_mult[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][", storedIdx, "]"), 3.6f - (storedIdx * 0.3f));
            } else {
                this.tractor.gears[pos] = 1.0f;
            }
            pos--;
        }
        int cls = this.tractor.seasonIndex;
        int idx = this.tractor.teamIndex;
        // Same ground formula as loadWheel: 480 minus the class offset minus 5 per team index.
        this.tractor.groundY = 480.0f - (Tables.groundOffsets[cls] + (idx * 5));
        // The player's friction is 0, against 0.1 on the wheel.
        this.tractor.friction = 0.0f;
        this.tractor.origin.x = 0.0f;
        this.tractor.origin.y = 0.0f;
        this.tractor.offset = new Vector2();
        this.tractor.target = new Vector2();
        this.tractor.spawnX = Tables.spawnXs[cls][idx];
        this.tractor.spawnY = Tables.spawnYs[cls][idx] - 0;
        this.tractor.imageWidth = Tables.imageWidths[cls][idx];
        this.tractor.imageHeight = Tables.imageHeights[cls][idx];
        this.tractor.bodyX = Tables.bodyXs[cls][idx];
        this.tractor.bodyY = Tables.bodyYs[cls][idx];
        this.tractor.bodyW = Tables.bodyWidths[cls][idx];
        this.tractor.bodyH = Tables.bodyHeights[cls][idx];
        // The hit box grows with wheelSize: the left edge by half, the top, right and bottom edges
        // by the whole. With wheelSize 10 and table edges 5, 20, 100 and 60, the box becomes 0,
        // 10, 110 and 70.
        float hitLeft = Tables.hitLefts[cls][idx];
        float wheelSize = this.tractor.wheelSize;
        float halfWheelSize = wheelSize / 2.0f;
        this.tractor.hitLeft = hitLeft - halfWheelSize;
        this.tractor.hitTop = Tables.hitTops[cls][idx] - wheelSize;
        this.tractor.hitRight = Tables.hitRights[cls][idx] + wheelSize;
        this.tractor.hitBottom = Tables.hitBottoms[cls][idx] + wheelSize;
        this.tractor.mirrored = Tables.mirroredFlags[cls][idx];
        // In both branches the axles move with wheelSize. Only mirrored tractors also move their
        // wheel points, the front ones like the front axle and the rear ones by the whole
        // wheelSize.
        if (this.tractor.mirrored) {
            this.tractor.frontWheelX = Tables.frontWheelXs[cls][idx] - halfWheelSize;
            this.tractor.frontWheelY = Tables.frontWheelYs[cls][idx] - wheelSize;
            this.tractor.rearWheelX = Tables.rearWheelXs[cls][idx] + wheelSize;
            this.tractor.rearWheelY = Tables.rearWheelYs[cls][idx] + wheelSize;
            this.tractor.frontAxleX = Tables.frontAxleXs[cls][idx] - halfWheelSize;
            this.tractor.frontAxleY = Tables.frontAxleYs[cls][idx] - wheelSize;
            this.tractor.rearAxleX = Tables.rearAxleXs[cls][idx] + wheelSize;
            this.tractor.rearAxleY = Tables.rearAxleYs[cls][idx] + wheelSize;
        } else {
            this.tractor.frontWheelX = Tables.frontWheelXs[cls][idx];
            this.tractor.frontWheelY = Tables.frontWheelYs[cls][idx];
            this.tractor.rearWheelX = Tables.rearWheelXs[cls][idx];
            this.tractor.rearWheelY = Tables.rearWheelYs[cls][idx];
            this.tractor.frontAxleX = Tables.frontAxleXs[cls][idx] - halfWheelSize;
            this.tractor.frontAxleY = Tables.frontAxleYs[cls][idx] - wheelSize;
            this.tractor.rearAxleX = Tables.rearAxleXs[cls][idx] + wheelSize;
            this.tractor.rearAxleY = Tables.rearAxleYs[cls][idx] + wheelSize;
        }
        // Multiplication binds first: a peak of 2000 with falloff 300 gives 2000 - 30 = 1970.
        this.tractor.powerBand = Tables.powerBandPeaks[cls][idx] - Tables.powerBandFalloffs[cls][idx] * 0.1f;
        this.tractor.layout(1.2f, 0, 1, 100);
        // Centres the scaled width on x = 200: a scaled width of 120 gives 140.
        this.tractorCenterX = 200.0f - this.tractor.scaledWidth / 2.0f;
        this.tractor.frame = Tables.frames[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.dragCoef = Tables.dragCoefs[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.rollCoef = Tables.rollCoefs[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.massCoef = Tables.massCoefs[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.weightPos = PrefKeys.getFloat(new StringBuilder("weightpos[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 100.0f);
        // A negative stored weightpos rewrites weightpos, extrahp and extraweight as 100, 7 and
        // 0.01, but this load does not read them back. weightPos stays negative and extraHp and
        // extraWeight keep the values of the new Tractor until the next load reads the rewritten
        // keys.
        if (this.tractor.weightPos < 0.0f) {
            PeoplePrefs.putFloatAsync(this, "weightpos[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 100.0f);
            PeoplePrefs.putFloatAsync(this, "extrahp[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 7.0f);
            PeoplePrefs.putFloatAsync(this, "extraweight[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.01f);
        } else {
            this.tractor.extraHp = PrefKeys.getFloat(new StringBuilder("extrahp[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 7.0f);
            this.tractor.extraWeight = PrefKeys.getFloat(new StringBuilder("extraweight[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.01f);
        }
        this.tractor.damage = PrefKeys.getFloat(new StringBuilder("damage[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "]", appContext, 0.0f);
        this.tractor.damageCost = PeoplePrefs.getInt2(appContext, "damagecost[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.purchased = Tables.purchasedFlags[this.tractor.seasonIndex][this.tractor.teamIndex];
        // Part flags come from tractorPartBought entries [0][1], [0][3] and [0][4]. Parts 3 and 4
        // are only ever set true here and otherwise keep the value of the new Tractor.
        this.tractor.hasPart1 = PrefKeys.getBoolean(new StringBuilder("tractorPartBought[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][0][1]", appContext, false);
        if (PrefKeys.getBoolean(new StringBuilder("tractorPartBought[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][0][3]", appContext, false)) {
            this.tractor.hasPart3 = true;
        }
        if (PrefKeys.getBoolean(new StringBuilder("tractorPartBought[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][0][4]", appContext, false)) {
            this.tractor.hasPart4 = true;
        }
        this.tractor.hasCharger = Tables.chargerFlags[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.hasTurbo = Tables.turboFlags[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.partsCount = Tables.partsCounts[this.tractor.seasonIndex][this.tractor.teamIndex];
        this.tractor.tuneA2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][0]"), Tables.tunePresetsA[this.tractor.seasonIndex][this.tractor.teamIndex]);
        this.tractor.tuneB2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][1]"), Tables.tunePresetsB[this.tractor.seasonIndex][this.tractor.teamIndex]);
        this.tractor.tuneC2 = PeoplePrefs.getFloat2(appContext, PrefKeys.key(new StringBuilder("tP[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][2]"), Tables.tunePresetsC[this.tractor.seasonIndex][this.tractor.teamIndex]);
        this.tractor.bore = LicensePrefs.getInt(this, "bore[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.port = LicensePrefs.getInt(this, "port[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        // Subtracting the offset makes a missing key come out as 0 and a stored 45602 come out as
        // 2. These eight levels select the pL and pC keys below and the bonus tables in
        // computePartsHp, so they are read first.
        this.tractor.mspArray[0] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][0]", 45600) - 45600;
        this.tractor.mspArray[1] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][1]", 45600) - 45600;
        this.tractor.mspArray[2] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][2]", 45600) - 45600;
        this.tractor.mspArray[3] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][3]", 45600) - 45600;
        this.tractor.mspArray[4] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][4]", 45600) - 45600;
        this.tractor.mspArray[5] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][5]", 45600) - 45600;
        this.tractor.mspArray[6] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][6]", 45600) - 45600;
        this.tractor.mspArray[7] = LicensePrefs.getInt(this, "mspL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][7]", 45600) - 45600;
        // Each slot's record is keyed by its current level, so a different level reads a different
        // record; a missing one gives 0.
        this.tractor.pLArray[0] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][0][" + this.tractor.mspArray[0] + "]", 0);
        this.tractor.pLArray[1] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][1][" + this.tractor.mspArray[1] + "]", 0);
        this.tractor.pLArray[2] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][2][" + this.tractor.mspArray[2] + "]", 0);
        this.tractor.pLArray[3] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][3][" + this.tractor.mspArray[3] + "]", 0);
        this.tractor.pLArray[4] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][4][" + this.tractor.mspArray[4] + "]", 0);
        this.tractor.pLArray[5] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][5][" + this.tractor.mspArray[5] + "]", 0);
        this.tractor.pLArray[6] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][6][" + this.tractor.mspArray[6] + "]", 0);
        this.tractor.pLArray[7] = LicensePrefs.getInt(this, "pL[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][7][" + this.tractor.mspArray[7] + "]", 0);
        // Rows 0 and 1 use keys without a level, for entries 0 to 3.
        for (int i = 0; i < 4; i++) {
            this.tractor.pcArray[0][i] = LicensePrefs.getFloat(this, PrefKeys.key(new StringBuilder("pC[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][0][", i, "]"), 1.0f);
            this.tractor.pcArray[1][i] = LicensePrefs.getFloat(this, PrefKeys.key(new StringBuilder("pC[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][1][", i, "]"), 1.0f);
        }
        // Rows 2 and 3 load only entry 0, keyed by their level.
        this.tractor.pcArray[2][0] = LicensePrefs.getFloat(this, "pC[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][2][" + this.tractor.mspArray[2] + "][0]", 1.0f);
        this.tractor.pcArray[3][0] = LicensePrefs.getFloat(this, "pC[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][3][" + this.tractor.mspArray[3] + "][0]", 1.0f);
        // Rows 4 to 7 load entries 0 to 3 keyed by level; every missing pC value defaults to 1.
        for (int k = 4; k < 8; k++) {
            for (int j = 0; j < 4; j++) {
                this.tractor.pcArray[k][j] = LicensePrefs.getFloat(this, PrefKeys.key(new StringBuilder("pC[").append(this.tractor.seasonIndex).append("][").append(this.tractor.teamIndex).append("][").append(k).append("]["), this.tractor.mspArray[k], "][", j, "]"), 1.0f);
            }
        }
        // Runs after bore, port and the levels are loaded, because the power score is built from
        // them.
        computePartsHp(this.tractor);
        this.tractor.sled = SledLayout.classSleds[this.tractor.seasonIndex];
        this.tractor.loadAudio(this.physicsBody);
        // The best run defaults to 0 here; the reset path of setupSeason reads the same key with
        // 300 as default.
        this.tractor.bestDistance = LicensePrefs.getFloat(this, "trt.best_run[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0.0f);
        this.tractor.wins = PeoplePrefs.getInt2(appContext, "t-wins[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.losses = PeoplePrefs.getInt2(appContext, "t-losses[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.fullPulls = PeoplePrefs.getInt2(appContext, "t-fullpull[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.distance = PeoplePrefs.getInt2(appContext, "t-distance[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        this.tractor.earned = PeoplePrefs.getInt2(appContext, "t-earned[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 0);
        // Six slots each, though computeTotalPower sums only the first four.
        this.tractor.laneIndexes = new int[6];
        this.tractor.cooldowns = new float[6];
        this.tractor.laneIndexes[0] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L0", 0);
        this.tractor.laneIndexes[1] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L1", 0);
        this.tractor.laneIndexes[2] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L2", 0);
        this.tractor.laneIndexes[3] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L3", 0);
        this.tractor.laneIndexes[4] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L4", 0);
        this.tractor.laneIndexes[5] = LicensePrefs.getInt(appContext, "c" + this.tractor.seasonIndex + "i" + this.tractor.teamIndex + "L5", 0);
        this.tractor.cooldowns[0] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C0", appContext, 1.0f);
        this.tractor.cooldowns[1] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C1", appContext, 1.0f);
        this.tractor.cooldowns[2] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C2", appContext, 1.0f);
        this.tractor.cooldowns[3] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C3", appContext, 1.0f);
        this.tractor.cooldowns[4] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C4", appContext, 1.0f);
        this.tractor.cooldowns[5] = PrefKeys.getFloat(new StringBuilder("c").append(this.tractor.seasonIndex).append("i"), this.tractor.teamIndex, "C5", appContext, 1.0f);
        // Only slot 4 is capped: a stored 1.5 becomes 1.0, while the other slots may exceed 1.
        if (this.tractor.cooldowns[4] > 1.0f) {
            this.tractor.cooldowns[4] = 1.0f;
        }
        // Runs after both arrays are filled, since it multiplies them slot by slot.
        computeTotalPower();
        // dirtTotal is read in loadGameState before that method calls this one, with 999 as its
        // default.
        MapTask p = new MapTask(this, this.tractor, this.dirtTotal, 6);
        this.executorService.execute(p);
        // Reads dyno entries 0, 1, 2 and on until the first that is missing or stored at -100 or
        // lower, appending each to dynoList as it stands. Every entry is read twice, once against
        // the -100 default as a presence test and once for its value. With entries 0 to 2 stored,
        // three values are added and the loop stops at 3.
        boolean done = false;
        int ctr = 0;
        while (!done) {
            if (PeoplePrefs.getFloat2(this, PrefKeys.key(new StringBuilder("dyno[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][", ctr, "]"), -100.0f) > -100.0f) {
                this.dynoList.add(Float.valueOf(PeoplePrefs.getFloat2(this, PrefKeys.key(new StringBuilder("dyno[").append(this.tractor.seasonIndex).append("]["), this.tractor.teamIndex, "][", ctr, "]"), 0.0f)));
            } else {
                done = true;
            }
            ctr++;
        }
    }

    /**
     * Builds this.rival from the lookup tables and the rivalWheelIndex and rivalTune fields,
     * without stored preferences. wheelSize is 0, so every hit-box and axle adjustment adds or
     * subtracts 0 and the geometry equals the table values, unlike the widening in loadTractor.
     */
    public final void loadOpponent(int seasonIndex, int teamIndex) {
        this.rival = new Tractor();
        this.rival.location = new Vector2();
        this.rival.isPlayer = false;
        this.rival.seasonIndex = seasonIndex;
        this.rival.teamIndex = teamIndex;
        this.rival.classIndex = seasonIndex;
        this.rival.wheelIndex = this.rivalWheelIndex;
        this.rival.spawnX = Tables.spawnXs[seasonIndex][teamIndex];
        this.rival.spawnY = Tables.spawnYs[seasonIndex][teamIndex] - 0;
        this.rival.imageWidth = Tables.imageWidths[seasonIndex][teamIndex];
        this.rival.imageHeight = Tables.imageHeights[seasonIndex][teamIndex];
        this.rival.bodyX = Tables.bodyXs[seasonIndex][teamIndex];
        this.rival.bodyY = Tables.bodyYs[seasonIndex][teamIndex];
        this.rival.bodyW = Tables.bodyWidths[seasonIndex][teamIndex];
        this.rival.bodyH = Tables.bodyHeights[seasonIndex][teamIndex];
        this.rival.wheelSize = 0.0f;
        this.rival.wheelPad = 0.0f;
        float hitLeft = Tables.hitLefts[seasonIndex][teamIndex];
        float halfWheelSize = 0.0f / 2.0f;
        this.rival.hitLeft = hitLeft - halfWheelSize;
        this.rival.hitTop = Tables.hitTops[seasonIndex][teamIndex] - 0.0f;
        this.rival.hitRight = Tables.hitRights[seasonIndex][teamIndex] + 0.0f;
        this.rival.hitBottom = Tables.hitBottoms[seasonIndex][teamIndex] + 0.0f;
        this.rival.mirrored = Tables.mirroredFlags[seasonIndex][teamIndex];
        if (this.rival.mirrored) {
            this.rival.frontWheelX = Tables.frontWheelXs[seasonIndex][teamIndex] - halfWheelSize;
            this.rival.frontWheelY = Tables.frontWheelYs[seasonIndex][teamIndex] - 0.0f;
            this.rival.rearWheelX = Tables.rearWheelXs[seasonIndex][teamIndex] + 0.0f;
            this.rival.rearWheelY = Tables.rearWheelYs[seasonIndex][teamIndex] + 0.0f;
            this.rival.frontAxleX = Tables.frontAxleXs[seasonIndex][teamIndex] - halfWheelSize;
            this.rival.frontAxleY = Tables.frontAxleYs[seasonIndex][teamIndex] - 0.0f;
            this.rival.rearAxleX = Tables.rearAxleXs[seasonIndex][teamIndex] + 0.0f;
            this.rival.rearAxleY = Tables.rearAxleYs[seasonIndex][teamIndex] + 0.0f;
        } else {
            this.rival.frontWheelX = Tables.frontWheelXs[seasonIndex][teamIndex];
            this.rival.frontWheelY = Tables.frontWheelYs[seasonIndex][teamIndex];
            this.rival.rearWheelX = Tables.rearWheelXs[seasonIndex][teamIndex];
            this.rival.rearWheelY = Tables.rearWheelYs[seasonIndex][teamIndex];
            this.rival.frontAxleX = Tables.frontAxleXs[seasonIndex][teamIndex] - halfWheelSize;
            this.rival.frontAxleY = Tables.frontAxleYs[seasonIndex][teamIndex] - 0.0f;
            this.rival.rearAxleX = Tables.rearAxleXs[seasonIndex][teamIndex] + 0.0f;
            this.rival.rearAxleY = Tables.rearAxleYs[seasonIndex][teamIndex] + 0.0f;
        }
        // Set true outright, where loadTractor takes the player's charger from chargerFlags.
        this.rival.hasCharger = true;
        this.rival.partsCount = Tables.partsCounts[seasonIndex][teamIndex];
        this.rival.tuneA2 = this.rivalTuneA;
        this.rival.tuneB2 = this.rivalTuneB;
        this.rival.tuneC2 = this.rivalTuneC;
        this.rival.massCoef = Tables.massCoefs[seasonIndex][teamIndex];
        this.rival.dragCoef = Tables.dragCoefs[seasonIndex][teamIndex];
        this.rival.rollCoef = Tables.rollCoefs[seasonIndex][teamIndex];
        // Errors from reloadOpponent are ignored; sled, audio and frame are set afterwards either
        // way.
        try {
            engine.reloadOpponent();
        } catch (Exception e) {
            // ignore
        }
        this.rival.sled = SledLayout.classSleds[this.rival.seasonIndex];
        this.rival.loadAudio(this.physicsBody);
        this.rival.frame = Tables.frames[this.rival.seasonIndex][this.rival.teamIndex];
    }

    /**
     * Turns a long into its decimal digits, most significant first. Each character minus 48, the
     * code of '0', gives its digit; anything else lands outside 0..9 and becomes 0, so -305 gives
     * [0, 3, 0, 5].
     */
    public final long[] splitDigits(long number) {
        this.digitsText = Long.toString(number);
        this.digits = new long[this.digitsText.length()];
        for (int i = this.digitsText.length() - 1; i > -1; i--) {
            try {
                this.digits[i] = this.digitsText.charAt(i) - 48;
                if (this.digits[i] < 0 || this.digits[i] > 9) {
                    this.digits[i] = 0;
                }
            } catch (NumberFormatException e) {
                this.digits[i] = 0;
            }
        }
        return this.digits;
    }

    /**
     * Recounts this season's wins for the loaded tractor and seasonSlot from nine trwon flags, and
     * starts the reward animation when the count has grown. this.tractor and seasonSlot must be
     * set first, as loadTractor does before calling it.
     */
    public final void resetSeason() {
        this.seasonWins = 0;
        boolean completed = false;
        for (int ctr = 0; ctr < 3; ctr++) {
            for (int ctr2 = 0; ctr2 < 3; ctr2++) {
                // The && means the count rises only for a set flag. When it reaches 3, both loop
                // counters jump to 5 so both loops end, and completed is set: flags at [0][1],
                // [1][0] and [2][2] reach 3 at the last cell.
                if (PrefKeys.getBoolean(new StringBuilder("trwon[").append(this.tractor.seasonIndex).append("][").append(this.tractor.teamIndex).append("][").append(this.seasonSlot).append("][").append(ctr).append("]["), ctr2, "]", appContext, false) && ++this.seasonWins == 3) {
                    ctr = 5;
                    completed = true;
                    ctr2 = 5;
                }
            }
        }
        // The locals refer to the same Vector2 objects as the fields, so the writes to x and y
        // below change the shared vectors.
        Random rand = this.random;
        Vector2 drawCoords = this.drawCoords;
        Vector2 pullText = this.pullText;
        Vector2 buildingPos = this.buildingPos;
        // Three wins complete the season. Unless noAds is set, a ticket is granted, all nine flags
        // are removed so the next count starts from 0, and the popup is shown with a count of 5.
        if (completed && !this.noAds) {
            this.rewardAnimating = true;
            this.seasonStartPhase = 0.0f;
            PeoplePrefs.putBooleanAsync(this, "give_ticket", true);
            for (int ctr = 0; ctr < 3; ctr++) {
                for (int ctr2 = 0; ctr2 < 3; ctr2++) {
                    PeoplePrefs.removeAsync(appContext, "trwon[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][" + this.seasonSlot + "][" + ctr + "][" + ctr2 + "]");
                }
            }
            pullText.x = 300.0f;
            pullText.y = 22.0f;
            drawCoords.x = 10.0f;
            drawCoords.y = 10.0f;
            // nextInt(5) gives 0 to 4, so x is one of -0.025, -0.015, -0.005, 0.005 or 0.015.
            buildingPos.x = (rand.nextInt(5) / 100.0f) - 0.025f;
            buildingPos.y = 0.1f;
            this.showScorePopup = true;
            this.popupCount = 5;
        } else if (this.racesWonThisSeason < this.seasonWins && !this.noAds) {
            this.rewardAnimating = true;
            this.seasonStartPhase = 0.0f;
            pullText.x = 300.0f;
            pullText.y = 22.0f;
            drawCoords.x = 10.0f;
            drawCoords.y = 10.0f;
            buildingPos.x = (rand.nextInt(5) / 100.0f) - 0.025f;
            buildingPos.y = 0.1f;
            this.showScorePopup = true;
            this.popupCount = 5;
        }
    }

    /**
     * Builds the session on the first call and returns a new RaceScreen on every call. this.game
     * is set before anything else because the DirectiveTasks created later, including the one in
     * loadTractor, are given it.
     */
    public final RaceScreen loadGameState() {
        this.game = this;
        if (!this.initializedFlag) {
            this.initializedFlag = true;
            // Records the first start, in seconds since the epoch, only when no time is stored
            // yet; the daily income below measures from it.
            if (PeoplePrefs.getLong2(this, "time", -1L) == -1L) {
                PeoplePrefs.putLongAsync(this, "time", System.currentTimeMillis() / 1000L);
            }
            this.tractorLoaded = PeoplePrefs.getBoolean2(this, "tractor_loaded", false);
            boolean unlocked;
            // Decides whether saved data exists. A stored license string is decrypted and parsed,
            // otherwise the money key is read, and the result is compared with the same default
            // passed to getLong2. Any exception while reading, decrypting or parsing counts as no
            // saved data.
            try {
                long savedMoney = PeoplePrefs.getLong2(appContext, "money", -91991L);
                String license = this.getSharedPreferences("license", 0).getString("license", null);
                unlocked = (license != null ? Long.parseLong(LicensePrefs.decrypt(this, license)) : savedMoney) != -91991L;
            } catch (Exception ex) {
                unlocked = false;
            }
            // Captured once so both branches size their arrays the same way.
            int maxTeams = this.maxTeams;
            int maxRaces = this.maxRaces;
            if (unlocked) {
                // prefsLoaded stops a second load of the stored values within this branch.
                if (!this.prefsLoaded) {
                    this.prefsLoaded = true;
                    this.backupMoney = PeoplePrefs.getLong2(appContext, "moneybackup", 25000L);
                    // Farms 1 to 7 come from storage; farm 0 is always treated as built.
                    for (int vy = 1; vy < 8; vy++) {
                        this.farmBuilt[vy] = PeoplePrefs.getBoolean2(this, "farm_built[" + vy + "]", false);
                    }
                    this.farmBuilt[0] = true;
                    // farmMultA is reset to 1 every time, while farmMultB and farmMultC are
                    // assigned only when their farm is built and otherwise keep their previous
                    // values.
                    farmMultA = 1.0f;
                    if (this.farmBuilt[1]) {
                        farmMultA = 0.9f;
                    }
                    if (this.farmBuilt[3]) {
                        farmMultB = 0.66f;
                    }
                    if (this.farmBuilt[6]) {
                        farmMultC = 0.05f;
                    }
                    this.oobEnabled = PeoplePrefs.getBoolean2(this, "oob_enabled", false);
                    if (this.oobEnabled) {
                        oobFactor = 1.0f;
                    } else {
                        oobFactor = 0.9f;
                    }
                    if (PeoplePrefs.getLong2(this, "time", -1L) != -1L) {
                        long now = System.currentTimeMillis() / 1000L;
                        this.elapsedSeconds = now - PeoplePrefs.getLong2(this, "time", now);
                        // daily farm income
                        if (this.elapsedSeconds > 86400L) {
                            if (this.farmBuilt[5]) {
                                this.atmMoneyAmt += 3500;
                            }
                            if (this.farmBuilt[2]) {
                                this.atmMoneyAmt += 1500;
                            }
                            if (this.farmBuilt[4]) {
                                this.atmMoneyAmt += 1000;
                            }
                            // The reason and flag are set only when some income was added;
                            // applyAtmBonus, called further down, may still replace the amount.
                            if (this.atmMoneyAmt > 0) {
                                this.atmReason = "income ";
                                this.hasAtmMoney = true;
                            }
                            PeoplePrefs.putLongAsync(this, "time", now);
                        }
                    }
                    long money = this.backupMoney;
                    String encryptedStuff = this.getSharedPreferences("license", 0).getString("license", null);
                    // Money comes from the decrypted license when one is stored, otherwise from
                    // moneybackup, which defaults to 25000.
                    this.moneyValue = encryptedStuff != null ? Long.parseLong(LicensePrefs.decrypt(this, encryptedStuff)) : money;
                    this.fpsOn = PeoplePrefs.getBoolean2(appContext, "fps", false);
                    mashSlide = PeoplePrefs.getInt2(appContext, "mashslide", -1);
                    this.firstPracticeDone = PeoplePrefs.getBoolean2(appContext, "first_practice_complete", false);
                    this.isFirstMessage = PeoplePrefs.getBoolean2(appContext, "show_first_menu_message", false);
                    // A finished first practice with no stored slide value moves mashSlide to 1
                    // and saves it.
                    if (this.firstPracticeDone && mashSlide == -1) {
                        mashSlide = 1;
                        PeoplePrefs.putIntAsync(appContext, "mashslide", 1);
                    }
                    this.tickets = PeoplePrefs.getInt2(this, "tickets", 0);
                    PeoplePrefs.getInt2(this, "ticket_count", 0);
                    this.giveTicket = PeoplePrefs.getBoolean2(this, "give_ticket", false);
                    applyAtmBonus();
                    this.tutorialOn = LicensePrefs.getBoolean(this, "tutorial", false);
                    this.lessonsCompleted = LicensePrefs.getInt(this, "ltp", 0);
                    this.spl = LicensePrefs.getInt(this, "spl", -1);
                    LicensePrefs.getBoolean(this, "tunesOn", true);
                    this.isLame = true;
                    this.cricketsOn = LicensePrefs.getBoolean(this, "cricketsOn", false);
                    LicensePrefs.getBoolean(this, "doStartApp", true);
                    int ranking = LicensePrefs.getInt(this, "myranking", -1);
                    this.myRanking = ranking;
                    // A stored rank of 3 gives the label 3rd; the default -1 leaves rankLabel as
                    // it was.
                    if (ranking > -1) {
                        this.rankLabel = ordinalSuffix(ranking);
                    }
                    LicensePrefs.getBoolean(this, "notify", true);
                    this.langIndex = LicensePrefs.getInt(this, "lang", -1);
                    // A stored -1, the default, means no language was chosen.
                    if (this.langIndex == -1) {
                        this.langGlobal = true;
                    }
                    this.didAPull = LicensePrefs.getBoolean(this, "did_a_pull", false);
                    this.didATarget = LicensePrefs.getBoolean(this, "did_a_target", false);
                    this.didATug = LicensePrefs.getBoolean(this, "did_a_tug", false);
                    // When money came from the backup value, or happens to equal it, it is written
                    // through LicensePrefs.
                    if (this.moneyValue == this.backupMoney) {
                        LicensePrefs.putLong(this, this.moneyValue);
                    }
                    // A negative value is flipped: -500 becomes 500.
                    if (this.moneyValue < 0L) {
                        this.moneyValue *= -1L;
                    }
                    this.clickedDr = PeoplePrefs.getBoolean2(this, "clickDR", false);
                    this.clickedMb = PeoplePrefs.getBoolean2(this, "clickMB", false);
                    this.tractorClass = PeoplePrefs.getInt2(appContext, "tractorClass", 0);
                    if (this.tractorClass < 0) {
                        this.tractorClass = 0;
                    }
                    pS = LicensePrefs.getInt(this, "pS", 0);
                    this.tractorIndex = PeoplePrefs.getInt2(appContext, "tractorIndex", 0);
                    this.totalDistance = PeoplePrefs.getLong2(appContext, "totaldistance", 0L);
                    this.total300s = PeoplePrefs.getInt2(appContext, "total300s", 0);
                    this.threeHundredStreak = PeoplePrefs.getInt2(appContext, "threehundredstreak", 0);
                    this.highestThreeHundredStreak = PeoplePrefs.getInt2(appContext, "highestthreehundredstreak", 0);
                    this.smokeTotal = PeoplePrefs.getInt2(appContext, "smokeTotal", 1);
                    // Read before loadTractor, whose MapTask is given dirtTotal.
                    this.dirtTotal = PeoplePrefs.getInt2(appContext, "dirt_total", 999);
                    // The tractor is loaded when the loaded flag is set, or when the tractorClass
                    // key exists at all, which shows as getInt2 returning something other than its
                    // 123456 default. Otherwise this.tractor is left as it was.
                    if (this.tractorLoaded) {
                        this.loadTractor(this.tractorClass, this.tractorIndex);
                    } else if (PeoplePrefs.getInt2(appContext, "tractorClass", 123456) != 123456) {
                        this.loadTractor(this.tractorClass, this.tractorIndex);
                    }
                    this.maxSeasonPoints = 29;
                    this.maxPartIndex = Tables.spawnXs[this.tractorClass].length - 1;
                    this.noAds = PeoplePrefs.getBoolean2(appContext, "noads", false);
                    // paintboothUnlocked is true only when the stored int equals that exact
                    // constant; any other value, including the default 0, leaves it false.
                    if (LicensePrefs.getInt(this, "paintbooth", 0) == 10101975) {
                        this.paintboothUnlocked = true;
                    } else {
                        this.paintboothUnlocked = false;
                    }
                    this.storeAccess = PeoplePrefs.getBoolean2(appContext, "storeAccess", false);
                    PeoplePrefs.getBoolean2(appContext, "vibe", false);
                    this.topWindowHeight = LicensePrefs.getInt(this, "sRL", 0);
                    this.rN = LicensePrefs.getInt(this, "rN", 0);
                    // Three-way choice. A notified value of 1 is consumed and sets soundInstance
                    // to 11, a challengers value of 1 enables challengers with soundInstance 3,
                    // and only the last case clamps seasonSlot into 0..8 and zeroes
                    // topWindowHeight, overriding the value just read.
                    if (LicensePrefs.getInt(this, "notified", 0) == 1) {
                        LicensePrefs.removeKey(this, "notified");
                        this.soundInstance = 11;
                    } else if (LicensePrefs.getInt(this, "challengers", 0) == 1) {
                        this.challengersEnabled = true;
                        this.soundInstance = 3;
                    } else {
                        if (this.seasonSlot < 0 || this.seasonSlot > 8) {
                            this.seasonSlot = 0;
                        }
                        this.topWindowHeight = 0;
                    }
                    this.season = LicensePrefs.getInt(this, "season", 1);
                    this.eventIndex = LicensePrefs.getInt(this, "season_next_event", -1);
                    // Only events 0 to 8 count as a started season. qualifyingTime drops by
                    // qualifyingStep per event, so event 3 with a step of 5 gives 45; any other
                    // value becomes -1.
                    if (this.eventIndex > -1 && this.eventIndex < 9) {
                        this.seasonStarted = true;
                        this.availableTracks = this.eventIndex;
                        this.qualifyingTime = 60 - (this.eventIndex * this.qualifyingStep);
                    } else {
                        this.eventIndex = -1;
                        this.availableTracks = 0;
                    }
                    // setupSeason is reached here only with eventIndex 0 or more, so it takes its
                    // loading path, never its reset path.
                    if (this.eventIndex > -1) {
                        this.setupSeason();
                    }
                    // Per-team listener arrays and the grids of smokeTotal by maxRaces cells;
                    // smokeTotal defaults to 1.
                    this.rankListeners = new TeamListener[maxTeams];
                    this.rankErrors = new TeamListener[maxTeams];
                    this.rankRequests = new TeamListener[maxTeams];
                    this.physicsGrid = new PhysicsBody[this.smokeTotal][maxRaces];
                    this.gridA = new boolean[this.smokeTotal][maxRaces];
                    this.gridB = new boolean[this.smokeTotal][maxRaces];
                    this.gridC = new boolean[this.smokeTotal][maxRaces];
                    this.floatA = new float[this.smokeTotal][maxRaces];
                    this.floatB = new float[this.smokeTotal][maxRaces];
                    this.floatC = new float[this.smokeTotal][maxRaces];
                    this.floatD = new float[this.smokeTotal][maxRaces];
                    this.physicsGrid2 = new PhysicsBody[this.smokeTotal][maxRaces];
                    this.gridD = new boolean[this.smokeTotal][maxRaces];
                    this.gridE = new boolean[this.smokeTotal][maxRaces];
                    this.gridF = new boolean[this.smokeTotal][maxRaces];
                    this.floatE = new float[this.smokeTotal][maxRaces];
                    this.floatF = new float[this.smokeTotal][maxRaces];
                    PeoplePrefs.getInt2(appContext, "wins", 0);
                    PeoplePrefs.getInt2(appContext, "loses", 0);
                    this.longestPull = PeoplePrefs.getInt2(appContext, "longest", 0);
                    PeoplePrefs.getString3(appContext, "fbname", "");
                    this.userId = LicensePrefs.getString2(this, "newfbid", "-1");
                    LicensePrefs.getString2(this, "regid", "--");
                    PeoplePrefs.getBoolean2(appContext, "free25k", false);
                    // Default unlock pattern before the stored overrides below; the first-start
                    // branch writes the same pattern.
                    this.unlocks[0] = false;
                    this.unlocks[1] = false;
                    this.unlocks[2] = false;
                    this.unlocks[3] = false;
                    this.unlocks[4] = false;
                    this.unlocks[5] = false;
                    this.unlocks[6] = true;
                    this.unlocks[7] = true;
                    this.unlocks[8] = true;
                    this.unlocks[9] = false;
                    this.unlocks[10] = false;
                    this.unlocks[11] = true;
                    this.unlocks[12] = true;
                    this.unlocks[13] = true;
                    this.unlocks[14] = false;
                    this.unlocks[15] = false;
                    this.unlocks[16] = true;
                    this.unlocks[17] = true;
                    this.unlocks[18] = false;
                    this.unlocks[19] = true;
                    this.unlocks[20] = true;
                    // With storeAccess, entries 6 to 8 are cleared outright; otherwise each is
                    // cleared only when key l[i] holds 1000 plus i, such as 1006 for l[6]. Entries
                    // 11 to 13, 16, 17, 19 and 20 below follow the same rule.
                    if (this.storeAccess) {
                        this.unlocks[6] = false;
                        this.unlocks[7] = false;
                        this.unlocks[8] = false;
                    } else {
                        if (LicensePrefs.getInt(this, "l[6]", 0) == 1006) {
                            this.unlocks[6] = false;
                        }
                        if (LicensePrefs.getInt(this, "l[7]", 0) == 1007) {
                            this.unlocks[7] = false;
                        }
                        if (LicensePrefs.getInt(this, "l[8]", 0) == 1008) {
                            this.unlocks[8] = false;
                        }
                    }
                    if (LicensePrefs.getInt(this, "l[11]", 0) == 1011) {
                        this.unlocks[11] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[12]", 0) == 1012) {
                        this.unlocks[12] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[13]", 0) == 1013) {
                        this.unlocks[13] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[16]", 0) == 1016) {
                        this.unlocks[16] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[17]", 0) == 1017) {
                        this.unlocks[17] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[19]", 0) == 1019) {
                        this.unlocks[19] = false;
                    }
                    if (LicensePrefs.getInt(this, "l[20]", 0) == 1020) {
                        this.unlocks[20] = false;
                    }
                    this.netWins = LicensePrefs.getInt(this, "net_wins", 0);
                    this.netLosses = LicensePrefs.getInt(this, "net_loses", 0);
                }
            } else {
                // No saved data: first-start defaults are applied and written (tutorial on,
                // mashSlide 0, league 0, seasonSlot 0) and the grids are allocated; no tractor is
                // loaded in this branch.
                this.langGlobal = true;
                this.tutorialOn = true;
                LicensePrefs.putBoolean(this, "tutorial", true);
                // Saves whatever moneyValue currently holds, since no stored money was found.
                LicensePrefs.putLong(this, this.moneyValue);
                mashSlide = 0;
                PeoplePrefs.putIntAsync(appContext, "mashslide", 0);
                this.maxSeasonPoints = 29;
                this.maxPartIndex = Tables.spawnXs[0].length - 1;
                PeoplePrefs.putIntAsync(appContext, "league", 0);
                this.seasonSlot = 0;
                this.topWindowHeight = 0;
                this.smokeTotal = PeoplePrefs.getInt2(appContext, "smokeTotal", 1);
                this.physicsGrid = new PhysicsBody[this.smokeTotal][maxRaces];
                this.gridA = new boolean[this.smokeTotal][maxRaces];
                this.gridB = new boolean[this.smokeTotal][maxRaces];
                this.gridC = new boolean[this.smokeTotal][maxRaces];
                this.floatA = new float[this.smokeTotal][maxRaces];
                this.floatB = new float[this.smokeTotal][maxRaces];
                this.floatC = new float[this.smokeTotal][maxRaces];
                this.floatD = new float[this.smokeTotal][maxRaces];
                this.physicsGrid2 = new PhysicsBody[this.smokeTotal][maxRaces];
                this.gridD = new boolean[this.smokeTotal][maxRaces];
                this.gridE = new boolean[this.smokeTotal][maxRaces];
                this.gridF = new boolean[this.smokeTotal][maxRaces];
                this.floatE = new float[this.smokeTotal][maxRaces];
                this.floatF = new float[this.smokeTotal][maxRaces];
                this.rankListeners = new TeamListener[maxTeams];
                this.rankErrors = new TeamListener[maxTeams];
                this.unlocks[0] = false;
                this.unlocks[1] = false;
                this.unlocks[2] = false;
                this.unlocks[3] = false;
                this.unlocks[4] = false;
                this.unlocks[5] = false;
                this.unlocks[6] = true;
                this.unlocks[7] = true;
                this.unlocks[8] = true;
                this.unlocks[9] = false;
                this.unlocks[10] = false;
                this.unlocks[11] = true;
                this.unlocks[12] = true;
                this.unlocks[13] = true;
                this.unlocks[14] = false;
                this.unlocks[15] = false;
                this.unlocks[16] = true;
                this.unlocks[17] = true;
                this.unlocks[18] = false;
                this.unlocks[19] = true;
                this.unlocks[20] = true;
            }
            // Queued once the money is loaded: the profile's form is built later, on Volley's thread.
            if (LicensePrefs.getInt(this, "proof", 0) == 0 && !this.proofGiven) {
                this.proofGiven = true;
                AddProfileRequest profileRequest = new AddProfileRequest(this, new ProofResponseListener(this), new ProfileErrorListener());
                registerRequest(profileRequest);
                getRequestQueue().add(profileRequest);
            }
            // Task 25 runs to completion at the end of the first load, after either branch.
            DirectiveTask.runBlocking(new DirectiveTask(25, this.game));
        }
        // Returned on every call, including those that skip the one-time load.
        return new RaceScreen(this, this);
    }

    /**
     * Fills the shared popup fields for a gain: 250 shows as +$250 at (200, 120) at full alpha.
     * showGainPopup is set while showLossPopup is left as it was.
     */
    public final void showMoneyGain(long amount) {
        this.moneyGain = amount;
        this.moneyPopupShown = true;
        this.popupText = "+$" + this.moneyGain;
        this.popupAlpha = 1.0f;
        this.popupX = 200.0f;
        this.popupY = 120.0f;
        this.showGainPopup = true;
    }

    /**
     * Same popup fields as showMoneyGain with a minus sign: 75 shows as -$75, and a negative
     * amount such as -5 shows as -$-5.
     */
    public final void addMoneyLoss(long amount) {
        this.moneyLoss = amount;
        this.moneyPopupShown = true;
        this.popupText = "-$" + this.moneyLoss;
        this.popupAlpha = 1.0f;
        this.popupX = 200.0f;
        this.popupY = 120.0f;
        this.showLossPopup = true;
    }

    /**
     * With eventIndex -1 it starts a new season: it clears stored team and race records, resets
     * the arrays and runs task 23, returning without setting seasonLoaded. Otherwise it loads the
     * saved season. Both paths write into firstTimes, teamNames and the other per-team arrays,
     * which need at least 8 slots; the loading path also needs teamPoints and vehicleStats already
     * allocated. Both paths read this.tractor.
     */
    public final void setupSeason() {
        if (this.eventIndex == -1) {
            this.seasonActive = false;
            LicensePrefs.putInt(this, "season_next_event", 0);
            gearValue = 0;
            this.eventIndex = 0;
            this.availableTracks = 0;
            this.teamPoints = new int[8];
            this.vehicleStats = new int[9];
            this.teamPoints[0] = 0;
            // Eight teams by nine races; race placings are removed once, on the pass for team 0.
            for (int i = 0; i < 8; i++) {
                this.firstTimes[i] = new float[9];
                this.pulloffTimes[i] = new float[9];
                this.teamNoise[i] = new float[9];
                this.rivalIndex[i] = new int[9];
                this.teamNames[i] = "";
                this.teamRank[i] = 0;
                LicensePrefs.removeKey(this, "season_team_points[" + i + "]");
                for (int j = 0; j < 9; j++) {
                    LicensePrefs.removeKey(this, PrefKeys.key("season_team_race_points[", i, "][", j, "]"));
                    if (i == 0) {
                        LicensePrefs.removeKey(this, "season_race_placed[" + j + "]");
                    }
                }
            }
            // A missing best run defaults to 300 on this path, not the 0 used by loadTractor.
            this.tractor.bestDistance = LicensePrefs.getFloat(this, "trt.best_run[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "]", 300.0f);
            this.seasonReset = true;
            this.seasonFinished = false;
            this.seasonAwarded = false;
            DirectiveTask.runBlocking(new DirectiveTask(23, this.game));
            return;
        }
        // Team 0 takes ownTeamName; the other teams default to ---, tug values default to 40 and
        // points to 0.
        for (int i2 = 0; i2 < 8; i2++) {
            if (i2 == 0) {
                this.teamNames[i2] = this.ownTeamName;
            } else {
                this.teamNames[i2] = LicensePrefs.getString2(this, "season_team_name[" + i2 + "]", "---");
            }
            this.teamTugFp[i2] = LicensePrefs.getInt(this, "season_team_tug_fp[" + i2 + "]", 40);
            this.teamPoints[i2] = LicensePrefs.getInt(this, "season_team_points[" + i2 + "]", 0);
            this.firstTimes[i2] = new float[9];
            this.pulloffTimes[i2] = new float[9];
            this.teamNoise[i2] = new float[9];
            this.rivalIndex[i2] = new int[9];
            for (int j2 = 0; j2 < 9; j2++) {
                // Missing times default to 315 and 299. rivalIndex is filled from the race-points
                // keys with -1 when missing, and race placings are read for team 0 only.
                this.firstTimes[i2][j2] = LicensePrefs.getFloat(this, PrefKeys.key("season_team_first[", i2, "][", j2, "]"), 315.0f);
                this.pulloffTimes[i2][j2] = LicensePrefs.getFloat(this, PrefKeys.key("season_team_pulloff[", i2, "][", j2, "]"), 299.0f);
                this.rivalIndex[i2][j2] = LicensePrefs.getInt(this, PrefKeys.key("season_team_race_points[", i2, "][", j2, "]"), -1);
                if (i2 == 0) {
                    this.vehicleStats[j2] = LicensePrefs.getInt(this, "season_race_placed[" + j2 + "]", -1);
                }
            }
        }
        // Only the best time for the current seasonCont and seasonLeague is loaded, defaulting to
        // -1.
        this.tractor.bestTimes[this.seasonCont][this.seasonLeague] = LicensePrefs.getFloat(this, "best[" + this.tractor.seasonIndex + "][" + this.tractor.teamIndex + "][" + this.seasonCont + "][" + this.seasonLeague + "]", -1.0f);
        this.seasonReset = false;
        this.seasonLoaded = true;
    }

    /**
     * The power score is the stored hp (0 if missing), plus 20 each for bore and port at level 1,
     * plus 500 times the summed bonus entries chosen by team index and slot levels. Levels 2, 7
     * and 1, and levels 3, 4 and 5, each index deeper tables, so a level past a table's end throws
     * ArrayIndexOutOfBoundsException. Example: hp 100, bore 1, port 0 and bonuses summing 0.05
     * give 100 + 20 + 25 = 145.
     */
    public final void computePartsHp(Tractor w) {
        w.powerScore = PrefKeys.getFloat(new StringBuilder("hp[").append(w.seasonIndex).append("]["), w.teamIndex, "]", appContext, 0.0f);
        if (w.bore == 1) {
            w.powerScore += 20.0f;
        }
        if (w.port == 1) {
            w.powerScore += 20.0f;
        }
        int idx = w.teamIndex;
        int[] levels = w.mspArray;
        float bonus = 0.0f + SledLayout.slot2Bonus[idx][levels[2]];
        bonus = bonus + SledLayout.slot7Bonus[idx][levels[2]][levels[7]] + SledLayout.slot1Bonus[idx][levels[2]][levels[7]][levels[1]];
        bonus = bonus + SledLayout.slot3Bonus[idx][levels[3]];
        w.powerScore = (bonus + SledLayout.slot4Bonus[idx][levels[3]][levels[4]] + SledLayout.slot5Bonus[idx][levels[3]][levels[4]][levels[5]]) * 500.0f + w.powerScore;
        // Copies this.tractor's score, which is w itself in the call from loadTractor.
        w.horsepower = this.tractor.powerScore;
    }

    /**
     * Grip is 0.8 of the base table value plus 0.6 of each part grip whose flag is set in
     * tractorFlags for this index. A base of 2.0 gives 1.6, and two parts of 0.5 add 0.3 each for
     * 2.2.
     */
    public final float computeGrip(int p_cls, int p_idx) {
        float grip;
        // A base lookup that throws, such as for an index outside the table, makes the whole
        // result 0.
        try {
            grip = Tables.baseGrips[p_cls][p_idx] * 0.8f;
        } catch (Exception e) {
            return 0.0f;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                // An exception partway through stops the scan and returns the grip summed so far,
                // counting only the parts before it.
                try {
                    if (tractorFlags[p_idx][i][j]) {
                        grip += Constants.partGrips[p_cls][i][j] * 0.6f;
                    }
                } catch (Exception e) {
                    return grip;
                }
            }
        }
        return grip;
    }

    /** Starts the live race: NetGame on streamExecutor, ServerConnection on serverExecutor. */
    public final void startLiveRace() {
        // Each call makes two new single-thread executors and hands one task to each, so the
        // stream and the server connection run in parallel.
        this.streamSender = new NetGame(this);
        this.serverConnection = new ServerConnection(this);
        this.streamExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        this.serverExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
        this.streamExecutor.execute(this.streamSender);
        this.serverExecutor.execute(this.serverConnection);
    }

    /** Stops the live race: both send "done" and end their threads. */
    public final void stopLiveRace() {
        // stop and close come before shutdown because ExecutorService.shutdown does not interrupt
        // running tasks; each thread ends only once its task returns from run.
        this.streamSender.stop();
        this.serverConnection.close();
        this.streamExecutor.shutdown();
        this.serverExecutor.shutdown();
    }
}
