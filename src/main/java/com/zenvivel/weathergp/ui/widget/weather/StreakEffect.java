package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenvivel.weathergp.ui.widget.holder.Streak;
import com.zenvivel.weathergp.util.WeatherUtil;

import java.util.ArrayList;

/**
 * Wind: faint streaks that blow across the view from left to right.
 */
public class StreakEffect extends WeatherEffect {
    public ArrayList<Streak> streaks = new ArrayList<Streak>();
    public Segment segment = new Segment();

    public StreakEffect(Context cxt, boolean isDarkMode) {
        super(cxt, isDarkMode);
        segment.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        if (streaks.size() == 0) {
            for (int i = 0; i < 24; i++) {
                float y = WeatherUtil.INSTANCE.randomInRange(0, h);
                streaks.add(new Streak(y, scaled(1.5f), w * 0.1f, w * 0.35f, w * 1.4f, 24 * scale));
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        for (Streak streak : streaks) {
            streak.draw(segment, parentAlpha);
            // Streak moves along one axis: its x is this effect's height and endY its head.
            canvas.drawLine(segment.endY - segment.length, segment.x, segment.endY, segment.x, segment.paint);
        }
        return true;
    }

    @Override
    public int[] getColors() {
        return isDarkMode ? WeatherColors.windDark : WeatherColors.windLight;
    }

    /** One streak as Streak sets it: its paint, its line, the head's position and its length. */
    public static class Segment {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float x;
        public float endY;
        public float length;
    }
}
