/*
 * Binds the seventeen views of a WeatherFragment layout to the fragment's fields and clears them
 * again. bind looks up each view by resource id inside source, casts it to the declared type of
 * the receiving field and assigns it. unbind nulls those same seventeen fields, so the fragment
 * keeps no view references once its view is gone. The two methods must name the same fields: a
 * field added to bind only keeps a stale view after unbind, and one added to unbind only is never
 * set.
 */
package com.zenvivel.weather.ui.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.zenvivel.weathergp.R;

/**
 * The type parameter lets the same binder fill a WeatherFragment or any subclass of it, because
 * every field written here is declared on WeatherFragment.
 */
public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ViewBinder<T> {
  /**
   * Each view is fetched and then cast, field by field, in layout-id order. The quoted field
   * description is what the ButterKnife error names when a view is absent from source or has the
   * wrong type, so one missing id in the layout stops binding at that field.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, since each view is needed only until it is cast
    // and stored.
    View view;
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'mWeatherIcon'");
    // castView is generic, so the target type comes from the field being assigned, for example
    // ImageView for mWeatherIcon.
    target.mWeatherIcon = finder.castView(view, R.id.weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.temperature, "field 'mTemperature'");
    target.mTemperature = finder.castView(view, R.id.temperature, "field 'mTemperature'");
    view = finder.findRequiredView(source, R.id.weather_detail, "field 'mWeatherDetail'");
    target.mWeatherDetail = finder.castView(view, R.id.weather_detail, "field 'mWeatherDetail'");
    view = finder.findRequiredView(source, R.id.pm25_detail, "field 'mPm25Detail'");
    target.mPm25Detail = finder.castView(view, R.id.pm25_detail, "field 'mPm25Detail'");
    view = finder.findRequiredView(source, R.id.pm25_detail_title, "field 'mPm25DetailTitle'");
    target.mPm25DetailTitle = finder.castView(view, R.id.pm25_detail_title, "field 'mPm25DetailTitle'");
    view = finder.findRequiredView(source, R.id.humidity_detail, "field 'mHumidityDetail'");
    target.mHumidityDetail = finder.castView(view, R.id.humidity_detail, "field 'mHumidityDetail'");
    view = finder.findRequiredView(source, R.id.visibility_detail, "field 'mVisibilityDetail'");
    target.mVisibilityDetail = finder.castView(view, R.id.visibility_detail, "field 'mVisibilityDetail'");
    view = finder.findRequiredView(source, R.id.sunrise_detail, "field 'mSunriseDetail'");
    target.mSunriseDetail = finder.castView(view, R.id.sunrise_detail, "field 'mSunriseDetail'");
    view = finder.findRequiredView(source, R.id.wind_detail, "field 'mWindDetail'");
    target.mWindDetail = finder.castView(view, R.id.wind_detail, "field 'mWindDetail'");
    view = finder.findRequiredView(source, R.id.uv_detail, "field 'mUVDetail'");
    target.mUVDetail = finder.castView(view, R.id.uv_detail, "field 'mUVDetail'");
    view = finder.findRequiredView(source, R.id.sunset_detail, "field 'mSunsetDetail'");
    target.mSunsetDetail = finder.castView(view, R.id.sunset_detail, "field 'mSunsetDetail'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.day_forecast_holder, "field 'mForecastHolder'");
    target.mForecastHolder = finder.castView(view, R.id.day_forecast_holder, "field 'mForecastHolder'");
    view = finder.findRequiredView(source, R.id.last_update, "field 'mLastUpdate'");
    target.mLastUpdate = finder.castView(view, R.id.last_update, "field 'mLastUpdate'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.weather_sub_detail_holder, "field 'mWeatherSubDetailHolder'");
    target.mWeatherSubDetailHolder = finder.castView(view, R.id.weather_sub_detail_holder, "field 'mWeatherSubDetailHolder'");
    view = finder.findRequiredView(source, R.id.temperature_token, "field 'mTemperatureToken'");
    target.mTemperatureToken = finder.castView(view, R.id.temperature_token, "field 'mTemperatureToken'");
  }

  /**
   * Nulls the same fields bind set, so the fragment does not hold the old view tree after its view
   * is destroyed.
   */
  @Override public void unbind(T target) {
    target.mWeatherIcon = null;
    target.mTemperature = null;
    target.mWeatherDetail = null;
    target.mPm25Detail = null;
    target.mPm25DetailTitle = null;
    target.mHumidityDetail = null;
    target.mVisibilityDetail = null;
    target.mSunriseDetail = null;
    target.mWindDetail = null;
    target.mUVDetail = null;
    target.mSunsetDetail = null;
    target.mArrow = null;
    target.mForecastHolder = null;
    target.mLastUpdate = null;
    target.mSwipeRefreshLayout = null;
    target.mWeatherSubDetailHolder = null;
    target.mTemperatureToken = null;
  }
}
