/*
 * Models one falling white streak. The constructor picks a random length, an alpha of 10% to 50%
 * and a speed. Each draw advances progress, wraps it once the tail has passed fallDistance, and
 * writes x, end y, length, stroke width and color into a StreakEffect.Segment that the caller
 * draws.
 */
package com.zenvivel.weathergp.ui.widget.holder;

import android.graphics.Color;

import com.zenvivel.weathergp.ui.widget.weather.StreakEffect;

public class Streak {
    public float x;
    public float progress;        // 当前下落时间进度
    public final float fallDistance;      // y轴结束点
    public final float length;            // 尾迹长度
    public final float strokeWidth;
    public final int color;
    public final float speedScale; // 每个尾迹的下落速度系数
    public Streak(float x, float strokeWidth, float lenMin, float lenMax, float distance, float scale) {
        this.x = x;
        this.strokeWidth = strokeWidth;
        if (!(lenMax >= lenMin)) {
            throw new IllegalArgumentException("max should bigger than min!!!!");
        }
        this.length = (float) (Math.random() * (lenMax - lenMin) + lenMin);
        // A random 0.3 gives alpha 76.
        int alpha = (int) ((float) (Math.random() * (0.5f - 0.1f) + 0.1f) * 255f);
        this.color = Color.argb(alpha, 255, 255, 255);
        this.fallDistance = distance;
        // Speed varies by ±10% around scale, so streaks drift apart as they fall.
        this.speedScale = (float) (Math.random() * (1.1f - 0.9f) + 0.9f) * scale;
        float maxProgress = fallDistance / speedScale;
        if (!(maxProgress >= 0f)) {
            throw new IllegalArgumentException("max should bigger than min!!!!");
        }
        // A random starting progress below fallDistance / speedScale spreads streaks along the
        // fall.
        this.progress = (float) (Math.random() * maxProgress);
    }

    public void draw(StreakEffect.Segment streakRect, float opacity) {
        progress += 0.025f;
        float top = progress * speedScale;      // 当前视觉上的下落高度
        float bottom = top - length;              // 尾迹顶部

        // The wrap waits until the tail end, top minus length, is past fallDistance, so the whole
        // streak has left before it restarts near 0.
        if (bottom > fallDistance) {
            progress = 0; // 循环重置
        }
        // opacity is a factor from 0 to 1 on the streak's base alpha.
        float alpha = Color.alpha(this.color) * opacity;
        // The cast truncates: a base alpha of 100 at opacity 0.5 gives 50.
        int alpha_int = (int) alpha;
        streakRect.paint.setColor(Color.argb(alpha_int, 255, 255, 255));
        streakRect.paint.setStrokeWidth(this.strokeWidth);
        streakRect.x = this.x;
        streakRect.endY = top;
        streakRect.length = this.length;
    }
}
