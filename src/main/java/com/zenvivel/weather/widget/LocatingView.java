/*
 * A vertical layout showing an animated icon above a white label while a location lookup is in
 * progress. The animation comes from the first styleable attribute and must be an
 * AnimationDrawable. setRefreshing shows the view and starts the animation, and setResult hides
 * only the icon and keeps the label with a message. stopRefreshing hides the whole view, and both
 * setResult and stopRefreshing stop the animation.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.weathergp.R;

/**
 * 正在定位view
 */
public class LocatingView extends LinearLayout {

    private ImageView icon;
    private TextView label;
    /**
     * Shared by the icon background and all three state methods, so the attribute is required.
     */
    private AnimationDrawable animation;

    public LocatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LocatingView);
        animation = (AnimationDrawable) array.getDrawable(0);
        array.recycle();

        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        icon = new ImageView(getContext());
        icon.setBackgroundDrawable(animation);
        label = new TextView(getContext());
        label.setTextColor(Color.WHITE);

        // One params object is shared by both children, centering them horizontally in the column.
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        addView(icon, lp);
        addView(label, lp);
    }

    /**
     * 开始刷新
     */
    public void setRefreshing(String msg) {
        setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        label.setText(msg);
        // Starts the drawable the icon holds as its background, so the icon's frames advance.
        animation.start();
        requestLayout();
    }

    /**
     * 显示一个结果
     */
    public void setResult(String msg) {
        icon.setVisibility(View.GONE);
        animation.stop();
        label.setText(msg);
        requestLayout();
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing(String msg) {
        animation.stop();
        setVisibility(View.GONE);
        requestLayout();
    }

}
