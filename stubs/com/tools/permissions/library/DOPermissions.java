// Stand-in for the DOPermissions runtime-permission library, which no registry here serves.
// Written from its callers in SplashActivity: a() is the instance, a(context, perms) checks,
// a(activity, rationale, code, perms) requests, a(activity, code, perms, results) dispatches the
// answer to the activity's callbacks: b = granted, a = denied.
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DOPermissions {

    public interface DOPermissionsCallbacks {
        /** Called with the permissions the user granted. */
        void b(int requestCode, List<String> perms);

        /** Called with the permissions the user denied. */
        void a(int requestCode, List<String> perms);
    }

    private static final DOPermissions INSTANCE = new DOPermissions();

    public static DOPermissions a() {
        return INSTANCE;
    }

    /** Whether every one of perms is granted. */
    public boolean a(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the user for perms; the answer arrives in the activity's onRequestPermissionsResult. */
    public void a(Activity activity, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    /** Splits the answer into granted and denied and hands each non-empty part on. */
    public void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(activity instanceof DOPermissionsCallbacks)) {
            return;
        }
        DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) activity;
        if (!granted.isEmpty()) {
            callbacks.b(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.a(requestCode, denied);
        }
    }
}
