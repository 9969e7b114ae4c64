/*
 * A weather effect with nothing to show: draw paints nothing and always returns true, whatever the
 * canvas or alpha.
 */
package com.zenvivel.weathergp.ui.widget.weather;

import android.content.Context;
import android.graphics.Canvas;

public class BlankEffect extends WeatherEffect {
    public BlankEffect(Context context, boolean isDarkMode) {
        super(context, isDarkMode);
    }

    @Override
    public boolean draw(Canvas canvas, float parentAlpha) {
        return true;
    }

}
