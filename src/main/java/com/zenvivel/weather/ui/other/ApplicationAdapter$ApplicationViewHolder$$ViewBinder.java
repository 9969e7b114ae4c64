/*
 * Fills an application row holder's icon and name fields from the row view passed as source.
 * Unbind sets both back to null so the holder stops referencing the views.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class ApplicationAdapter$ApplicationViewHolder$$ViewBinder<T extends com.zenvivel.weather.ui.other.ApplicationAdapter.ApplicationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // A missing id throws, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
  }
}
