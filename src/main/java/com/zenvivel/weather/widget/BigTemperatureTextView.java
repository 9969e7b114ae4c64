/*
 * A text view that tries to load a bundled OpenType font from assets in each constructor, and
 * keeps the default typeface if loading throws.
 */
package com.zenvivel.weather.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** 用于需要显示大数字的控件 */

public class BigTemperatureTextView extends TextView {
    public BigTemperatureTextView(Context context) {
        super(context);
        loadFont();
    }

    public BigTemperatureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFont();
    }

    public BigTemperatureTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFont();
    }

    /**
     * The font is loaded anew for each instance, and any failure is only printed.
     */
    private void loadFont() {
        try {
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/big_temperature.otf");
            setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports edit mode unconditionally without calling super, hence the lint suppression.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public boolean isInEditMode() {
        return true;
    }
}
