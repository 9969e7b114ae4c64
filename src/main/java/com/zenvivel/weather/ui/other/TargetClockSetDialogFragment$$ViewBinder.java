/*
 * Extends the base dialog binder with two views of the clock dialog. The base fields are bound and
 * unbound first, then the download button and progress bar are handled the same way.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class TargetClockSetDialogFragment$$ViewBinder<T extends com.zenvivel.weather.ui.other.TargetClockSetDialogFragment> extends BaseTargetSetDialogFragment$$ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    // The base fields are cleared first, matching the order used in bind.
    super.unbind(target);

    target.mDownload = null;
    target.mProgressBar = null;
  }
}
