/*
 * Renders an animated weather effect onto a transparent SurfaceView from its own thread, which
 * aims for about 60 frames per second. setDrawerType builds a WeatherEffect for the chosen type,
 * and setDrawer keeps the old effect as previousDrawer. The draw loop then crossfades the two
 * effects by raising progress from 0 to 1. surfaceCreated hands the holder to the thread,
 * onSizeChanged supplies the size, and onResume, onPause and onDestroy set the thread's volatile
 * flags. Frames are drawn only while the view is resumed and the thread has a holder.
 */
package com.zenvivel.weathergp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;

import com.zenvivel.weathergp.ui.widget.weather.WeatherEffect;
import com.zenvivel.weathergp.util.WeatherUtil;

public class StatusWeatherView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = StatusWeatherView.class.getSimpleName();

    public DrawThread drawThread;
    /**
     * Crossfade weight from 0 to 1 for drawer, with previousDrawer drawn at 1 minus it; setDrawer
     * and the draw loop change it under the view's lock.
     */
    public float progress = 0;
    public WeatherEffect drawer;
    public WeatherEffect previousDrawer;

    /** View 宽度 **/
    public int viewWidth;

    /** View 高度 **/
    public int viewHeight;

    public StatusWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this body, so the first effect is built for UNKNOWN_D; the
        // thread starts here but draws nothing until onResume and surfaceCreated have both run.
        setDrawer(WeatherEffect.create(getContext(), drawerType));
        drawThread = new DrawThread();
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // 透明背景
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        drawThread.start();
    }

    /**
     * A null effect is ignored and leaves the current crossfade untouched; otherwise the crossfade
     * restarts from 0, with the current effect kept as previousDrawer so the loop can fade it out.
     */
    private synchronized void setDrawer(WeatherEffect drawer) {
        if (drawer == null) {
            return;
        }
        progress = 0;
        if (this.drawer != null) {
            previousDrawer = this.drawer;
        }
        this.drawer = drawer;
    }

    public void onDestroy() {
        // The loop checks the flag before each frame, so the thread ends even while drawing.
        drawThread.destroyed = true;
        Log.i(TAG, "onDestroy");
    }

    /**
     * 暂停绘制
     */
    public void onPause() {
        drawThread.running = false;
        Log.i(TAG, "onPause");
    }
    /**
     * 恢复绘制
     */
    public void onResume() {
        drawThread.running = true;
        Log.i(TAG, "onResume");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for the draw thread, which skips drawing while either value is 0.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * 当前选中的天气类型
     */
    public WeatherUtil.WeatherType drawerType = WeatherUtil.WeatherType.UNKNOWN_D;

    /**
     * 根据type设置不同的天气效果
     */
    public void setDrawerType(WeatherUtil.WeatherType drawerType) {
        if (drawerType == null) {
            return;
        }
        // Setting the same type again is a no-op, so a running crossfade is not restarted.
        if (drawerType != this.drawerType) {
            // 设置新效果之前，停止绘制
            boolean wasRunning = drawThread.running;
            onPause();
            this.drawerType = drawerType;
            setDrawer(WeatherEffect.create(getContext(), this.drawerType));
            // 设置完毕，恢复绘制 (only when it was drawing before; a paused view stays paused)
            if (wasRunning) {
                onResume();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawThread.holder = holder;
        Log.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        drawThread.holder = holder;
        holder.removeCallback(this);
        Log.i(TAG, "surfaceDestroyed");
    }

    public class DrawThread extends Thread {
        public volatile SurfaceHolder holder;
        public volatile boolean running;
        public volatile boolean destroyed;
        public boolean started;

        public DrawThread() {
            this.running = false;
            this.destroyed = false;
            this.started = false;
        }

        @Override
        public void run() {
            while (!this.destroyed) {
                // While paused or without a holder, the loop skips the frame and checks the flags
                // again at once, with no sleep.
                if (!this.running || this.holder == null) {
                    this.started = false;
                    continue;
                } else {
                    this.started = true;
                }
                final long startTime = AnimationUtils.currentAnimationTimeMillis();
                Canvas canvas = this.holder.lockCanvas();
                if (canvas != null) {
                    // The canvas is cleared to transparent every frame, so the last frame does not
                    // show through the translucent effect.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // The size is read once per frame so that both effects are resized to the same
                    // values even if onSizeChanged runs mid-frame.
                    int w = viewWidth;
                    int h = viewHeight;
                    if (w != 0 && h != 0) {
                        if (drawer != null) {
                            drawer.resize(w, h);
                            drawer.drawBackground(canvas, progress);
                            drawer.draw(canvas, progress);
                        }

                        // The old effect gets the complementary weight: at progress 0.4, the new
                        // effect draws at 0.4 and the old one at 0.6.
                        if (previousDrawer != null && progress < 1) {
                            previousDrawer.resize(w, h);
                            previousDrawer.drawBackground(canvas, 1 - progress);
                            previousDrawer.draw(canvas, 1 - progress);
                        }
                        // Locked like setDrawer, so a new effect's crossfade is not cut short here.
                        synchronized (StatusWeatherView.this) {
                            if (progress < 1) {
                                // Adds 0.04 per frame, so a crossfade takes about 25 frames; once
                                // progress passes 1 it is clamped and previousDrawer is released.
                                progress += 0.04f;
                                if (progress > 1) {
                                    progress = 1;
                                    previousDrawer = null;
                                }
                            }
                        }
                    }
                    this.holder.unlockCanvasAndPost(canvas);
                } else {
                    Log.i(TAG, "Failure locking canvas");
                }

                // Frame budget is 1000 / 60 = 16 ms in integer math, minus the time this frame
                // took; when drawing ran longer, the loop goes straight to the next frame.
                long sleepTime = 1000 / 60 - (AnimationUtils.currentAnimationTimeMillis() - startTime);
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
