/*
 * Holds one arc of a spinner on an ellipse around (centerX, centerY). The constructor picks a
 * random start angle in [rangeMin, rangeMax] and a speed of 0.4 to 0.8 degrees per draw. Each draw
 * advances the angle, wraps it within the range, and strokes the arc with the caller's Paint at a
 * scaled alpha.
 */
package com.zenvivel.weathergp.ui.widget.holder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ArcSpinner {
    public final float centerX;
    public final float centerY;
    public final float halfWidth;
    public final float halfHeight;
    public final float strokeWidth;
    public final float sweepAngle;
    public final int color;
    public final float rangeMin;
    public final float rangeMax;

    public float startAngle;   // 当前起始角，动画中不断变化
    public final float speed;  // 该弧的旋转速度（随机）
    public RectF arcBounds = new RectF();

    public ArcSpinner(float centerX, float centerY, float halfWidth, float halfHeight,
                      float strokeWidth, float rangeMin, float rangeMax, float sweepAngle, int color) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.strokeWidth = strokeWidth;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.sweepAngle = sweepAngle;
        this.color = color;
        // The negated test also rejects NaN bounds, since any comparison with NaN is false.
        if (!(rangeMax >= rangeMin)) {
            throw new IllegalArgumentException("max should bigger than min!!!!");
        }
        this.startAngle = (float) (Math.random() * (rangeMax - rangeMin) + rangeMin);
        this.speed = (float) (Math.random() * (0.8f - 0.4f) + 0.4f);
    }

    public void draw(Canvas canvas, Paint paint, float opacity) {
        // opacity is a factor that scales the color's own alpha. For example, 0.5 with
        // alpha 128 gives 64.
        opacity *= Color.alpha(color) / 255f;
        int alpha = (int) (255 * opacity);
        // The scaled alpha replaces the top byte and keeps the RGB bits, e.g. 0x80FF0000 at
        // opacity 0.5 becomes 0x40FF0000.
        int rgb = color & 0x00FFFFFF;
        paint.setColor(rgb | ((alpha & 0xFF) << 24));
        paint.setStrokeWidth(strokeWidth);
        // Each call moves by speed times a random 0.8 to 1.2, so the motion is per frame and not
        // based on time.
        startAngle += speed * (float) (Math.random() * (1.2f - 0.8f) + 0.8f);
        // 周期移动，当接近 rangeMax 时重置
        if (startAngle > rangeMax - sweepAngle) {
            // With range 0 to 360 and sweep 90, an arc starting past 270 jumps back to -90 and
            // re-enters from before rangeMin.
            startAngle = rangeMin - sweepAngle;
        }
        arcBounds.left = centerX - halfWidth;
        arcBounds.top = centerY - halfHeight;
        arcBounds.right = centerX + halfWidth;
        arcBounds.bottom = centerY + halfHeight;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }
}
