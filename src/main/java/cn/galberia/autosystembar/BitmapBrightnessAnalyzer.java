/*
 * Wraps a non-recycled bitmap and a region for color analysis. The constructor prepares a Palette
 * builder limited to the region's bounds, and isNearWhite judges a single color by its HSL
 * lightness.
 */
package cn.galberia.autosystembar;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

public class BitmapBrightnessAnalyzer {
    public static final Palette.Filter ALLOW_ALL = new Palette.Filter() {
        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return true;
        }
    };
    public Bitmap bitmap;
    public Rect region;
    public float[] hsl = new float[3];
    public Palette.Builder paletteBuilder;

    public BitmapBrightnessAnalyzer(@NonNull Bitmap bitmap, final Rect region) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        this.region = region;
        this.bitmap = bitmap;
        paletteBuilder = new Palette.Builder(bitmap).addFilter(ALLOW_ALL)
                .setRegion(region.left, region.top, region.right, region.bottom);
    }

    public final boolean isNearWhite(@ColorInt int color) {
        ColorUtils.colorToHSL(color, hsl);
        // Converts into the shared hsl field, overwriting it on each call, and checks only
        // lightness: pure white has lightness 1.0 and passes, while a color at 0.9 fails.
        return !(hsl[2] <= 0.05f) && hsl[2] >= 0.95f;
    }
}
