/*
 * Strategies that switch navigation bar button styling for an activity: isSupported tells a caller
 * whether a strategy can run here, and applyNavigationIconStyle returns whether it changed
 * anything. The API 26 variant toggles the light-navigation-bar flag on the decor view, and the
 * no-op variant is supported everywhere and always returns false.
 */
package cn.galberia.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 导航栏按钮颜色
 */
public interface NavigationIconStrategy {
    /**
     * 是否支持
     */
    boolean isSupported();

    /**
     * 设置导航栏按钮风格
     */
    boolean applyNavigationIconStyle(Activity activity, boolean isDark);

    @TargetApi(26)
    class OreoNavigationIcon implements NavigationIconStrategy {

        @Override
        public boolean applyNavigationIconStyle(Activity activity, boolean isDark) {
            final View decorView = activity.getWindow().getDecorView();
            // True sets the flag and false clears it; reading the current visibility first keeps
            // every other system-UI flag intact.
            if (isDark) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
            return true;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }
    }

    class NoOpNavigationIcon implements NavigationIconStrategy {

        @Override
        public boolean applyNavigationIconStyle(Activity activity, boolean isLight) {
            return false;
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }
}
