/*
 * Handles incoming push messages by writing flags to PeoplePrefs asynchronously, choosing which
 * flags from the message's money value and whether the app process is in the foreground. onCreate
 * and onDestroy attach and detach this service as a process lifecycle observer, whose start and
 * stop events keep inForeground current for onMessageReceived. A refreshed token is only logged.
 */
package com.talnenia.tp.gcm;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.race.PeoplePrefs;

import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService implements LifecycleObserver {
    /**
     * Starts false, so messages handled before an ON_START event take the background path.
     */
    public boolean inForeground;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The process-wide lifecycle makes the whole app, not this service, decide foreground
        // state; onDestroy removes the observer again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForegroundStart() {
        inForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onForegroundStop() {
        inForeground = false;
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        System.out.println("onMessageReceived received message");
        Log.d("MyGcmListenerService", "From: " + message.getFrom() + " size = " + message.getData().toString());
        Map<String, String> data = message.getData();
        if (message.getData().size() > 0) {
            Log.d("MyGcmListenerService", "Message data payload: " + message.getData());
            // A missing or non-numeric money value makes parseInt throw, which is caught, leaving
            // 0; so money 50 grants 50 while money abc is handled as a plain message.
            int money = 0;
            try {
                money = Integer.parseInt(data.get("money"));
            } catch (Exception e) {

            }
            try {
                // Money messages store addMoney 1 and the amount in both states; only plain
                // messages differ, recording notification_time in the background and
                // players_available in the foreground.
                if (!inForeground) {
                    if (money != 0) {
                        PeoplePrefs.putIntAsync(getApplicationContext(), "addMoney", 1);
                        PeoplePrefs.putIntAsync(getApplicationContext(), "addMoneyAmt", money);
                    } else {
                        PeoplePrefs.putLongAsync(getApplicationContext(), "notification_time", System.currentTimeMillis());
                        System.out.println("onMessageReceived sent notification ");
                    }
                } else {
                    System.out.println("onMessageReceived sending broadcast");
                    if (money != 0) {
                        PeoplePrefs.putIntAsync(getApplicationContext(), "addMoney", 1);
                        PeoplePrefs.putIntAsync(getApplicationContext(), "addMoneyAmt", money);
                    } else {
                        PeoplePrefs.putBooleanAsync(getApplicationContext(), "players_available", true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("onMessageReceived error");
            }
        }
        // Checked separately from the data payload, so a message with both runs both branches, and
        // a notification part always sets players_available.
        if (message.getNotification() != null) {
            Log.d("MyGcmListenerService", "Message Notification Body: " + message.getNotification().getBody());
            PeoplePrefs.putBooleanAsync(getApplicationContext(), "players_available", true);
        }
    }

    @Override
    public final void onNewToken(String refreshedToken) {
        Log.d("MyGcmListenerService", "Refreshed token: " + refreshedToken);
    }
}
