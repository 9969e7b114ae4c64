/*
 * Draws a sun glow near the top-left corner: three large translucent rings and a faint filled
 * disc. onSizeChanged makes the rings once, the first time the list is empty, with radii from the
 * view width. In draw each Shimmer sets up the shared gradient, which is painted at once, and the
 * disc goes on top last with its size and centre taken from minSide.
 */
package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.zenvivel.weathergp.ui.widget.holder.Shimmer;

import java.util.ArrayList;

public class SunHaloEffect extends WeatherEffect {
    public ArrayList<Shimmer> rings = new ArrayList<Shimmer>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            new int[]{0x20FFFFFF, 0x10FFFFFF});

    public SunHaloEffect(Context cxt) {
        super(cxt, false);
        gradient.setShape(GradientDrawable.RADIAL_GRADIENT);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        paint.setColor(0x33FFFFFF);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        if (rings.size() == 0) {
            float max = w * 1.5f, min = w * 0.16f;
            float center = w * 0.02f;
            // For w=1000: max 1500, min 160, gap about 446.7, giving radii of 1500, about 1009 to
            // 1098, and about 517 to 696; the loop never reaches min.
            float gap = (max - min) / 3;
            for (int i = 0; i < 3; i++) {
                float offset = i * gap;
                float radius = max - offset * (float) (Math.random() * (1.1f - 0.9f) + 0.9f);
                Shimmer shimmer = new Shimmer(center, center, radius, radius);
                rings.add(shimmer);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        float center = minSide * 0.02f;
        for (Shimmer ring : rings) {
            ring.draw(gradient, parentAlpha);
            gradient.draw(canvas);
        }
        // The disc alpha is 18% of parentAlpha; parentAlpha 1 gives 45 of 255.
        paint.setColor(Color.argb((int) (parentAlpha * 0.18f * 255), 255, 255, 255));
        canvas.drawCircle(center, center, minSide * 0.12f, paint);
        return true;
    }
}
