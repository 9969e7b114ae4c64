/*
 * Moves one glow circle downward in a loop and places the caller's GradientDrawable for it. Each
 * draw adds 0.025 to progress, turns it into a distance through the randomized scale, and resets
 * once the circle has passed maxTravel. It then sets the drawable's bounds, radius and alpha.
 */
package com.zenvivel.weathergp.ui.widget.holder;

import android.graphics.drawable.GradientDrawable;

public class GlowRing {
    public float centerX;
    public final float diameter;
    public final float maxTravel;      // 最大移动距离
    public final float scale;            // 下落速度系数，决定多久循环一次

    public float progress;                 // 下落时间进度

    public GlowRing(float centerX, float diameter, float maxTravel, float speedScale) {
        this.centerX = centerX;
        this.diameter = diameter;
        this.maxTravel = maxTravel;
        // Speed varies by ±15% per ring, and the random starting progress below maxTravel / scale
        // staggers the rings along their path.
        this.scale = (float) (Math.random() * (1.15f - 0.85f) + 0.85f) * speedScale;
        float maxProgress = maxTravel / scale;
        if (!(maxProgress >= 0f)) {
            throw new IllegalArgumentException("max should bigger than min!!!!");
        }
        this.progress = (float) (Math.random() * maxProgress);
    }

    public void draw(GradientDrawable glowDrawable, float opacity) {
        progress += 0.025f;
        float top = progress * scale;      // 当前圈底部的 Y
        // The reset waits until the upper edge, top minus diameter, is past maxTravel, so the
        // circle leaves completely and restarts just above 0.
        if (top - diameter > maxTravel) {
            progress = 0; // 循环重置
        }
        // 更新渐变范围
        glowDrawable.setBounds(
                Math.round(centerX - diameter / 2f), Math.round(top - diameter),
                Math.round(centerX + diameter / 2f), Math.round(top)
        );
        glowDrawable.setGradientRadius(diameter / 2.2f);
        glowDrawable.setAlpha((int) (opacity * 255));
    }
}
