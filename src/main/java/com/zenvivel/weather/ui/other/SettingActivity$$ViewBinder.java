/*
 * Connects SettingActivity's six view fields to the views with matching ids in its layout. Five of
 * those views send their clicks to the activity's onClick; the Wi-Fi toggle gets no click listener
 * here. bind has to run before the activity touches any of the fields, and unbind clears all six.
 */
package com.zenvivel.weather.ui.other;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvivel.weathergp.R;

public class SettingActivity$$ViewBinder<T extends com.zenvivel.weather.ui.other.SettingActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error ButterKnife raises when no
    // view with this id exists in the layout. A missing row therefore fails at bind time, not
    // later as a null field.
    view = finder.findRequiredView(source, R.id.target_clock, "field 'mTargetClock' and method 'onClick'");
    target.mTargetClock = finder.castView(view, R.id.target_clock, "field 'mTargetClock'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // dispatched, so a quick double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.target_calendar, "field 'mTargetCalendar' and method 'onClick'");
    target.mTargetCalendar = finder.castView(view, R.id.target_calendar, "field 'mTargetCalendar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_interval, "field 'mUpdateInterval' and method 'onClick'");
    target.mUpdateInterval = finder.castView(view, R.id.update_interval, "field 'mUpdateInterval'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view only needs the field assignment because the activity listens to it through
    // setOnCheckChangeListener, not through a click listener.
    view = finder.findRequiredView(source, R.id.wifi_update, "field 'mOnlyWifiUpdate'");
    target.mOnlyWifiUpdate = finder.castView(view, R.id.wifi_update, "field 'mOnlyWifiUpdate'");
    view = finder.findRequiredView(source, R.id.notification_icon, "field 'mNotificationType' and method 'onClick'");
    target.mNotificationType = finder.castView(view, R.id.notification_icon, "field 'mNotificationType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.temperature_unit, "field 'mTemperatureUnit' and method 'onClick'");
    target.mTemperatureUnit = finder.castView(view, R.id.temperature_unit, "field 'mTemperatureUnit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling every bound field stops the activity from holding views after unbinding. Any field
   * added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.mTargetClock = null;
    target.mTargetCalendar = null;
    target.mUpdateInterval = null;
    target.mOnlyWifiUpdate = null;
    target.mNotificationType = null;
    target.mTemperatureUnit = null;
  }
}
