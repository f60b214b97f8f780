/*
 * Dispatches numbered UI actions to the owner's GameState, covering banner, interstitial and
 * rewarded ads, toasts, in-app purchases, a team sign-up form and a challenge-invite form. A
 * caller builds one instance with taskType 0 and runs it; run() then posts a copy with taskType 1
 * to the owner's handler, and that copy performs the work on whatever thread the handler serves.
 * Views are created, shown and removed here, while flags such as challengeShown, bannerShown and
 * teamFormOpen live on GameState. Those flags let later actions (608/609/610, 548/547) find the
 * views that earlier actions made.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnenia.tp.main.R;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import app.bridge.Tractor;
import app.race.PeoplePrefs;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs one UI action chosen by actionId against the owner's GameState. taskType 0 only re-posts
 * the work to the owner's handler; any other taskType runs the action on the calling thread. Every
 * action but the empty 544 casts owner.state to GameState, so a different state type throws
 * ClassCastException.
 */
public final class MenuCompetitionListener implements Runnable {
    /**
     * Supplies both the handler used for re-posting and the state that every real action casts to
     * GameState.
     */
    public final Tractor owner;
    /**
     * Selects the case in run(); an id with no matching case does nothing and raises no error.
     */
    public final int actionId;
    /**
     * Only action 565 reads this, passing it unchanged to purchase() as the product id, null
     * included.
     */
    public final String argument;
    /**
     * Zero means "post a copy to the handler"; every other value means "run the action now on this
     * thread".
     */
    public final int taskType;
    /**
     * Stores the four values with no checks, so a null owner fails only when run() dereferences
     * it.
     */
    public MenuCompetitionListener(Tractor owner, int actionId, String argument, int taskType) {
        this.taskType=taskType;
        this.owner = owner;
        this.actionId = actionId;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The two branches never run the same action twice: case 0 schedules and returns, and the
        // scheduled copy carries taskType 1 and so goes straight to the action switch.
        switch (this.taskType){
            case 0:
                // Re-post this action on the owner's handler as a UI task
                try {
                    ((Handler) this.owner.handler).post(new MenuCompetitionListener(this.owner, this.actionId, this.argument, 1));
                } catch (Exception e) {
                    // Catches a null or non-Handler owner.handler (NullPointerException or
                    // ClassCastException); the action is then dropped after this message and is
                    // never retried.
                    System.err.println("Error executing task: " + e.getMessage());
                }
                break;
            default:
                final Tractor g=this.owner;
                // Copies the fields into locals; only the owner and argument copies are read
                // further down.
                int action=this.actionId;final String arguments=this.argument;
                switch (action) {
                    // Until adsReady is set, this starts a MobileAdsStarter on a new thread and
                    // does not show a banner on this call. After that it reloads the existing
                    // banner or asks GameState to load one.
                    case 529:
                        GameState showBanner=(GameState)g.state;

                        if (!showBanner.adsReady) {
                            System.out.println("Starting MobileAds initialization");
                            new Thread(new MobileAdsStarter(showBanner,5)).start();
                        } else {
                            if (showBanner.bannerAd != null) {
                                showBanner.bannerAd.loadAd(showBanner.adRequest);
                                // The container is raised before the banner so the banner ends up
                                // drawn above the container's other siblings.
                                showBanner.container.bringToFront();
                                showBanner.bannerAd.setVisibility(View.VISIBLE);
                                showBanner.bannerAd.bringToFront();
                            } else {
                                showBanner.loadBannerAd();
                                Log.d("TAG", "The banner ad wasn't ready yet.");
                            }
                        }

                        break;

                    case 530: // Hide the banner ad

                        GameState hideAds=(GameState)g.state;

                        if (hideAds.bannerAd != null) {
                            hideAds.bannerAd.setVisibility(View.INVISIBLE);
                            // Resets bannerAlpha to 0 and clears bannerShown alongside the
                            // visibility change, so GameState sees the banner as hidden and not
                            // just invisible.
                            hideAds.bannerAlpha=0;
                            hideAds.bannerShown = false;
                        }else{ // If there is no banner
                            hideAds.loadBannerAd(); // Reload the banner ad
                        }

                        break;

                    // Delegates entirely to GameState.pauseAds(); no guard here.
                    case 534:

                        GameState pauseBanner=(GameState)g.state;

                        pauseBanner.pauseAds();

                        break;

                    case 537:

                        // The message comes from showToast.toastText, so that field must be set
                        // before this action is posted.
                        GameState showToast=(GameState)g.state;

                        try {
                            Context context = showToast.activity;
                            // Without an activity there is no context for the toast, so nothing is
                            // shown and nothing is logged.
                            if (context != null) {
                                // Create and show the Toast
                                Toast toast = Toast.makeText(context, showToast.toastText, Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    // Deliberately empty: the only action that does not touch owner.state.
                    case 544:
                        break;

                    case 545: // Interstitial

                        GameState showInterstitial=(GameState)g.state;

                        try {
                            if (!showInterstitial.adsReady) {
                                System.out.println("Starting MobileAds initialization");
                                new Thread(new MobileAdsStarter(showInterstitial,5)).start();
                            } else {
                                if (showInterstitial.interstitialAd != null) {
                                    showInterstitial.interstitialAd.show(showInterstitial); // Opens the ad
                                    // The full-screen callback is attached after show() is called,
                                    // built with mode 0 around the same GameState.
                                    showInterstitial.interstitialAd.setFullScreenContentCallback(new AdCallback(showInterstitial,0));
                                } else {
                                    showInterstitial.loadInterstitialAd();
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }
                        } catch (NullPointerException ex){
                        } catch (Exception ex){}

                    break;


                    // Buys the fixed product id "buypaintbooth" through GameState.purchase();
                    // billingClient must be non-null, because only isReady() is checked.
                    case 568:
                        GameState bpaintbooth=(GameState)g.state;
                        if (bpaintbooth.billingClient.isReady()) {
                            bpaintbooth.purchase("buypaintbooth");
                        } else {
                            Log.e("GCM", "Billing client is not ready");
                        }
                        break;

                    case 569:
                        // Locks the state first and then the PeoplePrefs class, so any code that
                        // holds both locks must take them in this order. The four preference
                        // writes are queued before the browser is opened, so they stand even if no
                        // activity can handle the intent.
                        GameState openDr=(GameState)g.state;
                        synchronized (openDr) {
                            // Sets phase 2 inside the state lock so other holders of that lock see
                            // the phase change together with the queued preference writes.
                            openDr.phase = 2;
                            synchronized (PeoplePrefs.class) {
                                PeoplePrefs.putBooleanAsync(openDr.activity, "openedDR", true);
                                PeoplePrefs.putBooleanAsync(openDr.activity, "addATMMoney", true);
                                // Queues an ATM money amount of 2500 together with the flag and
                                // reason that go with it.
                                PeoplePrefs.putIntAsync(openDr.activity, "addATMMoneyAmt", 2500);
                                PeoplePrefs.putStringAsync(openDr.activity, "addATMMoneyReason", "bonus ");
                            }
                            try {
                                String url = "https://play.google.com/store/apps/details?id=com.example.dr.main";
                                Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // NEW_TASK lets the store page open as its own task from the
                                // activity context.
                                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                openDr.activity.startActivity(i2);
                            } catch (ActivityNotFoundException anfe) {
                            }
                        }

                        break;

                    case 547: // Hide the team forms
                        // Hides all four sign-up views and returns to mainScreen. An exception
                        // from any view, for example a null one if 548 never ran, skips the
                        // remaining steps, including the screen change.
                        GameState hideForms=(GameState)g.state;
                        try {
                            hideForms.teamNameInput.setVisibility(View.INVISIBLE);
                            hideForms.joinButton.setVisibility(View.INVISIBLE);
                            hideForms.emailInput.setVisibility(View.INVISIBLE);
                            hideForms.codeInput.setVisibility(View.INVISIBLE);
                            hideForms.currentScreen = hideForms.mainScreen;
                        } catch (Exception ex) {}
                    break;

                    // Builds a fresh set of four views on every call and adds them to the
                    // container, and it also clears teamFormOpen. It assumes teamCode, teamName
                    // and teamEmail are non-null, because equals() is called on them.
                    case 548:
                        GameState prepareForms=(GameState)g.state;
                        prepareForms.teamFormOpen=false;
                        prepareForms.teamNameInput = new EditText(prepareForms.activity);
                        prepareForms.emailInput = new EditText(prepareForms.activity);
                        prepareForms.codeInput = new EditText(prepareForms.activity);
                        prepareForms.joinButton = new Button(prepareForms.activity);
                        InputFilter[] filters = new InputFilter[1]; // 1 = number of filters
                        filters[0] = new InputFilter.LengthFilter(9); // max length = 9
                        prepareForms.teamNameInput.setFilters(filters);
                        prepareForms.teamNameInput.setHint("TEAM NAME*");
                        prepareForms.teamNameInput.addTextChangedListener(prepareForms.fieldWatcher);

                        prepareForms.teamNameInput.setTextColor(Color.WHITE);
                        prepareForms.teamNameInput.setHintTextColor(Color.WHITE);
                        prepareForms.teamNameInput.setTextSize(28);
                        prepareForms.teamNameInput.setTypeface(Typeface.createFromAsset(prepareForms.activity.getAssets(), "ROCKEB.TTF"));
                        // Sizes are fractions of the screen. On a 1920x1080 screen each input is
                        // 960x216 with a left margin of 192 and a top margin of 216; email sits at
                        // top 432 and code at top 648, so the three fields stack without overlap.
                        ViewGroup.MarginLayoutParams listLayoutParams = new RelativeLayout.LayoutParams((int)(prepareForms.screenWidth*0.5), (int)(prepareForms.screenHeight*0.2f));
                        listLayoutParams.setMargins((int)(prepareForms.screenWidth*0.1f), (int)(prepareForms.screenHeight*0.2f), 0, 0);
                        prepareForms.teamNameInput.setLayoutParams(listLayoutParams);

                        prepareForms.emailInput.setHint("EMAIL*");
                        prepareForms.emailInput.addTextChangedListener(prepareForms.fieldWatcher);

                        prepareForms.emailInput.setTextColor(Color.WHITE);
                        prepareForms.emailInput.setHintTextColor(Color.WHITE);
                        prepareForms.emailInput.setTextSize(28);
                        prepareForms.emailInput.setTypeface(Typeface.createFromAsset(prepareForms.activity.getAssets(), "ROCKEB.TTF"));

                        ViewGroup.MarginLayoutParams listLayoutParams2 = new RelativeLayout.LayoutParams((int)(prepareForms.screenWidth*0.5), (int)(prepareForms.screenHeight*0.2f));
                        listLayoutParams2.setMargins((int)(prepareForms.screenWidth*0.1f), (int)(prepareForms.screenHeight*0.4f), 0, 0);
                        prepareForms.emailInput.setLayoutParams(listLayoutParams2);

                        prepareForms.codeInput.setHint("CODE (FROM SETTINGS)");
                        prepareForms.codeInput.addTextChangedListener(prepareForms.fieldWatcher);

                        prepareForms.codeInput.setTextColor(Color.WHITE);
                        prepareForms.codeInput.setHintTextColor(Color.WHITE);
                        prepareForms.codeInput.setTextSize(28);
                        prepareForms.codeInput.setTypeface(Typeface.createFromAsset(prepareForms.activity.getAssets(), "ROCKEB.TTF"));

                        ViewGroup.MarginLayoutParams listLayoutParams3 = new RelativeLayout.LayoutParams((int)(prepareForms.screenWidth*0.5), (int)(prepareForms.screenHeight*0.2f));
                        listLayoutParams3.setMargins((int)(prepareForms.screenWidth*0.1f), (int)(prepareForms.screenHeight*0.6f), 0, 0);
                        prepareForms.codeInput.setLayoutParams(listLayoutParams3);


                        // The join button is a square of one fifth of the screen width. On
                        // 1920x1080 it is 384x384, with its left edge at 1344 and its top at 324,
                        // to the right of the inputs.
                        int buttonSize=(int)(prepareForms.screenWidth*0.2);
                        ViewGroup.MarginLayoutParams listLayoutParams4 = new RelativeLayout.LayoutParams(buttonSize, buttonSize );
                        listLayoutParams4.setMargins((int)(prepareForms.screenWidth*0.7f), (int)(prepareForms.screenHeight*0.3f), 0, 0);
                        prepareForms.joinButton.setLayoutParams(listLayoutParams4);
                        prepareForms.joinButton.setTextSize(28);
                        prepareForms.joinButton.setTextColor(Color.WHITE);
                        prepareForms.joinButton.setBackgroundColor(Color.GRAY);
                        prepareForms.joinButton.setTypeface(Typeface.createFromAsset(prepareForms.activity.getAssets(), "ROCKEB.TTF"));

                        // Mode 0 of ButtonClickListener handles the join button; mode 1 is used
                        // for the challenge button.
                        prepareForms.joinButton.setOnClickListener(new ButtonClickListener(prepareForms,0));

                        prepareForms.teamNameInput.setVisibility(View.VISIBLE);
                        prepareForms.emailInput.setVisibility(View.VISIBLE);
                        // A teamCode of "---" hides the code field, although the field is still
                        // created and added to the container.
                        if(prepareForms.teamCode.equals("---")){
                            prepareForms.codeInput.setVisibility(View.INVISIBLE);
                        }else {
                            prepareForms.codeInput.setVisibility(View.VISIBLE);
                        }
                        // The button starts disabled and is enabled here only when a stored team
                        // name ("---" means none) is restored into the field.
                        prepareForms.joinButton.setEnabled(false);
                        prepareForms.joinButton.setVisibility(View.VISIBLE);
                        prepareForms.joinButton.setText("JOIN");
                        if(!prepareForms.teamName.equals("---")) {
                            prepareForms.teamNameInput.setText(prepareForms.teamName);
                            prepareForms.joinButton.setEnabled(true);
                        }
                        // A stored email of "-1" means none, so the email field is left empty.
                        if(!prepareForms.teamEmail.equals("-1")) {
                            prepareForms.emailInput.setText(prepareForms.teamEmail);
                        }

                        // The children are added in this order, so the inputs are drawn above the
                        // button wherever their bounds overlap.
                        prepareForms.container.addView(prepareForms.joinButton);
                        prepareForms.container.addView(prepareForms.teamNameInput);
                        prepareForms.container.addView(prepareForms.emailInput);
                        prepareForms.container.addView(prepareForms.codeInput);

                        break;

                    case 562:
                        // Fixed product id "moneyz"; it logs when billing is not ready.
                        GameState nospends=(GameState)g.state;
                        if (nospends.billingClient.isReady()) {
                            nospends.purchase("moneyz");
                        } else {
                            Log.e("GCM", "Billing client is not ready");
                        }
                        break;
                    case 563:
                        // Fixed product id "noadz"; it behaves the same way as 562.
                        GameState nospend=(GameState)g.state;
                        if (nospend.billingClient.isReady()) {
                            nospend.purchase("noadz");
                        } else {
                            Log.e("GCM", "Billing client is not ready");
                        }
                        break;

                    // Works only when productDetailsMap already holds "getclasses". The response
                    // code is only logged, with no retry or follow-up.
                    case 564:
                        GameState getClasses=(GameState)g.state;
                        if (getClasses.billingClient.isReady()) {

                            // This product skips purchase() and launches the billing flow straight
                            // from productDetailsMap. If the details are not loaded yet, it only
                            // logs. When the client is not ready, nothing is logged.
                            ConcurrentHashMap<String, ProductDetails> productDetailsMap = getClasses.productDetailsMap;
                            try {
                                // containsKey and get are separate calls, so the map must not lose
                                // this key between them; nothing in this method removes entries.
                                if (productDetailsMap != null && productDetailsMap.containsKey("getclasses")) {
                                    ProductDetails productDetails = productDetailsMap.get("getclasses");

                                    // Create the BillingFlowParams
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(Collections.singletonList(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetails)
                                                            .build()))
                                            .build();

                                    // Launch the billing flow
                                    BillingResult result = getClasses.billingClient.launchBillingFlow(getClasses, billingFlowParams);
                                    Log.d("GCM", "Billing Response Code: " + result.getResponseCode());
                                } else {
                                    Log.e("GCM", "Product details not available for " + "getclasses");
                                }
                            }catch(Exception ex){ex.printStackTrace();}

                        }
                        break;
                    case 565:
                        // Generic purchase path: the product id comes from the argument passed to
                        // the constructor.
                        GameState makePurchase = (GameState) g.state;
                        if (makePurchase.billingClient.isReady()) {
                            makePurchase.purchase(arguments);
                        } else {
                            Log.e("GCM", "Billing client is not ready");
                        }
                        break;



                    case 582:

                        // Shows the rewarded ad with a new ServiceCallbacks around this state. If
                        // no ad is loaded yet it only logs, and unlike 545 it does not ask for a
                        // load.
                        GameState showAd=(GameState)g.state;

                        if(showAd.rewardedAd!=null){
                            ServiceCallbacks rewardListener=new ServiceCallbacks(showAd);
                            showAd.rewardedAd.show(showAd, rewardListener);

                        }else {
                            Log.d("GCM", "The rewarded ad wasn't ready yet.");
                        }

                    break;

                    case 576:

                        // Delegates to GameState.showAdSettings() with no checks.
                        GameState adSettings=(GameState)g.state;

                        adSettings.showAdSettings();

                        break;

                    case 592:

                        // Delegates to GameState.setFullVersion() with no checks.
                        GameState setFullVersion=(GameState)g.state;
                        setFullVersion.setFullVersion();
                        break;

                    case 608: // SHOW CHALLENGE

                        GameState showChallenge=(GameState)g.state;
                        System.out.println("SHOW CHALLENGE " + showChallenge.challengeShown);
                        // The challengeShown flag stops a second addView of the same views;
                        // without it, addView on an already-attached child would throw.
                        if (!showChallenge.challengeShown) {
                            // The views are built only on the first show. Later shows re-add the
                            // same objects that 609 removed, so the typed text and button state
                            // carry over.
                            if (showChallenge.challengeInput == null) {
                                showChallenge.challengeInput = new EditText(showChallenge.activity);
                                showChallenge.challengeButton = new Button(showChallenge.activity);
                                InputFilter[] challengeFilters = new InputFilter[1];
                                challengeFilters[0] = new InputFilter.LengthFilter(30); // max length = 30
                                showChallenge.challengeInput.setFilters(challengeFilters);
                                showChallenge.challengeInput.setHint(showChallenge.challengeStatus);
                                showChallenge.challengeInput.addTextChangedListener(showChallenge.challengeWatcher);
                                // The translucent background is applied only on API 26 and above;
                                // older devices keep the default EditText background.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    showChallenge.challengeInput.setBackgroundColor(FormColors.translucentBlack());
                                }
                                showChallenge.challengeInput.setTextColor(Color.WHITE);
                                showChallenge.challengeInput.setTypeface(Typeface.createFromAsset(showChallenge.activity.getAssets(), "ROCKEB.TTF"));
                                showChallenge.challengeInput.setGravity(Gravity.CENTER);
                                showChallenge.challengeInput.setHintTextColor(Color.WHITE);
                                showChallenge.challengeInput.setTextSize(24);

                                // Positions are relative to the game area, centred on the screen
                                ViewGroup.MarginLayoutParams challengeInputParams = new RelativeLayout.LayoutParams((int)(showChallenge.gameWidth*0.44), (int)(showChallenge.gameHeight*0.16f));
                                // Margins place the views inside the game area and then add half
                                // the unused screen on each axis. For a 1920x1080 screen and a
                                // 1600x900 game, the input is 704x144 at left 864+160=1024 and top
                                // 306+90=396; the button below it sits at top 486+90=576.
                                challengeInputParams.setMargins((int)(showChallenge.gameWidth*0.54f + (showChallenge.screenWidth - showChallenge.gameWidth) / 2), (int)(showChallenge.gameHeight*0.34f + (showChallenge.screenHeight - showChallenge.gameHeight) / 2), 0, 0);
                                showChallenge.challengeInput.setLayoutParams(challengeInputParams);

                                ViewGroup.MarginLayoutParams challengeButtonParams = new RelativeLayout.LayoutParams((int)(showChallenge.gameWidth*0.44), (int)(showChallenge.gameHeight*0.16f));
                                challengeButtonParams.setMargins((int)(showChallenge.gameWidth*0.54f + (showChallenge.screenWidth - showChallenge.gameWidth) / 2), (int)(showChallenge.gameHeight*0.54f + (showChallenge.screenHeight - showChallenge.gameHeight) / 2), 0, 0);
                                showChallenge.challengeButton.setLayoutParams(challengeButtonParams);
                                showChallenge.challengeButton.setBackgroundResource(R.drawable.rounded_button);
                                // Tints the rounded-button drawable black after it is set, so the
                                // tint applies to that drawable.
                                showChallenge.challengeButton.getBackground().setTint(Color.BLACK);
                                showChallenge.challengeButton.setTextColor(Color.WHITE);
                                showChallenge.challengeButton.setTextSize(24);
                                showChallenge.challengeButton.setOnClickListener(new ButtonClickListener(showChallenge,1));

                                showChallenge.challengeInput.setVisibility(View.VISIBLE);
                                showChallenge.challengeButton.setVisibility(View.VISIBLE);
                                // The button starts disabled with the text "SEND INVITE"; this
                                // code never enables it here.
                                showChallenge.challengeButton.setEnabled(false);
                                showChallenge.challengeButton.setTypeface(Typeface.createFromAsset(showChallenge.activity.getAssets(), "ROCKEB.TTF"));
                                showChallenge.challengeButton.setText("SEND INVITE");
                                showChallenge.container.addView(showChallenge.challengeButton);
                                showChallenge.container.addView(showChallenge.challengeInput);
                            } else {
                                showChallenge.container.addView(showChallenge.challengeButton);
                                showChallenge.container.addView(showChallenge.challengeInput);
                            }
                            showChallenge.challengeShown = true;
                        }

                    break;
                    case 609: // HIDE CHALLENGE

                        GameState hideChallenge=(GameState)g.state;
                        // Removes the views but keeps the references, so 608 can re-add them.
                        // challengeShown is cleared even when removal throws, so the next 608 will
                        // try to add the views again.
                        if (hideChallenge.challengeShown) {
                            try {
                                System.out.println("DO HIDE CHALLENGE");
                                hideChallenge.container.removeView(hideChallenge.challengeInput);
                                hideChallenge.container.removeView(hideChallenge.challengeButton);
                            } catch (Exception ex) {
                                System.out.println("HIDE CHALLENGE FAILED");
                            }
                            hideChallenge.challengeShown = false;
                        }

                    break;
                    case 610: // SET CHALLENGE

                        // Resets the input after a challenge update: it clears the text and copies
                        // challengeStatus into the hint and challengeColor into the text colour.
                        // If 608 has never run, challengeInput is null and the failure is only
                        // printed.
                        GameState setChallenge=(GameState)g.state;

                        try {
                            System.out.println("DO SET CHALLENGE");
                            setChallenge.challengeInput.setText("");
                            setChallenge.challengeInput.setHint(setChallenge.challengeStatus);
                            setChallenge.challengeInput.setTextColor(setChallenge.challengeColor);
                        } catch (Exception ex) {
                            System.out.println("SET CHALLENGE FAILED");
                        }


                    break;
                }
            // Ends the default branch; the taskType 0 branch has its own break above.
            break;
        }
    }
}
