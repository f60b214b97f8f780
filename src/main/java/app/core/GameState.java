/*
 * An abstract Android Activity that is also the GL renderer for the game, keeping much of the
 * game's state in public fields that screens and callback objects read and write directly.
 * onCreate sizes a 5:3 game area, reads the stored handle and email, and builds the GL view,
 * input, event bus and helper objects. On the first GL surface, onSurfaceCreated loads assets and
 * asks the subclass for the starting screen before billing and messaging begin. Every frame then
 * measures the elapsed nanoseconds and drives update and present on currentScreen. Ads, network
 * requests and purchases start here, but their answers arrive in callback objects that hold this
 * instance, and handlePurchase turns a store purchase into flags, preference writes or money.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnenia.tp.main.TractorGame;

import app.race.Assets;
import app.race.LicensePrefs;
import app.race.PeoplePrefs;
import app.race.RaceScreen;
import app.race.Track;
import app.race.Tractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's Activity and GL renderer. onCreate builds the view tree, the input, the audio object
 * and the event bus; the GL thread loads the assets, takes the screen from loadGameState() once,
 * then starts billing and asks for the FCM token, and updates and presents the screen every frame.
 */
public abstract class GameState extends Activity implements GLSurfaceView.Renderer {
    /**
     * The banner, interstitial and rewarded loads below all pass this same unit id.
     */
    public static final String BANNER_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    // framework
    public Activity activity;
    public Context appContext;
    public RelativeLayout container;
    public GLSurfaceView glView;
    public engine.Tractor engine;
    public TouchInput touchInput;
    public PhysicsBody physicsBody;
    public app.bridge.Tractor eventBus;
    public Handler handler;
    public TractorGame game;
    public RaceScreen mainScreen;
    public RaceScreen currentScreen;
    public long lastFrameTime;
    /** Set while the activity is finishing, so Assets stops loading. */
    public boolean aborted;
    public int screenWidth;
    public int screenHeight;
    public int gameWidth;
    public int gameHeight;
    /**
     * A single worker thread, so tasks submitted here run one after another in submission order.
     */
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Stays null until getRequestQueue first runs, which is why onDestroy checks it before
     * stopping.
     */
    public RequestQueue requestQueue;
    public final Random random = new Random();

    // player and sign-up
    public String userId = "-1";
    public String handle = "---";
    public String email = "-1";
    public String adId = "";
    public String referrer = "-1";
    public String teamName = "---";
    public String teamEmail = "-1";
    public String teamCode = "---";
    public final String[] handles = new String[1];
    public final String[] blockedWords = {"damn", "hell", "crap", "suck"};
    public boolean submitted;
    public boolean handleSaved;
    public boolean formVisible;
    public boolean teamFormOpen;
    public EditText teamNameInput;
    public EditText emailInput;
    public EditText codeInput;
    public Button joinButton;
    public FieldWatcher fieldWatcher;
    public FieldWatcher challengeWatcher;
    public EditText challengeInput;
    public Button challengeButton;
    public boolean challengeShown;
    public String targetHandle = "";
    public String challengeStatus = "HANDLE OR EMAIL";
    public int challengeColor = Color.WHITE;
    public float challengeTimer;
    public String toastText = "";
    public int phase;

    // ads
    public boolean adsReady;
    public AdView bannerAd;
    public AdRequest adRequest;
    public boolean bannerShown;
    public float bannerAlpha;
    public InterstitialAd interstitialAd;
    /**
     * Built once in onCreate and reused, so every interstitial load posts the same Runnable.
     */
    public DelayedTask timeoutTask;
    public RewardedAd rewardedAd;
    public boolean rewardedLoaded;
    public boolean rewardEarned;
    public int rewardAmount;
    public String statusText = "";

    // billing
    public BillingClient billingClient;
    public PurchaseListener purchaseListener;
    public final List<String> skus = Arrays.asList("noadz", "moneyz", "getclasses", "buypaintbooth");
    /**
     * skuIndexes and skuPrices each have four entries, one for each position in skus.
     */
    public final int[] skuIndexes = {0, 1, 2, 3};
    public final String[] skuPrices = new String[4];
    public List<ProductDetails> productDetailsList;
    /**
     * A concurrent map, so it can be filled and read from different threads without extra locking.
     */
    public final ConcurrentHashMap<String, ProductDetails> productDetailsMap = new ConcurrentHashMap<>();
    public String formattedNoAdsPrice = "";

    // vehicles and garage
    public Tractor tractor;
    public Tractor wheel;
    public Tractor rival;
    public boolean tractorLoaded;
    public int loadedIndex;
    public final ArrayList<Float> dynoList = new ArrayList<>();
    public final boolean[][][] tractorFlags = new boolean[3][3][5];
    public float tractorCenterX;
    public int dirtTotal;
    public int smokeTotal;
    public boolean canPull;
    public boolean inputLocked;
    public boolean charging;
    public float chargeLevel;
    public boolean noAds;
    public boolean storeAccess;
    public boolean paintboothUnlocked;
    public final boolean[] unlocks = new boolean[21];

