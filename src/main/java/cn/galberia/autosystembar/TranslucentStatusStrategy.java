/*
 * Strategies that make the status bar see-through for an activity. The API 19 variant sets the
 * translucent-status window flag, and the API 21 variant draws a transparent bar instead. A
 * variant gated by a vendor version property reuses the API 19 behavior, and the no-op variant is
 * always supported and returns false.
 */
package cn.galberia.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 透明状态栏
 */
public interface TranslucentStatusStrategy {

    /**
     * 是否支持
     */
    boolean isSupported();

    /**
     * 设置透明状态栏
     */

    boolean applyTranslucentStatus(Activity activity);

    @TargetApi(19)
    class KitKatTranslucentStatus extends NoOpTranslucentStatus {
        @Override
        public boolean applyTranslucentStatus(Activity activity) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
    }

    @TargetApi(21)
    class LollipopTranslucentStatus extends KitKatTranslucentStatus {
        @Override
        public boolean applyTranslucentStatus(Activity activity) {
            final Window window = activity.getWindow();
            final View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
            // reported insets steady as bars show or hide. The translucent flag is cleared because
            // the bar color is ignored while it is set, and the transparent color shows only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        }

        @Override
        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    @TargetApi(19)
    class EmuiTranslucentStatus extends KitKatTranslucentStatus {

        @Override
        public boolean isSupported() {
            // Matches only when the property equals the first string exactly or contains the
            // second; other values fall to the next strategy in the helper's list. The apply
            // method is the inherited API 19 one.
            String emuiVersion = SafeParcelHelper.getSystemProperty("ro.build.version.emui", "");
            return !TextUtils.isEmpty(emuiVersion) && ("EmotionUI 3".equals(emuiVersion) || emuiVersion.contains("EmotionUI_3.1"));
        }
    }

    class NoOpTranslucentStatus implements TranslucentStatusStrategy {
        @Override
        public boolean applyTranslucentStatus(Activity activity) {
            return false;
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }
}
