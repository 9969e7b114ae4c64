/*
 * Connects the activity's annotated fields to views found by id in its layout, and sends clicks on
 * the error text back to the activity's onClick; unbind clears the same fields. Every lookup is
 * required, so bind must run after the layout is set and fails if any id is absent.
 */
package com.zenvivel.weather.ui.location_search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivel.weathergp.R;

public class SettingLocationSearchActivity$$ViewBinder<T extends SettingLocationSearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.city_input, "field 'mCityInput'");
    target.mCityInput = finder.castView(view, R.id.city_input, "field 'mCityInput'");
    view = finder.findRequiredView(source, R.id.city_grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.city_grid, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    // The description names both the field and the click method, so a missing view reports both
    // uses at once.
    view = finder.findRequiredView(source, R.id.fetch_error, "field 'mFetchLocationError' and method 'onClick'");
    target.mFetchLocationError = finder.castView(view, R.id.fetch_error, "field 'mFetchLocationError'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
    // settled, so a quick double tap on the error text starts only one reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are cleared; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCityInput = null;
    target.mGridView = null;
    target.mTitle = null;
    target.mProgressBar = null;
    target.mFetchLocationError = null;
  }
}
