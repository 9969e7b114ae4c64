/*
 * ButterKnife binder for SettingItemToggleView. bind finds the title and toggle button by id in
 * source, fails with the given field description if either is absent, then casts them into the
 * target's fields. unbind sets both fields back to null.
 */
package com.zenvivel.weather.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zenvivel.weathergp.R;

public class SettingItemToggleView$$ViewBinder<T extends SettingItemToggleView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toggle_button, "field 'mToggleButton'");
    target.mToggleButton = finder.castView(view, R.id.toggle_button, "field 'mToggleButton'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mToggleButton = null;
  }
}
