/*
 * Builds the controller an activity uses to color and style its status and navigation bars, and
 * holds the ordered strategy lists that controller consults. The constructor picks the Lollipop
 * controller on API 21 and up, else a controller whose methods do nothing, and the helper's
 * setters pass straight to it. The Lollipop controller sends color, drawable and fade changes to
 * the Config's SystemBarLayout when that bar is enabled, writes colors to the window otherwise,
 * and for icon style uses the first supported strategy.
 */
package cn.galberia.autosystembar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemBarHelper {

    public final BarController controller;
    /**
     * Shared by all instances and filled once in the static blocks; each list ends with a no-op
     * entry whose isSupported returns true.
     */
    public static final List<TranslucentStatusStrategy> translucentStatusStrategies;
    public static final List<TranslucentNavigationStrategy> translucentNavigationStrategies;
    public static final List<StatusIconStrategy> statusIconStrategies;
    public static final List<NavigationIconStrategy> navigationIconStrategies;

    static {
        // Java runs static blocks in textual order, so these lists exist before the next block
        // fills them.
        translucentStatusStrategies = new ArrayList<>();

        translucentNavigationStrategies = new ArrayList<>();

        statusIconStrategies = new ArrayList<>();

        navigationIconStrategies = new ArrayList<>();
    }

    static {
        // Order is priority because the icon setters take the first supported entry: vendor checks
        // come first and newer API variants before older ones. On API 23, for example, a device
        // whose display id lacks the searched word and whose ui-version property is empty gets the
        // API 23 icon strategy.
        translucentStatusStrategies.add(new TranslucentStatusStrategy.EmuiTranslucentStatus());
        translucentStatusStrategies.add(new TranslucentStatusStrategy.LollipopTranslucentStatus());
        translucentStatusStrategies.add(new TranslucentStatusStrategy.KitKatTranslucentStatus());
        translucentStatusStrategies.add(new TranslucentStatusStrategy.NoOpTranslucentStatus());
        Collections.unmodifiableCollection(translucentStatusStrategies);

        translucentNavigationStrategies.add(new TranslucentNavigationStrategy.LollipopTranslucentNavigation());
        translucentNavigationStrategies.add(new TranslucentNavigationStrategy.KitKatTranslucentNavigation());
        translucentNavigationStrategies.add(new TranslucentNavigationStrategy.NoOpTranslucentNavigation());
        Collections.unmodifiableCollection(translucentNavigationStrategies);

        statusIconStrategies.add(new StatusIconStrategy.FlymeStatusIcon());
        statusIconStrategies.add(new StatusIconStrategy.MiuiStatusIcon());
        statusIconStrategies.add(new StatusIconStrategy.MarshmallowStatusIcon());
        statusIconStrategies.add(new StatusIconStrategy.NoOpStatusIcon());
        Collections.unmodifiableCollection(statusIconStrategies);

        navigationIconStrategies.add(new NavigationIconStrategy.OreoNavigationIcon());
        navigationIconStrategies.add(new NavigationIconStrategy.NoOpNavigationIcon());
        Collections.unmodifiableCollection(navigationIconStrategies);
    }

    public interface BarController {

        void setStatusIconStyle(@StatusBarFontStyle int type);

        void setNavigationIconStyle(@NavigationBarIconStyle int type);

        void setStatusFaded(boolean faded);

        void setNavigationFaded(boolean faded);

        void setNavigationDrawable(Drawable drawable);

        void setStatusDrawable(Drawable drawable);

        void setNavigationColor(@ColorInt int color);

        void setStatusColor(@ColorInt int color);

        void setStatusVisible(boolean visible);

        void setNavigationVisible(boolean visible);

    }

    /**
     * Needs API 21 because it calls Window.setStatusBarColor and setNavigationBarColor, which
     * exist only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class LollipopBarController extends DefaultBarController {

        public LollipopBarController(Config config) {
            super(config);
        }

        @Override
        public void setStatusColor(@ColorInt int color) {
            // With the status bar enabled, the color goes to the layout's own status view, or
            // nowhere if no layout is set; when disabled, it goes to the window's status bar.
            if (this.config.statusBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setStatusColor(color);
                }
            } else {
                this.config.activity.getWindow().setStatusBarColor(color);
            }
        }

        @Override
        public void setStatusFaded(boolean faded) {
            // Fading affects only the layout's view, so with the bar disabled or no layout the
            // call does nothing.
            if (this.config.statusBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setStatusFaded(faded);
                }
            }
        }

        @Override
        public void setStatusIconStyle(int type) {
            // Style 2 becomes true, which makes the API 23 strategy set the light-status-bar flag;
            // any other value, such as 1, becomes false.
            boolean isDark = type == 2;

            // Applies only the first strategy whose isSupported is true and ignores its result, so
            // when a reflective vendor strategy returns false, later entries are not tried.
            for (final StatusIconStrategy strategy : statusIconStrategies) {
                if (!strategy.isSupported()) {
                    continue;
                }
                strategy.applyStatusIconStyle(this.config.activity, isDark);
                break;
            }
        }

        @Override
        public void setNavigationIconStyle(int type) {
            // Same mapping and first-supported scan as the status icons; below API 26 the no-op
            // entry is chosen and nothing changes.
            boolean isDark = type == 2;

            for (final NavigationIconStrategy strategy : navigationIconStrategies) {
                if (!strategy.isSupported()) {
                    continue;
                }
                strategy.applyNavigationIconStyle(this.config.activity, isDark);
                break;
            }
        }

        /**
         * Drawables only ever reach the layout; with the bar disabled nothing is applied, unlike
         * colors, which fall back to the window.
         */
        @Override
        public void setStatusDrawable(Drawable drawable) {
            if (this.config.statusBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setStatusDrawable(drawable);
                }
            }
        }

        @Override
        public void setNavigationDrawable(Drawable drawable) {
            if (this.config.navigationBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setNavigationDrawable(drawable);
                }
            }
        }

        @Override
        public void setNavigationColor(int color) {
            if (this.config.navigationBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setNavigationColor(color);
                }
            } else {
                this.config.activity.getWindow().setNavigationBarColor(color);
            }
        }

        @Override
        public void setNavigationFaded(boolean faded) {
            if (this.config.navigationBarEnabled) {
                if (this.config.layout != null) {
                    this.config.layout.setNavigationFaded(faded);
                }
            }
        }

        /**
         * Visibility ignores statusBarEnabled and needs only a layout.
         */
        @Override
        public void setStatusVisible(boolean visible) {
            if (this.config.layout != null) {
                this.config.layout.setStatusVisible(visible);
            }
        }

        @Override
        public void setNavigationVisible(boolean visible) {
            if (this.config.layout != null) {
                this.config.layout.setNavigationVisible(visible);
            }
        }
    }

    /**
     * Controller used below API 21; every method is empty, and it holds the Config that the
     * Lollipop subclass reads.
     */
    public static class DefaultBarController implements BarController {

        public Config config;

        public DefaultBarController(Config config) {
            this.config = config;
        }

        @Override
        public void setStatusFaded(boolean faded) {

        }

        @Override
        public void setStatusColor(@ColorInt int color) {

        }

        @Override
        public void setStatusIconStyle(int type) {

        }

        @Override
        public void setNavigationIconStyle(int type) {

        }

        @Override
        public void setStatusDrawable(Drawable drawable) {
        }

        @Override
        public void setNavigationDrawable(Drawable drawable) {
        }

        @Override
        public void setNavigationColor(int color) {

        }

        @Override
        public void setNavigationFaded(boolean faded) {

        }

        @Override
        public void setStatusVisible(boolean visible) {

        }

        @Override
        public void setNavigationVisible(boolean visible) {

        }
    }

    public SystemBarHelper(Config config, SystemBarOptions options) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            controller = new LollipopBarController(config);
        } else {
            controller = new DefaultBarController(config);
        }
    }

    public void setNavigationColor(@ColorInt int color) {
        controller.setNavigationColor(color);
    }

    public void setStatusColor(@ColorInt int color) {
        controller.setStatusColor(color);
    }

    public void setStatusIconStyle(@StatusBarFontStyle int type) {
        controller.setStatusIconStyle(type);
    }

    /**
     * Settings holder; the controllers read statusBarEnabled, navigationBarEnabled, activity and
     * layout, and treat a null layout as nothing to update.
     */
    public static class Config {
        public int statusBarMode = 1;

        public boolean fullScreen = false;

        public boolean statusBarEnabled;

        @ColorInt
        public int statusBarColor;

        public Drawable statusBarDrawable;

        public boolean navigationBarEnabled;

        public int navigationBarMode = 1;

        @ColorInt
        public int navigationBarColor;

        public Drawable navigationBarDrawable;

        public boolean statusBarTranslucent;

        public boolean navigationBarTranslucent;

        public Activity activity;

        public SystemBarLayout layout;


        /**
         * Depth-first search that returns the group itself if it is a DrawerLayout, else the first
         * one in child order, fully searching each child's subtree before its next sibling;
         * returns null when there is none.
         */
        public final DrawerLayout findDrawerLayout(ViewGroup viewGroup) {
            if (viewGroup instanceof DrawerLayout) {
                return (DrawerLayout) viewGroup;
            }
            for (int i = 0, length = viewGroup.getChildCount(); i < length; i++) {
                final View child = viewGroup.getChildAt(i);
                if (child instanceof DrawerLayout) {
                    return (DrawerLayout) child;
                }
                if (child instanceof ViewGroup) {
                    final DrawerLayout result = findDrawerLayout((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }
            }
            return null;
        }

    }

    /**
     * Retained only in source and declaring no value list, so it labels the style parameters
     * without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarFontStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigationBarIconStyle {
    }

}
