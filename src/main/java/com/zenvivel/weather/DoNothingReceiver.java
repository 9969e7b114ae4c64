/*
 * Receives broadcasts and takes no action on any of them.
 */
package com.zenvivel.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DoNothingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intentionally ignores every broadcast.
    }
}
