/*
 * Attaches a MainActivity to the views of its inflated layout. bind looks up each view by resource
 * id through the Finder, casts it into the matching field of the target, wires two click listeners
 * that forward to the activity's onClick, and reads one dimension into a field. unbind later
 * clears the view fields. bind must run after the activity's content view is set, because every
 * lookup searches the source's view tree.
 */
package com.zenvivel.weather.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvivel.weathergp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below must be attached before the
    // next findRequiredView call replaces it.
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the layout, and the quoted
    // description goes into the error message. A layout missing any of these ids therefore fails
    // at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circl_indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.circl_indicator, "field 'mCircleIndicator'");
    view = finder.findRequiredView(source, R.id.location_text, "field 'mLocationText' and method 'onClick'");
    target.mLocationText = finder.castView(view, R.id.location_text, "field 'mLocationText'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          // Both listeners call the same target.onClick, which tells the two views apart by their
          // id.
          target.onClick(
            v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.locating_view, "field 'mLocatingView'");
    target.mLocatingView = finder.castView(view, R.id.locating_view, "field 'mLocatingView'");
    view = finder.findRequiredView(source, R.id.evil, "field 'mEvilEatAllTouchView'");
    target.mEvilEatAllTouchView = finder.castView(view, R.id.evil, "field 'mEvilEatAllTouchView'");
    view = finder.findRequiredView(source, R.id.main_rel, "field 'mMainRel'");
    target.mMainRel = finder.castView(view, R.id.main_rel, "field 'mMainRel'");
    view = finder.findRequiredView(source, R.id.share_view_stub, "field 'mShareViewStub'");
    target.mShareViewStub = finder.castView(view, R.id.share_view_stub, "field 'mShareViewStub'");
    view = finder.findRequiredView(source, R.id.cover, "field 'mGeneralCover'");
    target.mGeneralCover = finder.castView(view, R.id.cover, "field 'mGeneralCover'");
    view = finder.findRequiredView(source, R.id.navigation_holder, "field 'mNavigationHolder'");
    target.mNavigationHolder = finder.castView(view, R.id.navigation_holder, "field 'mNavigationHolder'");
    view = finder.findRequiredView(source, R.id.animview, "field 'mAnimView'");
    target.mAnimView = finder.castView(view, R.id.animview, "field 'mAnimView'");
    view = finder.findRequiredView(source, R.id.view_ten_day_forecast, "field 'mTenDayForecast' and method 'onClick'");
    target.mTenDayForecast = finder.castView(view, R.id.view_ten_day_forecast, "field 'mTenDayForecast'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onClick(
            v
          );
        }
      });
    // This value is a size, not a view, so unbind leaves it in place. getDimensionPixelSize
    // converts the dimension to whole pixels.
    target.mLocationDrawablePadding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.location_drawable_padding);
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners set in bind stay on the views themselves.
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mViewPager = null;
    target.mCircleIndicator = null;
    target.mLocationText = null;
    target.mDate = null;
    target.mLocatingView = null;
    target.mEvilEatAllTouchView = null;
    target.mMainRel = null;
    target.mShareViewStub = null;
    target.mGeneralCover = null;
    target.mNavigationHolder = null;
    target.mAnimView = null;
    target.mTenDayForecast = null;
  }
}
