/*
 * Copies three views of one theme list item into a ContentViewHolder's fields by resource id
 * through ButterKnife's Finder. The Finder names the field in its error when a required id is
 * missing and casts each view to the field's type.
 */
package com.zenvivel.weather.theme_widget;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class ThemeAdapter$ContentViewHolder$$ViewBinder<T extends ThemeAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_preview_image, "field 'preview'");
        target.preview = finder.castView(view, R.id.iv_preview_image, "field 'preview'");
        view = finder.findRequiredView(source, R.id.iv_selected, "field 'selected'");
        target.selected = finder.castView(view, R.id.iv_selected, "field 'selected'");
        view = finder.findRequiredView(source, R.id.tv_preview_name, "field 'previewName'");
        target.previewName = finder.castView(view, R.id.tv_preview_name, "field 'previewName'");
    }

    /**
     * Clears the same three fields so the holder no longer references its views.
     */
    @Override
    public void unbind(T target) {
        target.preview = null;
        target.selected = null;
        target.previewName = null;
    }
}
