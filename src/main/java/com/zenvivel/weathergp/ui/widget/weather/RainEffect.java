/*
 * Draws 30 rain streaks as ArcSpinner objects that all share one stroke Paint. onSizeChanged
 * builds the drops only while the list is empty, with sizes taken from the view width. draw passes
 * each drop the shared paint and parentAlpha, and getColors picks the rain palette by dark mode.
 */
package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenvivel.weathergp.ui.widget.holder.ArcSpinner;
import com.zenvivel.weathergp.util.WeatherUtil;

import java.util.ArrayList;

public class RainEffect extends WeatherEffect {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ArrayList<ArcSpinner> drops = new ArrayList<ArcSpinner>();

    public RainEffect(Context cxt, boolean isDarkMode) {
        super(cxt, isDarkMode);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        if (drops.size() == 0) {
            // All drops share one origin above and to the left of the view; for w=1000 it is
            // (-300, -1500).
            float startX = -w * 0.3f, startY = -w * 1.5f;
            float rOuterMin = w * 1.3f, rOuterMax = w * 3f;
            for (int i = 0; i < 30; i++) {
                if (!(rOuterMax >= rOuterMin)) {
                    throw new IllegalArgumentException("max should bigger than min!!!!");
                }
                float rOuter = (float) (Math.random() * (rOuterMax - rOuterMin) + rOuterMin);
                // The inner radius is 92% to 96% of the outer one; rOuter 2000 gives r between
                // 1840 and 1920.
                float r = rOuter * (float) (Math.random() * (0.96f - 0.92f) + 0.92f);
                // A random factor between 1 and 2.5 multiplied by the density scale.
                float v = WeatherUtil.INSTANCE.randomInRange(1,2.5f) * scale;
                float len = WeatherUtil.INSTANCE.randomInRange(8,15);
                ArcSpinner drop = new ArcSpinner(startX, startY, rOuter, r, v, 30, 99, len,
                        isDarkMode ? 0x33FFFFFF : 0x66FFFFFF);
                drops.add(drop);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        for (ArcSpinner drop : drops) {
            drop.draw(canvas, paint, parentAlpha);
        }
        return true;
    }

    @Override
    public int[] getColors() {
        if (isDarkMode) {
            return WeatherColors.rainDark;
        } else {
            return WeatherColors.rainLight;
        }
    }
}