    // money, farm and stats
    /** A new player starts with the same 25000 that a missing money backup gives. */
    public long moneyValue = 25000L;
    public long backupMoney;
    public boolean backupRunning;
    public int backupFlag;
    public boolean hasAtmMoney;
    public int atmMoneyAmt;
    public String atmReason = "";
    public final boolean[] farmBuilt = new boolean[8];
    public float farmMultA;
    public float farmMultB;
    public float farmMultC;
    public boolean oobEnabled;
    public float oobFactor;
    public long elapsedSeconds;
    public boolean prefsLoaded;
    public boolean fpsOn;
    public int mashSlide;
    public boolean firstPracticeDone;
    public boolean isFirstMessage;
    public int tickets;
    public boolean giveTicket;
    public boolean tutorialOn;
    public int lessonsCompleted;
    public int spl;
    public boolean isLame;
    public boolean cricketsOn;
    public int myRanking = -1;
    public int rankDelta;
    public String rankLabel = "";
    public int langIndex;
    public boolean langGlobal;
    public boolean didAPull;
    public boolean didATarget;
    public boolean didATug;
    public boolean clickedDr;
    public boolean clickedMb;
    public int pS;
    public long totalDistance;
    public int total300s;
    public int threeHundredStreak;
    public int highestThreeHundredStreak;
    public int longestPull;
    public int topWindowHeight;
    public int rN;
    public int soundInstance;
    public boolean markedSeen;
    public int gearValue;

    // season
    public int season = 1;
    public int seasonCont;
    public int seasonLeague;
    public int seasonSlot;
    public int highestSeasonCont;
    public int highestSeasonLeague;
    public int eventIndex = -1;
    public int availableTracks;
    public int qualifyingStep = 5;
    public int qualifyingTime;
    public boolean seasonStarted;
    public boolean seasonActive;
    public boolean seasonLoaded;
    public boolean seasonReset;
    public boolean seasonFinished;
    public boolean seasonAwarded;
    public int seasonWins;
    public float seasonStartPhase;
    public boolean rewardAnimating;
    public boolean showScorePopup;
    public int popupCount;
    public final Vector2 drawCoords = new Vector2();
    public final Vector2 pullText = new Vector2();
    public final Vector2 buildingPos = new Vector2();
    public final int[][] seasonFinalResults = new int[3][3];
    /**
     * These 8 and 9 match the per-team and per-race array sizes below, which are written as
     * literals, so changing one means changing the other.
     */
    public final int maxTeams = 8;
    public final int maxRaces = 9;
    public String ownTeamName = "---";
    public final String[] teamNames = {"", "", "", "", "", "", "", ""};
    public final String[] teamIds = {"-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"};
    public final int[] teamRank = new int[8];
    public final int[] teamTugFp = new int[8];
    public int[] teamPoints = new int[8];
    public int[] vehicleStats = new int[9];
    public final float[][] firstTimes = new float[8][9];
    public final float[][] pulloffTimes = new float[8][9];
    public final float[][] teamNoise = new float[8][9];
    public final int[][] rivalIndex = new int[8][9];
    public final int[][][] layoutTable = new int[3][3][9];
    public final float[][][] bonusTable = new float[3][3][9];
    /**
     * Here the race index comes first, while layoutTable, bonusTable and the tier tables keep it
     * last.
     */
    public final int[][][] entryFees = new int[9][3][3];
    public final int[][][] entryPayouts = new int[9][3][3];
    public final int[][][] tierFees = new int[3][3][9];
    public final int[][][] tierPayouts = new int[3][3][9];
    public final String[] rankSlots = {"-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"};
    public int defaultRank;
    public boolean lastTeamLoaded;
    public float loadProgress;
    public int firstFreeSlot;
    public int startTeam;
    public float bonusTimer;
    public float uiDelay;
    public boolean menuDirty;
    public boolean saveNeeded;
    public int ticketCount;
    public int seasonPoints;
    public int gridRow;
    public int gridCol;
    public int rIndex;
    public TeamListener[] rankListeners;
    public TeamListener[] rankErrors;
    public TeamListener[] rankRequests;
    public PhysicsBody[][] physicsGrid;
    public PhysicsBody[][] physicsGrid2;
    public boolean[][] gridA, gridB, gridC, gridD, gridE, gridF;
    public float[][] floatA, floatB, floatC, floatD, floatE, floatF;

