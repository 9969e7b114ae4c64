/*
 * Binds LocationManageActivity's grid view and add-location holder to their fields and puts a
 * click listener on the holder; unbind clears both fields.
 */
package com.zenvivel.weather.ui.location_manage;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zenvivel.weathergp.R;

public class LocationManageActivity$$ViewBinder<T extends LocationManageActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, so the layout must contain both ids.
        view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.add_location_holder, "field 'mAddLocationHolder' and method 'onClick'");
        target.mAddLocationHolder = finder.castView(view, R.id.add_location_holder, "field 'mAddLocationHolder'");
        view.setOnClickListener(
                new BindClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the references to the views so they can be released.
        target.mGridView = null;
        target.mAddLocationHolder = null;
    }
}
