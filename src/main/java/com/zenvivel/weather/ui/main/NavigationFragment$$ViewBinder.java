/*
 * Finds the view with id recycler_view in the given source and stores it in the fragment's
 * mRecyclerView field. unbind clears that field so the fragment stops holding the view.
 */
package com.zenvivel.weather.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class NavigationFragment$$ViewBinder<T extends com.zenvivel.weather.ui.main.NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its error, if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
