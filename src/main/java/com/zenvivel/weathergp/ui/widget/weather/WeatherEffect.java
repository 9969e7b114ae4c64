package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.zenvivel.weathergp.util.WeatherUtil;

/**
 * One animated weather of StatusWeatherView. Each frame StatusWeatherView calls resize() with the
 * view's size, then drawBackground() with the effect's colours and draw() with its particles.
 */
public abstract class WeatherEffect {

    public final boolean isDarkMode;
    /** Screen density: a dp length times scale gives pixels. */
    public final float scale;
    public int width;
    public int height;
    /** The shorter side of the view. */
    public float minSide;

    private final GradientDrawable background = new GradientDrawable();

    public WeatherEffect(Context context, boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    /** Which effect draws a weather. */
    public static WeatherEffect create(Context context, WeatherUtil.WeatherType type) {
        switch (type) {
            case CLEAR_D:
                return new SunHaloEffect(context);
            case CLEAR_N:
                return new FireflyEffect(context);
            case RAIN_D:
            case RAIN_N:
                return new RainEffect(context, type == WeatherUtil.WeatherType.RAIN_N);
            case SNOW_D:
            case SNOW_N:
                return new SnowEffect(context, type == WeatherUtil.WeatherType.SNOW_N);
            case WIND_D:
            case WIND_N:
                return new StreakEffect(context, type == WeatherUtil.WeatherType.WIND_N);
            default:
                return new BlankEffect(context, type == WeatherUtil.WeatherType.UNKNOWN_N);
        }
    }

    /** Calls onSizeChanged when the size differs from the last one. */
    public void resize(int w, int h) {
        if (w != width || h != height) {
            onSizeChanged(w, h);
        }
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        minSide = Math.min(w, h);
        background.setColors(getColors());
        background.setBounds(0, 0, w, h);
    }

    /** Fills the view with the effect's colours, top to bottom, at alpha (0 to 1). */
    public void drawBackground(Canvas canvas, float alpha) {
        background.setAlpha((int) (alpha * 255));
        background.draw(canvas);
    }

    /** Draws one frame of the effect at alpha (0 to 1); true while the effect goes on. */
    public abstract boolean draw(Canvas canvas, float alpha);

    /** The background colours, top to bottom. */
    public int[] getColors() {
        return isDarkMode ? WeatherColors.blankDark : WeatherColors.blankLight;
    }

    /** dp to pixels. */
    public float scaled(float dp) {
        return dp * scale;
    }
}
