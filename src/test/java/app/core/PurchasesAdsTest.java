/*
 * Drives a TractorGame activity under Robolectric through its event bus to check billing and ads.
 * start() builds the activity, hands it a GL surface and idles the main looper so the billing
 * setup and its queries are answered. post() sends action codes with one argument and then idles,
 * so every assertion sees what the handlers left behind. Purchases are recorded on, or cleared
 * from, BillingClient's test hooks. Ad tests first call startAds, which waits for the background
 * MobileAds start to deliver a rewarded ad.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.talnenia.tp.main.TractorGame;

import app.race.LicensePrefs;
import app.race.PeoplePrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.gl.GlStandIn;

/** Purchases behind the unpaid billing stand-in, and ads, through the event bus. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesAdsTest {
    /**
     * Runs both before and after every test. The recorded purchases and MobileAds.loadDelayMillis
     * are static, so a test that changes them would otherwise carry them into the next one.
     */
    @Before
    @After
    public void reset() {
        BillingClient.clearPurchasesForTest();
        MobileAds.loadDelayMillis = 0;
    }

    /** Billing starts once the GL surface has loaded the game; idling answers its setup and two queries. */
    static TractorGame start() {
        TractorGame game = Robolectric.buildActivity(TractorGame.class).setup().get();
        game.onSurfaceCreated(GlStandIn.create(new ArrayList<>()), null);
        // Runs the callbacks that setup and the surface queued on the main looper, so prices,
        // details and owned purchases are cached before start returns.
        idle();
        return game;
    }

    static void idle() {
        // idle() runs only tasks that are already due. Delayed work, such as the interstitial
        // timeout, needs idleFor with a duration instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts the actions in the given order, all with the same argument, and idles the looper only
     * once after the whole batch.
     */
    static void post(TractorGame game, String argument, int... actions) {
        for (int action : actions) {
            game.eventBus.post(action, argument);
        }
        idle();
    }

    static boolean logged(String tag, String message) {
        // Matches whole messages exactly. ShadowLog keeps every log of the current test, so an
        // earlier message also counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    /** 529 on a game whose ads are not started: MobileAds starts on its own thread, then the first rewarded ad loads. */
    static void startAds(TractorGame game) throws Exception {
        post(game, null, 529);
        // Polls at most 200 times with a 10 ms sleep, about 2 s in all. Each pass idles the looper
        // so the load callback can run, and the loop leaves as soon as rewardedAd is set.
        for (int i = 0; i < 200 && game.rewardedAd == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(game.adsReady);
        assertNotNull(game.rewardedAd);
    }

    @Test
    public void billingSetupCachesPricesAndRecordedPurchasesGrantAndPersist() throws Exception {
        TractorGame game = start();
        // The money is captured first, so the later checks compare against whatever the saved
        // state already held rather than a fixed total.
        long money = game.moneyValue;
        // Every sku received details. Comparing with a set also shows that no detail was cached
        // for a product outside skus.
        assertEquals(new HashSet<>(game.skus), game.productDetailsMap.keySet());
        // Prices are kept in sku order. Index 0 is the no-ads product, whose price also fills
        // formattedNoAdsPrice.
        assertArrayEquals(new String[]{"$1.99", "$0.99", "$2.99", "$0.99"}, game.skuPrices);
        assertEquals("$1.99", game.formattedNoAdsPrice);
        // Unpaid: each flow starts and is cancelled, nothing unlocks.
        post(game, "buypaintbooth", 562, 563, 564, 565, 568);
        assertFalse(game.noAds || game.storeAccess || game.paintboothUnlocked);
        // A cancelled flow must not touch money either.
        assertEquals(money, game.moneyValue);
        for (String sku : game.skus) {
            // Marks every sku as paid, so the next batch finds each one owned.
            BillingClient.recordPurchaseForTest(sku);
        }
        post(game, "buypaintbooth", 562, 563, 564, 565);
        assertTrue(game.noAds && game.storeAccess && game.paintboothUnlocked);
        // Although every sku is owned, the money product adds exactly 100000 once.
        assertEquals(money + 100000L, game.moneyValue);
        // Waits for an empty task on each store's executor so the queued writes are done before a
        // fresh game reads them.
        PeoplePrefs.executor.submit(() -> { }).get();
        LicensePrefs.executor.submit(() -> { }).get();
        // Purchases are cleared before the second start. The unlocks and money seen afterwards
        // must therefore come from the saved stores, not from billing.
        BillingClient.clearPurchasesForTest();
        TractorGame fresh = start();
        assertTrue(fresh.noAds && fresh.storeAccess && fresh.paintboothUnlocked);
        assertEquals(money + 100000L, fresh.moneyValue);
    }

    /** A money purchase still owned at start adds to the saved money. */
    @Test
    public void restoredMoneyPurchaseAddsToSavedMoney() throws Exception {
        // Saves money 58250 before the game exists. The owned moneyz then adds 100000, giving
        // 158250.
        LicensePrefs.putLong(RuntimeEnvironment.getApplication(), 58250L);
        BillingClient.recordPurchaseForTest("moneyz");
        TractorGame game = start();
        assertEquals(158250L, game.moneyValue);
        LicensePrefs.executor.submit(() -> { }).get();
        // The value stored under key "license" decrypts to the new sum, so the restored purchase
        // was written back and not only held in memory.
        assertEquals("158250", LicensePrefs.decrypt(game, game.getSharedPreferences("license", 0).getString("license", null)));
    }

    /** With no cached details (or for an unknown product) no flow starts, even for a paid product: the action only logs. */
    @Test
    public void purchaseWithoutDetailsOnlyLogs() {
        TractorGame game = start();
        // Both products are owned, but their details are removed. This shows the missing-details
        // check stops the flow before ownership is ever considered.
        BillingClient.recordPurchaseForTest("noadz");
        BillingClient.recordPurchaseForTest("getclasses");
        game.productDetailsMap.clear();
        post(game, null, 563, 564);
        // 565 takes the product from its argument. An unknown name is logged as an invalid index
        // and starts nothing.
        post(game, "bogus", 565);
        assertFalse(game.noAds || game.storeAccess);
        assertTrue(logged("GCM", "Product details not available for noadz"));
        assertTrue(logged("GCM", "Product details not available for getclasses"));
        assertTrue(logged("GCM", "Invalid SKU index: bogus"));
    }

    /** Setup and 592 grant only owned purchases; money is consumed, so a second 592 pays nothing again. */
    @Test
    public void ownedPurchasesOnlyAndMoneyConsumed() {
        // Recorded before start, so the setup query alone grants store access.
        BillingClient.recordPurchaseForTest("getclasses");
        TractorGame game = start();
        long money = game.moneyValue;
        assertTrue(game.storeAccess);
        // With only getclasses owned, 592 grants nothing new.
        post(game, null, 592);
        assertFalse(game.noAds);
        assertEquals(money, game.moneyValue);
        BillingClient.recordPurchaseForTest("noadz");
        BillingClient.recordPurchaseForTest("moneyz");
        // The newly recorded noadz and moneyz are picked up by 592 without a restart.
        post(game, null, 592);
        assertTrue(game.noAds);
        assertEquals(money + 100000L, game.moneyValue);
        // moneyz was consumed by the previous 592, so this one leaves the money unchanged.
        post(game, null, 592);
        assertEquals(money + 100000L, game.moneyValue);
    }

    @Test
    public void adsBannerInterstitialRewardedAndSettings() throws Exception {
        TractorGame game = start();
        startAds(game);
        // Starting the ads does not create a banner; the second 529 does.
        assertNull(game.bannerAd);
        post(game, null, 529);
        // The banner is attached to game.container and made visible.
        assertSame(game.container, game.bannerAd.getParent());
        assertTrue(game.bannerShown);
        assertEquals(View.VISIBLE, game.bannerAd.getVisibility());
        // 530 hides the banner with INVISIBLE, so it stays in the layout and keeps its parent.
        post(game, null, 530);
        assertFalse(game.bannerShown);
        assertEquals(View.INVISIBLE, game.bannerAd.getVisibility());
        // The first 545 only loads an interstitial. The second one shows it and loads a
        // replacement, hence a different object afterwards.
        post(game, null, 545);
        InterstitialAd first = game.interstitialAd;
        assertNotNull(first);
        post(game, null, 545);
        assertTrue(logged("AdStatus", "Interstitial Ad Shown"));
        assertNotNull(game.interstitialAd);
        assertNotSame(first, game.interstitialAd);
        RewardedAd rewarded = game.rewardedAd;
        // Showing the rewarded ad records the reward (amount 10) and loads a replacement ad.
        post(game, null, 582);
        assertTrue(game.rewardEarned);
        assertEquals(10, game.rewardAmount);
        assertNotNull(game.rewardedAd);
        assertNotSame(rewarded, game.rewardedAd);
        // 576 launches an activity whose intent action is the ads privacy settings.
        post(game, null, 576);
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", shadowOf(game).getNextStartedActivity().getAction());
    }

    /** An interstitial that loads in time outlives the 10 s timeout; a slower load is dropped at 10 s. 582 without an ad only logs. */
    @Test
    public void interstitialTimeoutAndRewardNotReady() throws Exception {
        TractorGame game = start();
        // Before startAds there is no rewarded ad, so 582 only logs and grants nothing.
        post(game, null, 582);
        assertFalse(game.rewardEarned);
        assertTrue(logged("GCM", "The rewarded ad wasn't ready yet."));
        startAds(game);
        post(game, null, 545);
        InterstitialAd loaded = game.interstitialAd;
        // 11 s of looper time passes the 10 s timeout. An ad that had already loaded is kept, and
        // no timeout is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertSame(loaded, game.interstitialAd);
        assertFalse(logged("AdMob", "Ad load timed out"));
        // A 20000 ms load delay is longer than the 10 s timeout, so idling for 10 s fires the
        // timeout and clears interstitialAd.
        MobileAds.loadDelayMillis = 20000;
        post(game, null, 545);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(logged("AdMob", "Ad load timed out"));
        assertNull(game.interstitialAd);
    }
}
