/*
 * ButterKnife binder for SettingItemIntoView. bind finds the title and subtitle views by id in
 * source, fails with the given field description if either is absent, then casts them and stores
 * them in the target's fields. unbind clears both fields.
 */
package com.zenvivel.weather.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zenvivel.weathergp.R;

public class SettingItemIntoView$$ViewBinder<T extends SettingItemIntoView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.subtitle, "field 'mSubtitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
