/*
 * View that sizes itself to a system bar, with barType read from XML choosing which stored height
 * applies. On API 21 and up it measures to the screen width and that height; on older versions it
 * measures to zero and hides itself.
 */
package cn.galberia.autosystembar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SystemBarView extends View {

    // 1: status bar, 2: navigation bar
    public int barType;

    public SystemBarView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SystemBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
         // The styled array is recycled right after reading, and the heights for both bar types
         // are initialized regardless of barType.
         TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SystemBarView);
        barType = a.getInt(R.styleable.SystemBarView_type, 1);
        a.recycle();
        SafeParcelHelper.initStatusBarHeight(this);
        SafeParcelHelper.initNavBarHeight(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (barType == 1) {
                setMeasuredDimension(getResources().getDisplayMetrics().widthPixels,
                        SafeParcelHelper.statusBarHeight);
            } else if (barType == 2) {
                setMeasuredDimension(getResources().getDisplayMetrics().widthPixels,
                        SafeParcelHelper.navBarHeight);
            }
        } else {
            setMeasuredDimension(0, 0);
            setVisibility(GONE);
        }
    }
}
