/*
 * Draws 30 drifting snow glows with GlowRing objects. onSizeChanged creates them once, the first
 * time the list is empty, each with a random radius and x position and the view height. Only one
 * GradientDrawable exists: in draw each GlowRing sets it up and it is painted straight away, so
 * that pair of calls must stay together and in order. getColors picks the snow palette by dark
 * mode.
 */
package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.zenvivel.weathergp.ui.widget.holder.GlowRing;

import java.util.ArrayList;

public class SnowEffect extends WeatherEffect {
    public ArrayList<GlowRing> particles = new ArrayList<GlowRing>();
    public GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            new int[]{0x99ffffff, 0x00ffffff});

    public SnowEffect(Context cxt, boolean isDarkMode) {
        super(cxt, isDarkMode);
        gradient.setShape(GradientDrawable.RADIAL_GRADIENT);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        if (particles.size() == 0) {
            // Radii run from 12 to 30 density-scaled units, and every ring gets the same speed
            // factor of 80 times scale.
            float rMin = 12 * scale, rMax = 30 * scale;
            float speedScale = 80 * scale;
            for (int i = 0; i < 30; i++) {
                // random radius in [rMin, rMax)
                if (!(rMax >= rMin)) {
                    throw new IllegalArgumentException("max should bigger than min!!!!");
                }
                float r = (float) (Math.random() * (rMax - rMin) + rMin);
                // random x in [0, w)
                if (w < 0) {
                    throw new IllegalArgumentException("max should bigger than min!!!!");
                }
                float x = (float) (Math.random() * w);
                // Only x, radius, height and speed are passed; the ring's vertical placement is
                // left to GlowRing.
                GlowRing ring = new GlowRing(x, r, h, speedScale);
                particles.add(ring);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        for (GlowRing particle : particles) {
            // The shared gradient holds only this particle's settings until the next loop pass, so
            // it has to be drawn here.
            particle.draw(gradient, parentAlpha);
            gradient.draw(canvas);
        }
        return true;
    }

    @Override
    public int[] getColors() {
        if (isDarkMode) return WeatherColors.snowDark;
        else return WeatherColors.snowLight;
    }
}
