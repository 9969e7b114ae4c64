/*
 * Window-insets listener that consumes the system-window insets it receives, so the insets it
 * returns report zero system-window insets; the constructor keeps no state.
 */
package cn.galberia.autosystembar;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public class InsetsConsumer implements OnApplyWindowInsetsListener {

    public InsetsConsumer(SystemBarLayout systemBarLayout) {

    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return insets.consumeSystemWindowInsets();
    }
}
