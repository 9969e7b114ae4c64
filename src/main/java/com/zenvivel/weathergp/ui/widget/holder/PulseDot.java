/*
 * Moves one dot back and forth along a straight line from (originX, originY) to (originX +
 * radiusX, originY + yRange). phase climbs to 1, then falls to 0, by a random step near size on
 * each draw. The dot is drawn as a circle in the paint's style, with its color's alpha scaled by
 * opacity.
 */
package com.zenvivel.weathergp.ui.widget.holder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PulseDot {
    public final float radiusX;  // x轴活动范围
    public final float radius;      // 点半径
    public final float size;        // 变化速度基数
    public final float originX;     // 起点X
    public final float originY;     // 起点Y
    public final float yRange;      // Y方向移动范围
    public final int color;

    public boolean rising;         // 当前 phase 是否递增
    public float phase;            // 运动进度，0~1

    public PulseDot(float originX, float originY,
                    float radiusX, float yRange,
                    float radius, float size, int color) {
        this.originX = originX;
        this.originY = originY;
        this.radiusX = radiusX;
        this.yRange = yRange;
        this.radius = radius;
        this.size = size;
        this.color = color;
        this.rising = true;
        this.phase = 0f;
    }

    public void draw(Canvas canvas, Paint paint, float opacity) {
        float minSpeed = size * 0.7f;
        float maxSpeed = size * 1.3f;
        // Rejects a negative or NaN size, because 1.3 × size is below 0.7 × size only when size is
        // negative.
        if (!(maxSpeed >= minSpeed)) {
            throw new IllegalArgumentException("max should bigger than min!!!!");
        }
        // The step is size times a random 0.7 to 1.3; size 0.02 gives 0.014 to 0.026, roughly 38
        // to 71 frames per sweep.
        float speed = (float) (Math.random() * (maxSpeed - minSpeed) + minSpeed);
        if (rising) {
            phase += speed;
            if (phase > 1f) {
                // The clamp keeps the dot from overshooting the end of its path before it turns.
                phase = 1f;
                rising = false;
            }
        } else {
            phase -= speed;
            if (phase < 0f) {
                phase = 0f;
                rising = true;
            }
        }
        float cx = originX + radiusX * phase;
        float cy = originY + yRange * phase;
        // 设置透明度和颜色
        opacity *= Color.alpha(color) / 255f;
        // Alpha is rebuilt into the top byte with the RGB bits kept, as in ArcSpinner.
        int alpha = (int) (255 * opacity);
        int rgb = color & 0x00FFFFFF;
        paint.setColor(rgb | ((alpha & 0xFF) << 24));
        // 绘制
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