    // versus and player list
    public int opponentCount;
    public int playerScore;
    public final String[] playerNames = new String[10];
    public final int[] playerSeason = new int[10];
    public final int[] playerTeam = new int[10];
    public final int[] playerStatus = new int[10];

    // live race
    /** Values NetGame streams to the other player. */
    public Track track = new Track();
    public float forward;
    public boolean active;
    public boolean truckWheelAngle;
    public boolean trCount;
    public float carF1;
    public boolean tutorial;
    public int gameIndex;
    public int cashFlag;
    public float distToRim;
    public float teleString;
    /** The other player's last stream packet, split on "<~>", and the values DatagramReceiveTask reads from it. */
    public String[] rivalNames = new String[0];
    public int stateCounter;
    public float cycleLength;
    public int lapCount;
    public boolean practiceMode;
    public boolean showHud;
    public boolean replayMode;
    public boolean ghostOn;
    public int rankBonus;
    public int pointCount;
    public float playerTime;
    public float trackDistance;
    public float bestTime;
    public float targetTime;
    public float splitTime;
    public float ghostTime;
    public float ghostSplit;
    public boolean introShown;
    public float lastPlayerTime;
    /** Seconds left before the live race gives up; each stream packet restores 10. */
    public float timeoutSeconds = 10.0F;

