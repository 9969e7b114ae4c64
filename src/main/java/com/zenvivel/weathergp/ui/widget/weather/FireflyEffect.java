/*
 * Draws 80 soft glowing dots that fade in and out independently. onSizeChanged creates the
 * particles once, the first time the list is empty, so it must run before draw or nothing is
 * painted. Each draw call moves every particle's alpha a small random step toward 0 or its
 * maxAlpha and reverses direction at either end. A single radial GradientDrawable is shared: it
 * gets new bounds, radius and alpha for each particle just before it is drawn.
 */
package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.zenvivel.weathergp.util.WeatherUtil;

import java.util.ArrayList;

public class FireflyEffect extends WeatherEffect {
    public ArrayList<Particle> fireflies = new ArrayList<Particle>();
    public GradientDrawable gradient = new GradientDrawable(
            GradientDrawable.Orientation.BL_TR,
            new int[]{0xffffffff, 0x00ffffff});

    public FireflyEffect(Context cxt) {
        super(cxt, true);
        gradient.setShape(GradientDrawable.RADIAL_GRADIENT);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Starting radius only; draw replaces it per particle before any drawing happens.
        gradient.setGradientRadius((float) (60 * Math.sqrt(2)));
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        // Particles are seeded only once, so later size changes keep the old positions even if
        // they now fall outside the new bounds.
        if (fireflies.size() == 0) {
            float rMin = scaled(2), rMax = scaled(6);
            for (int i = 0; i < 80; i++) {
                if (!(rMax >= rMin)) {
                    throw new IllegalArgumentException("max should bigger than min!!!!");
                }
                float r = (float) (Math.random() * (rMax - rMin) + rMin);
                float y = WeatherUtil.INSTANCE.randomInRange(0,h);
                // Dots higher up glow brighter: y=0 gives maxAlpha 1.0, y=h/2 gives 0.6, y=h gives
                // 0.2.
                float a = (1 - (y / h)) * 0.8f + 0.2f;
                if (w < 0) {
                    throw new IllegalArgumentException("max should bigger than min!!!!");
                }
                Particle particle = new Particle(
                        (float) (Math.random() * w), y, r, r, a
                );
                fireflies.add(particle);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        for (Particle particle : fireflies) {
            // The step is 0.3% to 1.2% of maxAlpha, so a full rise or fall takes roughly 83 to 333
            // frames whatever the maxAlpha.
            float stepMin = particle.maxAlpha * 0.003f, stepMax = particle.maxAlpha * 0.012f;
            if (!(stepMax >= stepMin)) {
                throw new IllegalArgumentException("max should bigger than min!!!!");
            }
            float step = (float) (Math.random() * (stepMax - stepMin) + stepMin);
            if (particle.rising) {
                particle.alpha += step;
                if (particle.alpha > particle.maxAlpha) {
                    particle.alpha = particle.maxAlpha;
                    particle.rising = false;
                }
            } else {
                particle.alpha -= step;
                if (particle.alpha < 0) {
                    particle.alpha = 0;
                    particle.rising = true;
                }
            }
            // The bounds are a square of side width (the 2 to 6 scaled radius) centred on the
            // particle.
            gradient.setBounds(
                    Math.round(particle.x - particle.width / 2),
                    Math.round(particle.y - particle.height / 2),
                    Math.round(particle.x + particle.width / 2),
                    Math.round(particle.y + particle.height / 2));
            // A radius a little under half the side lets the glow fade out inside the square
            // rather than being clipped at its edge.
            gradient.setGradientRadius(particle.width / 2.2f);
            // The particle alpha is scaled by parentAlpha into 0 to 255; alpha 0.5 with
            // parentAlpha 1 gives 127.
            gradient.setAlpha((int) (particle.alpha*255*parentAlpha));
            // A failed draw is logged with the bounds and skipped, so the remaining particles in
            // the frame are still painted.
            try {
                gradient.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("FUCK","drawable.draw(canvas)->"+gradient.getBounds().toShortString());
            }
        }
        return true;
    }

    @Override
    public int[] getColors() {
        return WeatherColors.fireflyColors;
    }

    /**
     * One firefly: a position, a size, a fixed peak alpha, and the current alpha plus its
     * direction, which draw updates each frame.
     */
    public static class Particle {
        public float x, y;
        public float width, height;
        public final float maxAlpha;
        public float alpha;
        public boolean rising = true;

        public Particle(float x, float y, float width, float height, float maxAlpha) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.maxAlpha = maxAlpha;
            // start at a random alpha in [0, maxAlpha)
            if (!(maxAlpha >= 0)) {
                throw new IllegalArgumentException("max should bigger than min!!!!");
            }
            // A random starting alpha keeps the particles from pulsing in step.
            this.alpha = (float) (Math.random() * maxAlpha);
        }
    }
}
