/*
 * A relative layout holding one image and one text tip, each positioned by dp offsets from the
 * top-left or top-right corner. Each setter converts its dp values with the density read in
 * initViews and reuses or creates the child's RelativeLayout params. It then sets one side margin,
 * the top margin and an alignment rule before applying the content. A click listener built around
 * this view is installed at construction.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GeneralCover extends RelativeLayout {
    ImageView image;
    TextView tip;
    /**
     * Display density captured once to turn dp into pixels. The int cast truncates, so 10.5 dp at
     * density 1.5 gives 15 px.
     */
    float density;

    public GeneralCover(Context context) {
        super(context);
        initViews();
    }

    public GeneralCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GeneralCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        image = new ImageView(getContext());
        tip = new TextView(getContext());
        density = getResources().getDisplayMetrics().density;
        addView(image);
        addView(tip);
        setOnClickListener(new CoverClickListener(this));
    }

    /**
     * res is a drawable resource id. Margins are applied in pixels after conversion, so left 8 at
     * density 2 becomes 16 px.
     */
    public void setImageMarginTopLeft(int res, float left, float top) {
        int marLeft = (int) (left * this.density);
        int marTop = (int) (top * this.density);
        // Edits the child's current params in place; new wrap-content (-2) params are created only
        // when none exist.
        LayoutParams lp = (LayoutParams) this.image.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(-2, -2);
        }

        lp.leftMargin = marLeft;
        lp.topMargin = marTop;
        // Rules and margins accumulate on the same params object, so after calling both the left
        // and right setters both alignment rules and both margins remain set.
        lp.addRule(ALIGN_PARENT_LEFT);
        this.image.setImageResource(res);
        this.image.setLayoutParams(lp);
    }

    public void setImageMarginTopRight(int res, float right, float top) {
        int marRight = (int) (right * this.density);
        int marTop = (int) (top * this.density);
        LayoutParams lp = (LayoutParams) this.image.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(-2, -2);
        }

        lp.rightMargin = marRight;
        lp.topMargin = marTop;
        lp.addRule(ALIGN_PARENT_RIGHT);
        this.image.setImageResource(res);
        this.image.setLayoutParams(lp);
    }

    /**
     * size is read by setTextSize as sp.
     */
    public void setTextSizeColor(float size, int color) {
        this.tip.setTextSize(size);
        this.tip.setTextColor(color);
    }

    /**
     * Same steps as the image setters, applied to the tip text.
     */
    public void setTipMarginTopLeft(String tip, float left, float top) {
        int marLeft = (int) (left * this.density);
        int marTop = (int) (top * this.density);
        LayoutParams lp = (LayoutParams) this.tip.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(-2, -2);
        }

        lp.leftMargin = marLeft;
        lp.topMargin = marTop;
        lp.addRule(ALIGN_PARENT_LEFT);
        this.tip.setLayoutParams(lp);
        this.tip.setText(tip);
    }

    public void setTipMarginTopRight(String tip, float right, float top) {
        int marRight = (int) (right * this.density);
        int marTop = (int) (top * this.density);
        LayoutParams lp = (LayoutParams) this.tip.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(-2, -2);
        }

        lp.rightMargin = marRight;
        lp.topMargin = marTop;
        lp.addRule(ALIGN_PARENT_RIGHT);
        this.tip.setLayoutParams(lp);
        this.tip.setText(tip);
    }
}
