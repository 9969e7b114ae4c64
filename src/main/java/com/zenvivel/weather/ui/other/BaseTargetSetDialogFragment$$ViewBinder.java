/*
 * Binds the five views of a target-setting dialog to the fragment's fields, all found in the
 * inflated dialog view: the pick row, the on/off toggle, the current app label, its icon and the
 * title. Unbind nulls all five.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class BaseTargetSetDialogFragment$$ViewBinder<T extends com.zenvivel.weather.ui.other.BaseTargetSetDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pick_application, "field 'mPickApplication'");
    target.mPickApplication = finder.castView(view, R.id.pick_application, "field 'mPickApplication'");
    // The toggle's id is check while its field is mChecked; the quoted text is what an error about
    // a missing view would name.
    view = finder.findRequiredView(source, R.id.check, "field 'mChecked'");
    target.mChecked = finder.castView(view, R.id.check, "field 'mChecked'");
    view = finder.findRequiredView(source, R.id.current_application, "field 'mCurrentApp'");
    target.mCurrentApp = finder.castView(view, R.id.current_application, "field 'mCurrentApp'");
    view = finder.findRequiredView(source, R.id.pick_application_icon, "field 'mCurrentAppIcon'");
    target.mCurrentAppIcon = finder.castView(view, R.id.pick_application_icon, "field 'mCurrentAppIcon'");
    view = finder.findRequiredView(source, R.id.target, "field 'mTarget'");
    target.mTarget = finder.castView(view, R.id.target, "field 'mTarget'");
  }

  /**
   * After this the fragment's view fields are null, so no code may touch them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.mPickApplication = null;
    target.mChecked = null;
    target.mCurrentApp = null;
    target.mCurrentAppIcon = null;
    target.mTarget = null;
  }
}
