// Stand-in for Firebase Analytics, which sends events to a remote service. This only keeps and
// logs each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    /** Every event logged so far, oldest first, as its name and parameters. */
    public static final List<String> loggedEvents = new ArrayList<>();

    /**
     * New object each call, unlike Firebase's singleton.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        loggedEvents.add(event);
        Log.i("FirebaseAnalytics", "logEvent " + event);
    }
}
