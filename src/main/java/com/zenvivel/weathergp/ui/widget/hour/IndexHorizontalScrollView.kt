/*
 * Scrolls an HourView horizontally, keeping horizontal drags for itself and letting vertical drags
 * reach its parent. On every draw it reports its scroll position to the linked HourView. Touch
 * handling only changes the parent's intercept permission before normal dispatch. The chart
 * follows scrolling only after setToday24HourView links it.
 */
package com.zenvivel.weathergp.ui.widget.hour

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class IndexHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle) {
    var labelPaint = Paint()
    var hourView: HourView? = null

    var lastRawX=0
    var lastRawY=0



    init {
        labelPaint.textSize = (12f * context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        labelPaint.isAntiAlias = true
        labelPaint.color = Color.WHITE
    }

    /**
     * Screen coordinates keep the deltas free of this view's own scrolling. Each move compares
     * only the step since the previous event, and a tie counts as horizontal.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val nowRawX = ev.rawX.toInt()
        val nowRawY = ev.rawY.toInt()

        when (ev.action){
            MotionEvent.ACTION_DOWN->{
                parent.requestDisallowInterceptTouchEvent(true)
                lastRawX = nowRawX
                lastRawY = nowRawY
            }
            MotionEvent.ACTION_UP->{
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL->{
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE->{
                val dX = Math.abs(nowRawX - lastRawX)
                val dY = Math.abs(nowRawY - lastRawY)
                if (dX >= dY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                lastRawX = nowRawX
                lastRawY = nowRawY
            }
        }

        // Scrolling itself is left to HorizontalScrollView.
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Runs on each redraw, including every scroll frame, so the chart's marker tracks the scroll.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scrollOffset = computeHorizontalScrollOffset()
        val scrollRange = computeHorizontalScrollRange()

        // Visible content width, without padding.
        val width = getWidth() - paddingLeft - paddingRight

        // Range minus the width this view shows is the largest offset, so offset/range runs 0..1
        // in HourView. It is at least 1, since HourView divides by it; content that fits gives 1.
        val newScrollRange = (scrollRange - width).coerceAtLeast(1)
        hourView?.updateScroll(scrollOffset, newScrollRange)
    }

    fun setToday24HourView(hourView: HourView) {
        this.hourView = hourView
    }
}
