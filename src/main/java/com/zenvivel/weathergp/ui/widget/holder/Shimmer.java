/*
 * Pulses the brightness of one shimmer: progress moves between 0.5 and 1 and back, by a small
 * random step on each draw. The caller's GradientDrawable is then placed at the shimmer's centre
 * and size, with an alpha of progress times opacity.
 */
package com.zenvivel.weathergp.ui.widget.holder;

import android.graphics.drawable.GradientDrawable;

public class Shimmer {
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public boolean brightening = true;
    public float progress;

    public Shimmer(float centerX, float centerY, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        // Starts at a random point between 0.5 and 1, so shimmers do not pulse in step.
        this.progress = (float) (Math.random() * (1f - 0.5f) + 0.5f);
    }

    public void draw(GradientDrawable shimmerDrawable, float opacity) {
        // A step of 0.002 to 0.005 means one half cycle of 0.5 takes about 100 to 250 frames.
        float speed = (float) (Math.random() * (0.005f - 0.002f) + 0.002f);
        // progress stays within 0.5 to 1, so the shimmer never drops below half of the given
        // opacity.
        if (brightening) {
            progress += speed;
            if (progress > 1f) {
                progress = 1f;
                brightening = false;
            }
        } else {
            progress -= speed;
            if (progress < 0.5f) {
                progress = 0.5f;
                brightening = true;
            }
        }
        // 更新渐变形状
        shimmerDrawable.setBounds(
                Math.round(centerX - width / 2f), Math.round(centerY - height / 2f),
                Math.round(centerX + width / 2f), Math.round(centerY + height / 2f)
        );
        shimmerDrawable.setGradientRadius(width / 2.2f);
        // Progress 0.8 with opacity 0.5 gives alpha 102.
        shimmerDrawable.setAlpha((int) (progress * 255 * opacity));
    }
}
