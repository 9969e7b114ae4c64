/*
 * Strategies that switch status bar icon color for an activity, each pairing an isSupported probe
 * of the OS level or vendor system properties with an apply that returns true only when it changed
 * the window. Two variants reach vendor-only window flags through reflection and return false when
 * any lookup fails; the API 23 variant toggles the standard light-status-bar flag; the no-op
 * variant is always supported and returns false.
 */
package cn.galberia.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏字体颜色
 */
public interface StatusIconStrategy {

    /**
     * 是否支持
     */
    boolean isSupported();

    /**
     * 设置状态栏风格
     */
    boolean applyStatusIconStyle(Activity activity, boolean isLight);

    class MiuiStatusIcon implements StatusIconStrategy {

        @Override
        public boolean isSupported() {
            // A non-empty ui-version property is only the gate; the number compared below comes
            // from the incremental build property.
            String miuiVersion = SafeParcelHelper.getSystemProperty("ro.miui.ui.version.name", "");
            boolean result = false;
            if (!TextUtils.isEmpty(miuiVersion)) {
                miuiVersion = SafeParcelHelper.getSystemProperty("ro.build.version.incremental", "");
                try {
                    // Passes for versions at or above 7.7.13: 8.0.1 passes on the major part,
                    // 7.9.2 on the minor, 7.7.13 on the third, while 7.7.12 and 6.9.9 fail. A
                    // non-numeric part or too few parts throws, and the catch leaves false.
                    final String[] versions = miuiVersion.split("\\.");
                    final int miuiMajor = Integer.valueOf(versions[0]);
                    if (miuiMajor > 7) {
                        result = true;
                    } else if(miuiMajor == 7){
                        int miuiMinor = Integer.valueOf(versions[1]);
                        if(miuiMinor > 7){
                            result = true;
                        }else if(miuiMinor == 7){
                            int miuiMin = Integer.valueOf(versions[2]);
                            result = miuiMin >= 13;
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            return result;
        }

        @Override
        public boolean applyStatusIconStyle(Activity activity, boolean isLight) {
            Window window = activity.getWindow();
            final Class<? extends Window> clazz = window.getClass();
            try {

                // The flag bit comes from a static field of a class looked up by name, so where
                // that class is absent the method returns false without touching the window.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                final Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isLight) {
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (final Exception ignored) {
                return false;
            }

        }
    }

    class FlymeStatusIcon implements StatusIconStrategy {

        @Override
        public boolean isSupported() {
            String displayId = SafeParcelHelper.getSystemProperty("ro.build.display.id", "");
            // Lower-cases the display id before the substring test, so any capitalization matches;
            // an empty property returns false.
            return !TextUtils.isEmpty(displayId) && displayId.toLowerCase().contains("flyme");
        }

        @Override
        public boolean applyStatusIconStyle(Activity activity, boolean isLight) {
            final WindowManager.LayoutParams wmlp;
            try {
                wmlp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // Both fields are declared members of the platform LayoutParams looked up by name;
                // if either is missing, the exception lands in the catch and the method returns
                // false.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The mask is a static field, hence the null receiver, while the current bits come
                // from this window's attributes; only that bit changes, and setAttributes pushes
                // the edited params back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(wmlp);
                if (isLight) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(wmlp, value);
                activity.getWindow().setAttributes(wmlp);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    @TargetApi(23)
    class MarshmallowStatusIcon extends NoOpStatusIcon {

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        @Override
        public boolean applyStatusIconStyle(Activity activity, boolean isLight) {
            final View decorView = activity.getWindow().getDecorView();
            // Read-modify-write keeps the other system-UI flags; true sets the light-status-bar
            // flag and false clears it.
            if (isLight) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
            return true;
        }
    }

    class NoOpStatusIcon implements StatusIconStrategy {

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean applyStatusIconStyle(Activity activity, boolean isLight) {
            return false;
        }
    }
}
