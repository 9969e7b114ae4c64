// Stand-in for the Firebase Analytics SDK, which no registry here serves: the app's events are
// only written to Logcat under the tag "FirebaseAnalytics", nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        // Any event name is logged here, while the real SDK drops names that break its naming
        // rules.
        Log.i("FirebaseAnalytics", text.toString());
    }
}
