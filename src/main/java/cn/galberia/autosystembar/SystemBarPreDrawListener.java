/*
 * Runs once, just before the first draw of the watched tree, and sets up the activity's system
 * bars. In full-screen mode it snapshots the source view, samples a band under the status bar,
 * takes the first Palette swatch after sorting (or a fallback pixel) as the status bar color, and
 * derives the icon style from its brightness, writing both into the shared Config. It then wraps
 * content in a SystemBarLayout, either the first child of the drawer that state.findDrawerLayout
 * returns or the root's first child, and stores that layout in the Config. Finally it pushes
 * visibility, colors and drawables from the Config to helper.controller and unregisters itself.
 */
package cn.galberia.autosystembar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View sourceView;
    public final View rootView;
    /**
     * Config shared with SystemBarHelper; this listener reads it and also writes the status bar
     * fields and layout.
     */
    public final SystemBarHelper.Config state;
    public final SystemBarHelper helper;
    public final Activity activity;
    /**
     * Whether the window's status bar is translucent; only then does the layout show its status
     * area and receive the status color.
     */
    public final boolean translucentStatus;
    /**
     * Whether the window's navigation bar is translucent; gates the layout's navigation area and
     * the navigation color.
     */
    public final boolean translucentNav;

    public SystemBarPreDrawListener(SystemBarHelper.Config state, View sourceView, SystemBarHelper helper, View rootView, Activity activity, boolean translucentStatus, boolean translucentNav) {
        this.state = state;
        this.sourceView = sourceView;
        this.helper = helper;
        this.rootView = rootView;
        this.activity = activity;
        this.translucentStatus = translucentStatus;
        this.translucentNav = translucentNav;
    }

    @Override
    public boolean onPreDraw() {
        // Color sampling runs only in full-screen mode; otherwise the status fields already in the
        // Config are used.
        if (state.fullScreen) {
            sourceView.setDrawingCacheEnabled(true);
            // Copies the drawing cache before disabling it, since disabling the cache releases the
            // cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(sourceView.getDrawingCache());
            sourceView.setDrawingCacheEnabled(false);
            // An empty snapshot skips sampling and leaves the Config's status fields as they were.
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            } else {
                // The sampled band starts 10 px below the status bar and is 48 dp tall. For
                // example, a bar height of 72 and density 3 give rows 82 to 226. The height is
                // measured here, since the bar layouts that also measure it are made only below.
                SafeParcelHelper.initStatusBarHeight(sourceView);
                int top = 10 + SafeParcelHelper.statusBarHeight;
                float scale = sourceView.getResources().getDisplayMetrics().density;
                int bottom = (int) (top + 48 * scale);
                Rect rect = new Rect(0, top, bitmap.getWidth(), bottom);
                BitmapBrightnessAnalyzer analyzer = new BitmapBrightnessAnalyzer(bitmap, rect);
                boolean isBright;
                int color;

                // The palette comes from the analyzer that was built with the band rect above.
                Palette palette = analyzer.paletteBuilder.generate();
                List<Palette.Swatch> swatches = new ArrayList<>(palette.getSwatches());

                Palette.Swatch bestSwatch = null;
                if (!swatches.isEmpty()) {
                    // Only the first swatch after sorting with SwatchPopulationComparator is used;
                    // with no swatches the pixel fallback below runs instead.
                    Collections.sort(swatches, new SwatchPopulationComparator(analyzer));
                    bestSwatch = swatches.get(0);
                }

                if (bestSwatch == null) {
                    //默认通过，中间的像素点判断
                    color = Color.WHITE;
                    try {
                        // The fallback pixel sits at half the band's right and bottom coordinates;
                        // with width 1080 and bottom 226 that is (540, 113). If getPixel throws,
                        // color stays white and mode 1 is chosen.
                        color = analyzer.bitmap.getPixel(analyzer.region.right / 2, analyzer.region.bottom / 2);
                        isBright = analyzer.isNearWhite(color);
                    } catch (Exception e) {
                        isBright = false;
                    }
                } else {
                    color = bestSwatch.getRgb();
                    isBright = analyzer.isNearWhite(color);
                }

                // Forces the translucent flag on so the color set here is applied below, though
                // only if the window's status bar is translucent too.
                state.statusBarTranslucent = true;
                state.statusBarColor = color;
                // Mode 2 for a near-white color and 1 otherwise, applied to the status icons at
                // once.
                state.statusBarMode = isBright ? 2 : 1;
                helper.controller.setStatusIconStyle(state.statusBarMode);
            }
        }


        // Assumes rootView is a ViewGroup; the cast throws otherwise.
        ViewGroup rootGroup = (ViewGroup) rootView;
        View child0 = rootGroup.getChildAt(0);

        ViewGroup drawer = state.findDrawerLayout(rootGroup);
        if (drawer != null) {
            // In the drawer case, insets are requested again and the root's listener consumes
            // their system-window part.
            ViewCompat.requestApplyInsets(rootGroup);
            ViewCompat.setOnApplyWindowInsetsListener(rootGroup, new InsetsConsumeListener(state));

            SystemBarLayout parent = new SystemBarLayout(activity);
            View childAt = drawer.getChildAt(0);
            // The drawer's first child is swapped for a SystemBarLayout at index 0, so the wrapper
            // stays first among the drawer's children.
            drawer.removeView(childAt);
            parent.setStatusVisible(true);
            parent.addContent(childAt);
            drawer.addView(parent, 0);

            state.layout = parent;
        } else {
            // Without a drawer, the root's first child is wrapped instead, and the wrapper is
            // appended as the root's last child.
            rootGroup.removeView(child0);
            SystemBarLayout parent = new SystemBarLayout(activity);
            parent.addContent(child0);
            rootGroup.addView(parent);
            state.layout = parent;
        }

        if (state.layout != null) {
            if (translucentStatus) {
                state.layout.setStatusVisible(true);
            }

            if (translucentNav) {
                state.layout.setNavigationVisible(true);
            }
        }

        // Visibility flags are pushed from the Config on every path, whether or not the bars are
        // translucent.
        helper.controller.setStatusVisible(state.statusBarEnabled);
        helper.controller.setNavigationVisible(state.navigationBarEnabled);

        // Colors are applied only when the Config asks for translucency and the window is
        // translucent as well; drawables apply whenever set, each after its matching color.
        if (state.navigationBarTranslucent && translucentNav) {
            helper.controller.setNavigationColor(state.navigationBarColor);
        }

        if (state.navigationBarDrawable != null) {
            helper.controller.setNavigationDrawable(state.navigationBarDrawable);
        }
        if (state.statusBarTranslucent && translucentStatus) {
            helper.controller.setStatusColor(state.statusBarColor);
        }

        if (state.statusBarDrawable != null) {
            helper.controller.setStatusDrawable(state.statusBarDrawable);
        }

        // Unregisters so this setup runs only once; returning true lets the current draw go ahead.
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
