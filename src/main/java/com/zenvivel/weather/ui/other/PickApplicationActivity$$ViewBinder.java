/*
 * Looks up the app list view by id in the given source and stores it in mListView; unbind sets it
 * back to null. A missing id throws, with the quoted field name in the message.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class PickApplicationActivity$$ViewBinder<T extends com.zenvivel.weather.ui.other.PickApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
