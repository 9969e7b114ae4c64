/*
 * Connects both buttons of the locating-error layout to the fragment's onClick and reads the
 * dialog's width and height in pixels from dimension resources. Both views are required, so bind
 * fails if the layout lacks either id. The two bound fields hold numbers, not views, so unbind has
 * nothing to clear.
 */
package com.zenvivel.weather.ui.main;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivel.weathergp.R;

public class LocatingErrorDialogFragment$$ViewBinder<T extends LocatingErrorDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.retry_locating, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_location, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Resources come from the context of the source view. For example, a dimension of 300dp on a
    // screen with density 2.0 gives 600 pixels.
    Resources res = finder.getContext(source).getResources();
    target.mWidth = res.getDimensionPixelSize(R.dimen.locating_error_holder_width);
    target.mHeight = res.getDimensionPixelSize(R.dimen.locating_error_holder_height);
  }

  @Override public void unbind(T target) {
  }
}
