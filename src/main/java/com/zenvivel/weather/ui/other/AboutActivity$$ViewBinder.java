/*
 * Connects AboutActivity's version text field to its view and clears it again: bind looks the view
 * up by id in the given source, and unbind sets the field back to null.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class AboutActivity$$ViewBinder<T extends com.zenvivel.weather.ui.other.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // Throws if the layout lacks this id, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.current_version_text, "field 'mCurrentVersionText'");
    target.mCurrentVersionText = finder.castView(view, R.id.current_version_text, "field 'mCurrentVersionText'");
  }

  @Override public void unbind(T target) {
    target.mCurrentVersionText = null;
  }
}
