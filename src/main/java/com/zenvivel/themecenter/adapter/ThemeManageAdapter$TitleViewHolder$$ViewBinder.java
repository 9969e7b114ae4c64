/*
 * Butter Knife binder that finds the header TextView by ID and assigns it to the holder's title
 * field; unbind nulls it again.
 */
package com.zenvivel.themecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class ThemeManageAdapter$TitleViewHolder$$ViewBinder<T extends ThemeManageAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
    }
}
