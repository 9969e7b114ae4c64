/*
 * Butter Knife binder that finds the theme row's three views by ID in source and casts them into
 * the holder's preview, selected and previewName fields; findRequiredView fails with the given
 * field text if an ID is absent. unbind nulls the same fields so the holder drops its view
 * references.
 */
package com.zenvivel.themecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class ThemeManageAdapter$ContentViewHolder$$ViewBinder<T extends ThemeManageAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.preview = finder.castView((View) finder.findRequiredView(source, R.id.iv_preview_image, "field 'preview'"), R.id.iv_preview_image, "field 'preview'");
        target.selected = finder.castView((View) finder.findRequiredView(source, R.id.iv_selected, "field 'selected'"), R.id.iv_selected, "field 'selected'");
        target.previewName = finder.castView((View) finder.findRequiredView(source, R.id.tv_preview_name, "field 'previewName'"), R.id.tv_preview_name, "field 'previewName'");
    }

    @Override
    public void unbind(T target) {
        target.preview = null;
        target.selected = null;
        target.previewName = null;
    }
}
