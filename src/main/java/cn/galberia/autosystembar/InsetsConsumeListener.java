/*
 * Returns the incoming window insets with their system-window part consumed, so they are not
 * passed further down; the constructor's config argument is not kept.
 */
package cn.galberia.autosystembar;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class InsetsConsumeListener implements OnApplyWindowInsetsListener {

    public InsetsConsumeListener(SystemBarHelper.Config config) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return insets.consumeSystemWindowInsets();
    }

}
