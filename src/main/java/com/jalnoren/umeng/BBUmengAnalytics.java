/*
 * Sends each event id to Umeng's game agent with the application context, through one lazily
 * created instance; App.onCreate must have run first.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.umeng.analytics.game.UMGameAgent;

/** Sends the app's analytics events to Umeng. */
public class BBUmengAnalytics {
    private static BBUmengAnalytics instance;

    public static synchronized BBUmengAnalytics get() {
        if (instance == null) {
            instance = new BBUmengAnalytics();
        }
        return instance;
    }

    public void sendEvent(String eventId) {
        UMGameAgent.onEvent(App.get(), eventId);
    }
}
