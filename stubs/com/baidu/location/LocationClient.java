// Stand-in for the Baidu location SDK's client (a device SDK that no registry here serves).
// start() takes the last known fix of Android's GPS provider, else of its network provider, and
// delivers it on the main thread as locType 61 (GPS) or 161 (network); without a fix it delivers
// locType 62, which the app treats as a failure. stop() drops a delivery that is still pending.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        // The fix is read once, at start(), from positions Android has already cached. The SDK's
        // client runs its own positioning instead, so here an emulator or test with no cached
        // position always gets locType 62.
        final BDLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    /** The stand-in shows no foreground notification, so there is nothing to remove. */
    public void disableLocInForeground(boolean removeNotification) {
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (gps != null) {
            return new BDLocation(BDLocation.GPS_FIX, gps.getLatitude(), gps.getLongitude());
        }
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (network != null) {
            return new BDLocation(BDLocation.NETWORK_FIX, network.getLatitude(), network.getLongitude());
        }
        return new BDLocation(BDLocation.NO_FIX, 0, 0);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
