/*
 * RelativeLayout holding a status-bar view, a content container and a navigation-bar view inflated
 * from a layout resource, with each bar's height taken from the stored system bar heights. Callers
 * color, hide or fade each bar. Fading updates a two-bit flag field and rebuilds the content's
 * layout params so content reaches into the faded bar's area.
 */
package cn.galberia.autosystembar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

public class SystemBarLayout extends RelativeLayout {

    public View statusView;
    public View navigationView;
    public ViewGroup contentView;

    // bit 0x1: status bar faded, bit 0x2: navigation bar faded
    public int hiddenBarFlags = 0;

    public SystemBarLayout(Context context) {
        super(context, null);
        SafeParcelHelper.initStatusBarHeight(this);
        SafeParcelHelper.initNavBarHeight(this);
        // Together with the InsetsConsumer installed below, insets dispatched to this layout come
        // back with zero system-window insets.
        ViewCompat.setFitsSystemWindows(this, true);
        ViewCompat.requestApplyInsets(this);
        ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsConsumer(this));
        // Inflating into this layout attaches the bar and content views, so the findViewById calls
        // work only after this line.
        RelativeLayout.inflate(context, R.layout.layout_content, this);
        statusView = this.findViewById(R.id.status_view);
        statusView.getLayoutParams().height = SafeParcelHelper.statusBarHeight;
        navigationView = findViewById(R.id.navigation_view);
        navigationView.getLayoutParams().height = SafeParcelHelper.navBarHeight;
        contentView = this.findViewById(R.id.content);
    }

    /**
     * Adds the view only when it has no parent; a view already attached anywhere, including here,
     * is silently skipped.
     */
    public void addContent(View contentView) {
        if (contentView.getParent() == null) {
            this.contentView.addView(contentView);
        }
    }

    public void setStatusColor(@ColorInt int color) {
        statusView.setBackgroundColor(color);
    }


    public void setNavigationVisible(boolean visible) {
        navigationView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatusVisible(boolean visible) {
        statusView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatusDrawable(Drawable drawable) {
        ViewCompat.setBackground(statusView, drawable);
    }

    public void setNavigationColor(@ColorInt int color) {
        navigationView.setBackgroundColor(color);
    }

    /**
     * Sets or clears bit 0x1 and hides the bar by alpha, not visibility, so it keeps its space,
     * then recomputes where content sits.
     */
    public void setStatusFaded(boolean faded) {
        if (faded) {
            hiddenBarFlags = hiddenBarFlags | 0x1;
        } else {
            hiddenBarFlags = hiddenBarFlags & (~0x1);
        }
        ViewCompat.setAlpha(statusView, faded ? 0f : 1f);
        updateContentLayout();
    }

    public void setNavigationDrawable(Drawable drawable) {
        ViewCompat.setBackground(navigationView, drawable);
    }

    public void setNavigationFaded(boolean faded) {
        if (faded) {
            hiddenBarFlags = hiddenBarFlags | 0x2;
        } else {
            // Clears bit 0x2, so flags 3 becomes 1.
            hiddenBarFlags = hiddenBarFlags & (hiddenBarFlags & (~0x2));
        }
        ViewCompat.setAlpha(navigationView, faded ? 0f : 1f);
        updateContentLayout();
    }

    public final void updateContentLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With 0, content sits between both bars. With 1, the BELOW rule is dropped so content
        // starts at the top, and the status view is raised to draw over it. With 2, the ABOVE rule
        // is dropped so content is no longer bounded by the navigation view.
        switch (hiddenBarFlags) {
            case 0:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.navigation_view);
                this.bringChildToFront(statusView);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.status_view);
                break;
        }
        contentView.setLayoutParams(layoutParams);
    }
}
