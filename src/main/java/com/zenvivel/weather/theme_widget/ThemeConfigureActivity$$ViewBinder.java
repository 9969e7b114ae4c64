/*
 * Binds the activity's mRecyclerView field to the view with id recycler_view through ButterKnife's
 * Finder, and sets the field back to null on unbind.
 */
package com.zenvivel.weather.theme_widget;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class ThemeConfigureActivity$$ViewBinder<T extends ThemeConfigureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
