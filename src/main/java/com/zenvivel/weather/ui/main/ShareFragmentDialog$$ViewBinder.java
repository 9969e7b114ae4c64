/*
 * Wires ShareFragmentDialog's views from the bound source: the image view mShareImage and the
 * three share buttons. Each button also gets a click listener that forwards the clicked view to
 * target.onClick. unbind nulls all four fields but leaves the listeners in place on the views.
 */
package com.zenvivel.weather.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.zenvivel.weathergp.R;

public class ShareFragmentDialog$$ViewBinder<T extends com.zenvivel.weather.ui.main.ShareFragmentDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_share_image, "field 'mShareImage'");
    target.mShareImage = finder.castView(view, R.id.iv_share_image, "field 'mShareImage'");
    // The description names both the field and the click method, so the error says which binding
    // needed the missing id.
    view = finder.findRequiredView(source, R.id.bt_share_first, "field 'mShareFirst' and method 'onClick'");
    target.mShareFirst = finder.castView(view, R.id.bt_share_first, "field 'mShareFirst'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs a posted
    // re-enable, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // p0 is the tapped view itself, which onClick compares by identity with the three button
          // fields to choose a target.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_share_second, "field 'mShareSecond' and method 'onClick'");
    target.mShareSecond = finder.castView(view, R.id.bt_share_second, "field 'mShareSecond'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_share_third, "field 'mShareThird' and method 'onClick'");
    target.mShareThird = finder.castView(view, R.id.bt_share_third, "field 'mShareThird'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; each click listener still captures target through the final
   * parameter of bind.
   */
  @Override public void unbind(T target) {
    target.mShareImage = null;
    target.mShareFirst = null;
    target.mShareSecond = null;
    target.mShareThird = null;
  }
}
