/*
 * Draws one dot per ViewPager page and a selected dot that slides between positions as the pager
 * scrolls. setViewPager registers this view for page-change callbacks and requests layout.
 * onMeasure and onDraw both read the adapter's page count, and onPageScrolled stores the position
 * and fraction, then redraws. Without a pager and adapter nothing is drawn and the default
 * measurement is used. Dot sizes and spacing are fixed in the constructor from attributes or
 * drawable sizes.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivel.weathergp.R;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Fallback sizes in pixels, used only for a drawable that reports no intrinsic size.
     */
    private int indicatorWidth;
    private int indicatorHeight;

    private int selectedWidth;
    private int selectedHeight;
    private int unselectedWidth;
    private int unselectedHeight;
    /** 小圆点之间的间隙 */
    private int gap;
    /**
     * 相邻两个圆点起点之间的距离：较宽圆点的宽度+间隙
     */
    private int itemStep;
    /**
     * Index of the page at the left of the current scroll position, paired with positionOffset,
     * the fraction from 0 to 1 toward the next page.
     */
    private int currentPosition;
    private float positionOffset;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        // Styleable indices: 1 is the selected drawable, 0 the unselected one, 3 the width and 2
        // the height, with each size defaulting to 20 px.
        selectedDrawable = array.getDrawable(1);
        unselectedDrawable = array.getDrawable(0);
        indicatorWidth = array.getDimensionPixelSize(3, 20);
        indicatorHeight = array.getDimensionPixelOffset(2, 20);
        array.recycle();
        // Missing drawables fall back to solid colour drawables, which report no intrinsic size
        // and so take the indicator width and height.
        if (selectedDrawable == null) {
            selectedDrawable = new ColorDrawable(Color.BLUE);
        }

        if (unselectedDrawable == null) {
            unselectedDrawable = new ColorDrawable(Color.WHITE);
        }

        selectedWidth = resolveDimension(selectedDrawable.getIntrinsicWidth(), indicatorWidth);
        selectedHeight = resolveDimension(selectedDrawable.getIntrinsicHeight(), indicatorHeight);
        unselectedWidth = resolveDimension(unselectedDrawable.getIntrinsicWidth(), indicatorWidth);
        unselectedHeight = resolveDimension(unselectedDrawable.getIntrinsicHeight(), indicatorHeight);
        // Example: dots 20 px and 16 px wide give a gap of 10 and an itemStep of 30, so dot i
        // starts at 30 × i.
        gap = Math.max(selectedWidth, unselectedWidth) / 2;
        itemStep = Math.max(selectedWidth, unselectedWidth) + gap;
    }

    /**
     * Drawable reports -1 for an absent intrinsic dimension, and that case takes the fallback.
     */
    private int resolveDimension(int intrinsic, int fallback) {
        return intrinsic == -1 ? fallback : intrinsic;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();

            for (int i = 0; i < count; i++) {
                // All dots are top-aligned at y 0 and left-aligned within their step.
                unselectedDrawable.setBounds(itemStep * i, 0, itemStep * i + unselectedWidth, unselectedHeight);
                unselectedDrawable.draw(canvas);
            }

            // Interpolates the selected dot between pages. Position 1 with offset 0.5 and itemStep
            // 30 gives left 45, halfway between dots 1 and 2. It is drawn after the row so it
            // covers the unselected dot.
            int left = (int) ((currentPosition * itemStep) + (positionOffset * itemStep));
            selectedDrawable.setBounds(left, 0, selectedWidth + left, selectedHeight);
            selectedDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            int height = Math.max(selectedHeight, unselectedHeight);
            // The width follows count steps, for example 5 pages × 30 = 150 px including a
            // trailing gap, and the height follows the taller of the two dots. Parent constraints
            // are not consulted in this branch.
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(viewPager.getAdapter().getCount() * itemStep, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Called repeatedly during a drag or settle, so the selected dot follows the finger.
        currentPosition = position;
        positionOffset = offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Throws NullPointerException for null. requestLayout is needed because the measured width
     * depends on the page count of this pager's adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (pager == null) {
            throw new NullPointerException("viewPager must not be null");
        } else {
            viewPager = pager;
            viewPager.addOnPageChangeListener(this);
            requestLayout();
        }
    }
}