    /**
     * Called once, on the GL thread, when the first surface is created; the screen it returns
     * becomes both mainScreen and currentScreen. Saved values must be restored by the time it
     * returns, because billing starts right after.
     */
    public abstract RaceScreen loadGameState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.appContext = getApplicationContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // The game area keeps 5:3 inside the screen.
        this.gameWidth = Math.min(this.screenWidth, this.screenHeight * 5 / 3);
        // Example: a 2400x1080 screen gives min(2400, 1080*5/3 = 1800) = 1800 wide and 1800*3/5 =
        // 1080 high. A 1080x2400 portrait screen gives 1080 wide and 648 high.
        this.gameHeight = this.gameWidth * 3 / 5;
        // The same stored "handle" and "email" values seed both the team fields and the player
        // fields.
        this.teamName = PeoplePrefs.getString3(this, "handle", "---");
        this.teamEmail = PeoplePrefs.getString3(this, "email", "-1");
        this.handle = this.teamName;
        this.email = this.teamEmail;
        // Bound to the main looper, so anything posted through it, such as the ad timeout, runs on
        // the UI thread rather than the GL thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.eventBus = new app.bridge.Tractor(this, this.handler);
        this.engine = new engine.Tractor(this, 0);
        this.glView = new GLSurfaceView(this);
        // GLSurfaceView needs its renderer set before the view is attached to a window, so this
        // comes before addView and setContentView.
        this.glView.setRenderer(this);
        this.touchInput = new TouchInput(this.glView);
        this.container = new RelativeLayout(this);
        this.container.addView(this.glView);
        setContentView(this.container);
        // This object is what getSounds returns.
        this.physicsBody = new PhysicsBody(getAssets());
        this.fieldWatcher = new FieldWatcher(this, 0);
        this.challengeWatcher = new FieldWatcher(this, 1);
        this.timeoutTask = new DelayedTask(this, 1);
        this.adRequest = new AdRequest.Builder().build();
        // Only the listener is made here; the billing client is started later from
        // onSurfaceCreated.
        this.purchaseListener = new PurchaseListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue only if one was ever created, so a session that made no request does not
        // build one just to stop it.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // True only when the pause comes from finishing. Any later ordinary pause sets it back to
        // false, so asset loading continues when the user merely switches apps.
        this.aborted = isFinishing();
        super.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This method runs again whenever the surface is recreated, so the engine always gets the
        // current GL handle and assets are reloaded into the new context. The mainScreen check
        // keeps the screen and the one-time setup from repeating.
        this.engine.gl = gl;
        Assets.loadAssets(getAssets(), this);
        if (this.mainScreen == null) {
            this.mainScreen = loadGameState();
            this.currentScreen = this.mainScreen;
            // Billing and the token wait for loadGameState: a restored money purchase adds to the
            // saved money, and the token is registered under the stored player id.
            new DelayedTask(this, 0).run();
            // The FCM token arrives in ServiceCallbacks.onComplete, which registers a changed one.
            FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ServiceCallbacks(this));
        }
        // Reset after loading so the first frame's delta does not include the time spent loading
        // assets.
        this.lastFrameTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, not just the 5:3 gameWidth by gameHeight area.
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        // Nanoseconds become float seconds. For example, 16,666,667 ns gives about 0.0167 s.
        float deltaTime = (now - this.lastFrameTime) / 1.0E9f;
        this.lastFrameTime = now;
        // Update runs before present, so each frame draws the state it has just advanced.
        // currentScreen is always set in onSurfaceCreated before the first frame.
        this.currentScreen.update(deltaTime);
        this.currentScreen.present(deltaTime);
    }

    public final PhysicsBody getSounds() {
        return this.physicsBody;
    }

    /** The game's one Volley queue, started on first use and stopped with the activity. */
    public final synchronized RequestQueue getRequestQueue() {
        // The method is synchronized, so callers racing on first use still end up sharing one
        // queue.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    /** Gives the request the 30-second ServiceCallbacks retry policy. */
    public final void registerRequest(Request<?> request) {
        request.setRetryPolicy(new ServiceCallbacks(this));
    }

    public final void registerToken(String token) {
        // Errors go to SilentErrorListener, while a successful reply reaches
        // TokenResponseListener, which is given the same token.
        TokenRequest request = new TokenRequest(this, token, new TokenResponseListener(this, token), new SilentErrorListener());
        // The retry policy is set before the request is enqueued, so it applies from the first
        // attempt.
        registerRequest(request);
        getRequestQueue().add(request);
    }

    public final void loadBannerAd() {
        // Each call makes a new AdView and adds it to the container after the GL view, so the
        // banner is drawn over the game.
        this.bannerAd = new AdView(this);
        this.bannerAd.setAdSize(AdSize.BANNER);
        // Size and unit id are set before loadAd, as AdView requires.
        this.bannerAd.setAdUnitId(BANNER_UNIT);
        this.bannerAd.setAdListener(new BannerAdListener(this));
        this.container.addView(this.bannerAd);
        this.bannerAd.loadAd(this.adRequest);
    }

    /**
     * After ten seconds without an answer the timeout task clears interstitialAd; a load that
     * answers later still sets it.
     */
    public final void loadInterstitialAd() {
        // The timeout is posted before the load starts, so the ten seconds count from the request.
        this.handler.postDelayed(this.timeoutTask, 10000L);
        InterstitialAd.load(this, BANNER_UNIT, this.adRequest, new InterstitialLoadCallback(this));
    }

    public final void loadRewardedAd() {
        // Unlike the interstitial, no timeout is posted; the result arrives only through
        // RewardedLoadCallback.
        RewardedAd.load(this, BANNER_UNIT, this.adRequest, new RewardedLoadCallback(this));
    }

    public final void pauseAds() {
        // Only the banner is paused, and nothing happens before loadBannerAd has created one.
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }
    }

    public final void showAdSettings() {
        try {
            // Opens the system ad-privacy settings by intent action. On a device with no handler,
            // the exception is only printed.
            startActivity(new Intent("com.google.android.gms.settings.ADS_PRIVACY"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void purchase(String sku) {
        // PurchaseFlowTask builds the flow parameters for this sku. A null result shows no
        // purchase screen. billingClient must already be set by the billing start-up.
        BillingFlowParams params = new PurchaseFlowTask(this, sku).call();
        if (params != null) {
            this.billingClient.launchBillingFlow(this, params);
        }
    }

    /** Grants only what the store reports as owned. */
    public final void setFullVersion() {
        // Only one-time INAPP products are queried, not subscriptions, and the owned list is
        // delivered to ServiceCallbacks.
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new ServiceCallbacks(this));
    }

    /**
     * Grants a purchased product and writes what loadGameState reads back: "noads", "storeAccess",
     * the license "paintbooth" code, or money. Money is consumed so it can be bought again; the
     * others are acknowledged once.
     */
    public static void handlePurchase(GameState gameState, Purchase purchase) {
        // Pending or unspecified purchases return here without any grant and without
        // acknowledgement.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        for (String product : purchase.getProducts()) {
            if ("noadz".equals(product)) {
                gameState.noAds = true;
                PeoplePrefs.putBooleanAsync(gameState, "noads", true);
            } else if ("getclasses".equals(product)) {
                gameState.storeAccess = true;
                PeoplePrefs.putBooleanAsync(gameState, "storeAccess", true);
            } else if ("buypaintbooth".equals(product)) {
                gameState.paintboothUnlocked = true;
                LicensePrefs.putInt(gameState, "paintbooth", 10101975);
            } else if ("moneyz".equals(product)) {
                // Example: a balance of 25000 becomes 125000, which is written through
                // LicensePrefs.
                gameState.moneyValue += 100000L;
                LicensePrefs.putLong(gameState, gameState.moneyValue);
                gameState.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ServiceCallbacks(gameState));
                // Returning here skips the acknowledge step, because consuming also settles the
                // purchase. Any products listed after "moneyz" in the same purchase are not
                // examined.
                return;
            }
        }
        // A purchase the store already marks as acknowledged is not sent again. The empty callback
        // means the acknowledge result is ignored.
        if (!purchase.isAcknowledged()) {
            gameState.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> { });
        }
    }
}
