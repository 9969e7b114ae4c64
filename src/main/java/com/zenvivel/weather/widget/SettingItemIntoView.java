/*
 * A settings row inflated from a layout into itself, showing a title with a left icon and a
 * subtitle. ButterKnife must bind the two fields before the constructor reads the attributes:
 * index 0 is the title, 1 the icon drawable and 2 the subtitle. setSubtitle changes the subtitle
 * afterwards.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class SettingItemIntoView extends RelativeLayout {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.subtitle)
    TextView mSubtitle;

    public SettingItemIntoView(Context context) {
        this(context, null);
    }

    public SettingItemIntoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemIntoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true adds the inflated children directly to this layout, which is where
        // ButterKnife then finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting_item_into, this, true);
        ButterKnife.bind(this, this);

        TypedArray array = context.obtainStyledAttributes(attrs,
                com.zenvivel.weathergp.R.styleable.SettingItemIntoView, defStyle, 0);

        mTitle.setText(array.getString(0));
        mSubtitle.setText(array.getString(2));
        // The icon attribute is required. Its bounds are set to the drawable's minimum size
        // because setCompoundDrawables draws with the bounds exactly as given.
        final Drawable left = array.getDrawable(1);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mTitle.setCompoundDrawables(left, null, null, null);

        array.recycle();
    }

    public void setSubtitle(String s) {
        mSubtitle.setText(s);
    }

}
