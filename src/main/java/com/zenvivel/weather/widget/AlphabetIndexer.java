/*
 * Builds a right-aligned vertical bar of 28 equal-height letter cells ('#', A–Z, '*') with a
 * centered bubble, and turns touch drags over the bar into letter selections. initViews creates
 * every child once in the constructor, and onSizeChanged records the cell height that getViewAt
 * divides by, so touches map to cells only after the first layout. While the finger moves, the
 * cell under it is highlighted, its letter is shown in the bubble and the letter goes to the
 * listener. Lifting or cancelling hides the bubble and clears the highlight, and letterMap leads
 * from each cell back to its character.
 */
package com.zenvivel.weather.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.weathergp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 字母索引控件
 */
public class AlphabetIndexer extends RelativeLayout {
    /**
     * Receives each newly selected letter. onTouchEvent calls it directly, so it must be set with
     * setOnAlphabetSelecteListener before a drag first reaches a letter.
     */
    private OnAlphabetSelectListener listener;

    private LinearLayout letterContainer;
    /** 字母视图与其对应字母的映射 */
    private Map<TextView, Character> letterMap;

    private TextView bubbleView;

    /**
     * Cell currently highlighted, or null between gestures. It is compared by identity, so the
     * listener fires only when the finger crosses into a different cell.
     */
    private TextView selectedView;
    private int normalColor;
    private int selectedColor;
    private float letterSize;
    private int barWidth;
    private int bubbleSize;
    private float bubbleTextSize;
    private int bubbleTextColor;
    private Drawable bubbleBackground;

    /**
     * Pixel height of one letter cell, taken from the first child in onSizeChanged; it stays zero
     * until then.
     */
    private int itemHeight;

    public AlphabetIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Maps a y coordinate in this view to a cell by integer division. With itemHeight 20, y 45
     * gives index 2, which is the 'B' cell. Java division truncates toward zero, so a y slightly
     * above the top such as -5 still yields index 0. A y past the last cell gives an index with no
     * child, and getChildAt returns null for it.
     */
    private TextView getViewAt(int y) {
        int i = y / itemHeight;
        return (TextView) letterContainer.getChildAt(i);
    }

    private void initViews() {
        normalColor = Color.parseColor("#BBBBBB");
        selectedColor = Color.parseColor("#F8A73E");
        letterSize = 9f;
        float density = getResources().getDisplayMetrics().density;
        // Sizes are converted from dp to pixels with the screen density. The text sizes here are
        // passed to setTextSize, which reads them as sp.
        barWidth = (int) (30 * density);
        bubbleSize = (int) (80 * density);
        bubbleTextSize = 22;
        bubbleTextColor = 0xFFFFFFFF;
        bubbleBackground = ContextCompat.getDrawable(getContext(), R.drawable.bg_center_text);

        letterMap = new HashMap<>(28);
        // 为index添加index letter
        char[] letters = new char[28];
        // Layout of the array: index 0 is '#', 1–26 are A–Z filled by the loop, and 27 is '*'.
        letters[0] = '#';
        letters[letters.length - 1] = '*';
        char letter = 'A';
        int temp = 1;
        for (; letter <= 'Z'; letter++) {
            letters[temp++] = letter;
        }

        letterContainer = new LinearLayout(getContext());
        letterContainer.setOrientation(LinearLayout.VERTICAL);
        // Full-height column of width barWidth pinned to the right edge; -1 is MATCH_PARENT.
        LayoutParams lpContainer = new LayoutParams(barWidth, -1);
        lpContainer.addRule(ALIGN_PARENT_RIGHT);
        letterContainer.setLayoutParams(lpContainer);
        addView(letterContainer);

        for (char c : letters) {
            TextView item = new TextView(getContext());
            // Zero height with weight 1 splits the column height evenly among the 28 cells, which
            // lets getViewAt treat every cell as itemHeight tall.
            LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(-1, 0);
            lpItem.weight = 1;
            lpItem.gravity = Gravity.CENTER;
            item.setLayoutParams(lpItem);

            item.setText(String.valueOf(c));
            item.setTextColor(normalColor);
            item.setTextSize(letterSize);
            item.setGravity(Gravity.CENTER);
            // Keyed by the view instance, so lookups in onTouchEvent need the exact TextView taken
            // from the container.
            letterMap.put(item, c);
            letterContainer.addView(item);
        }

        bubbleView = new TextView(getContext());
        LayoutParams lpBubble = new LayoutParams(bubbleSize, bubbleSize);
        lpBubble.addRule(CENTER_IN_PARENT);
        bubbleView.setLayoutParams(lpBubble);
        bubbleView.setTextSize(bubbleTextSize);
        bubbleView.setTextColor(bubbleTextColor);
        bubbleView.setBackgroundDrawable(bubbleBackground);
        bubbleView.setGravity(Gravity.CENTER);
        // Hidden until a drag selects a letter.
        bubbleView.setVisibility(View.INVISIBLE);
        addView(bubbleView);
    }

    /**
     * 改变进行布局时调用，注意它在onMeasure以后进行调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reading the first child is enough because all cells share weight 1. Measurement has
        // already run by this point, so the height is set.
        itemHeight = letterContainer.getChildAt(0).getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events default to consumed; only a down outside the bar is declined.
        boolean handled = true;
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 手指在屏幕上移动
            // Every action other than cancel, up and down updates the selection, move included. A
            // new press highlights nothing until the finger moves.
            default:
                TextView view = getViewAt((int) event.getY());
                if (view != null && view != selectedView) { // 切换选中项
                    if (selectedView != null) {
                        selectedView.setTextColor(normalColor);
                    }
                    selectedView = view;
                    selectedView.setTextColor(selectedColor);
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleView.setText(letterMap.get(selectedView).toString());
                    // Fires once per cell change, not once per move event.
                    listener.onAlphabetSelected(letterMap.get(selectedView));
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 手指离开屏幕
            case MotionEvent.ACTION_UP:
                // selectedView is cleared, so the next gesture reports its letter even when it is
                // the last one again.
                bubbleView.setVisibility(View.INVISIBLE);
                if (selectedView != null) {
                    selectedView.setTextColor(normalColor);
                    selectedView = null;
                }
                break;
            case MotionEvent.ACTION_DOWN: // 手指按在屏幕上
                // Declining the down event for a touch left of the bar leaves the whole gesture to
                // the parent or views beneath, since later events of that gesture are not
                // delivered here.
                if (x < getWidth() - barWidth) {
                    handled = false;
                }
                break;
        }

        return handled;
    }

    public void setOnAlphabetSelecteListener(OnAlphabetSelectListener listener) {
        this.listener = listener;
    }
}
