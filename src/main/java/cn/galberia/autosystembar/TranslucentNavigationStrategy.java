/*
 * Strategies that make the navigation bar see-through for an activity. The API 19 variant adds the
 * translucent-navigation window flag, the API 21 variant extends it with a transparent bar color,
 * and the no-op variant, always supported, returns false. Each apply returns whether it changed
 * the window.
 */
package cn.galberia.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明导航栏
 */
public interface TranslucentNavigationStrategy {

    /**
     * 是否支持
     */
    boolean isSupported();

    /**
     * 设置透明导航栏
     */

    boolean applyTranslucentNavigation(Activity activity);

    @TargetApi(19)
    class KitKatTranslucentNavigation extends NoOpTranslucentNavigation {
        @Override
        public boolean applyTranslucentNavigation(Activity activity) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            return true;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
    }

    @TargetApi(21)
    class LollipopTranslucentNavigation extends KitKatTranslucentNavigation {
        @Override
        public boolean applyTranslucentNavigation(Activity activity) {
            final Window window = activity.getWindow();
            final View decorView = window.getDecorView();
            // Lets content lay out behind the navigation bar, then swaps the translucent flag for
            // a transparent bar color. The bar color is ignored while the translucent flag is set
            // and is drawn only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so all three window calls
            // are needed.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
            return true;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    class NoOpTranslucentNavigation implements TranslucentNavigationStrategy {
        @Override
        public boolean applyTranslucentNavigation(Activity activity) {
            return false;
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }
}
