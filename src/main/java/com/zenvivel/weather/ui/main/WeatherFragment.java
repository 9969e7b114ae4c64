/*
 * Shows one city's weather inside a host that must implement WeatherCallback, using the city id,
 * name, language and SIM country stored by newInstance. onCreate reads those arguments and
 * resolves the location, and onCreateView binds the views and starts reading cached weather. Once
 * the page is both visible and added, it queues a refresh one second later and reports its city,
 * date, weather code and mobile link to the host. renderWeather fills every view from a
 * WeatherReport and is called again on each WeatherUpdateEvent. onStop drops the pending refresh
 * and both Rx subscriptions, and EventBus registration spans onCreate to onDestroy.
 */
package com.zenvivel.weather.ui.main;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvivel.weather.App;
import com.zenvivel.weather.Analytics;
import com.zenvivel.weather.WeatherUpdateEvent;
import com.zenvivel.weather.utils.AppUtils;
import com.zenvivel.weather.utils.DateUtils;
import com.zenvivel.weather.utils.WeatherUtils;
import com.zenvivel.weather.api.WeatherApi;
import com.zenvivel.weather.api.location.LocationInfo;
import com.zenvivel.weather.api.location.LocationService;
import com.zenvivel.weather.api.location.LocationStore;
import com.zenvivel.weather.api.weather.data.ForecastDay;
import com.zenvivel.weather.api.weather.data.WeatherReport;
import com.zenvivel.weather.api.weather.data.WeatherRequestBuilder;
import com.zenvivel.weather.ui.other.AppSettings;
import com.zenvivel.weathergp.R;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The click handler serves only the details arrow, and ShareDoneListener lets the host hand
 * control back after a share.
 */
public class WeatherFragment extends Fragment implements View.OnClickListener, ShareDoneListener {
    @Bind(R.id.weather_icon)
    ImageView mWeatherIcon;
    @Bind(R.id.temperature)
    TextView mTemperature;
    @Bind(R.id.weather_detail)
    TextView mWeatherDetail;
    @Bind(R.id.pm25_detail)
    TextView mPm25Detail;
    @Bind(R.id.pm25_detail_title)
    TextView mPm25DetailTitle;
    @Bind(R.id.humidity_detail)
    TextView mHumidityDetail;
    @Bind(R.id.visibility_detail)
    TextView mVisibilityDetail;
    @Bind(R.id.sunrise_detail)
    TextView mSunriseDetail;
    @Bind(R.id.wind_detail)
    TextView mWindDetail;
    @Bind(R.id.uv_detail)
    TextView mUVDetail;
    @Bind(R.id.sunset_detail)
    TextView mSunsetDetail;
    @Bind(R.id.arrow)
    ImageView mArrow;
    @Bind(R.id.day_forecast_holder)
    LinearLayout mForecastHolder;
    @Bind(R.id.last_update)
    TextView mLastUpdate;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.weather_sub_detail_holder)
    RelativeLayout mWeatherSubDetailHolder;
    @Bind(R.id.temperature_token)
    ImageView mTemperatureToken;

    /**
     * Set by casting the host in onAttach and cleared in onDetach, so it is only usable while the
     * fragment is attached.
     */
    WeatherCallback listener;
    private LocationStore locationProvider;
    String language;
    /**
     * Re-rendered by onEventMainThread whenever it is non-null.
     */
    WeatherReport weatherReport;
    /**
     * Holds the expanded state from before share forced the details open, so onShareDone can put
     * it back.
     */
    private boolean lastDetailsExpanded;
    private boolean detailsExpanded;
    private LocationInfo location;
    private String simCountry;
    private String locationName;
    String cityId;
    /**
     * Reported to the host by setUserVisibleHint even before any report is rendered; renderWeather
     * replaces it only while the page is visible.
     */
    private int weatherCode = 101;
    private String mobileLink;
    /**
     * Recorded even when the hint arrives before the fragment is added, so onCreate can replay it.
     */
    private boolean visibleToUser = false;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the delayed
     * refresh runs there.
     */
    private Handler handler = new Handler();
    /**
     * A non-null value means a refresh is queued, and scheduleRefresh relies on this to keep at
     * most one pending.
     */
    Runnable refreshTask;
    Subscription weatherSubscription;
    Subscription cacheSubscription;
    /**
     * While true, scheduleRefresh queues nothing.
     */
    boolean paused;

    /**
     * Needs bound views, a non-null location and a report whose forecast has at least as many
     * entries as mForecastHolder has children. Any value missing from the report shows as the
     * "unknown" string.
     */
    private void renderWeather(WeatherReport weatherReport) {
        if (visibleToUser) {
            // "99" is the fallback code when the report has none, and the mapped code and the link
            // go to the host only for the visible page.
            weatherCode = WeatherUtils.getMapperCode(WeatherUtils.weatherCodeStr2Int(weatherReport
                    .getWeatherCode("99")));
            mobileLink = weatherReport.getMobileLink(null);
            listener.onWeatherCodeChange(weatherCode);
            listener.onMobileLinkChange(mobileLink);
        }
        String unknown = getString(R.string.unknow);
        String temperature = weatherReport.getTemperature(unknown);
        int templatureType = AppSettings.getInstance(getContext()).getTemperatureUnitType();
        // Unit type 1 makes every temperature shown here pass through c2f, covering the current,
        // today's high and low, and each forecast day.
        boolean changeTemplature2F = templatureType == 1;

        if (changeTemplature2F) {
            temperature = WeatherUtils.c2f(temperature);
        }
        mTemperature.setText(temperature);
        mTemperature.setVisibility(View.VISIBLE);

        mHumidityDetail.setText(getString(R.string.humidity, weatherReport.getHumidity(unknown)));
        mVisibilityDetail.setText(getString(R.string.visibility, weatherReport.getVisibility(unknown)));
        mWindDetail.setText(getString(R.string.wind, weatherReport.getWindSpeed(unknown)));
        mUVDetail.setText(getString(R.string.uv, weatherReport.getUV(unknown)));
        mSunriseDetail.setText(getString(R.string.sunrise, weatherReport.getSunrise(unknown)));
        mSunsetDetail.setText(getString(R.string.sunset, weatherReport.getSunset(unknown)));
        String pm25Str = weatherReport.getPM25(null);
        // PM2.5 is shown only when the report has a value made of digits. A null value hides both
        // the number and its title, and INVISIBLE keeps their space in the layout.
        if (pm25Str != null && TextUtils.isDigitsOnly(pm25Str)) {
            mPm25Detail.setVisibility(View.VISIBLE);
            mPm25DetailTitle.setVisibility(View.VISIBLE);
            mPm25Detail.setText(pm25Str);
            int pm25Level = AppUtils.getPm25Level(Integer.valueOf(pm25Str));
            // The background must be a LevelListDrawable; the level from getPm25Level picks which
            // of its drawables is drawn behind the number.
            LevelListDrawable d = (LevelListDrawable) mPm25Detail.getBackground();
            d.setLevel(pm25Level);
            mPm25Detail.invalidate();
        } else {
            mPm25Detail.setVisibility(View.INVISIBLE);
            mPm25DetailTitle.setVisibility(View.INVISIBLE);
        }
        // Starts a cache read on a new thread and stores it in cacheSubscription, so
        // cancelCacheSubscription and onStop cancel this read.
        cacheSubscription = new WeatherRequestBuilder().build()
                .rxGetCachedWeather(WeatherApi.createWeatherRequest(cityId))
                .map(new WeatherToCacheMapper(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheSubscriber(this), new CacheErrorHandler(this));
        // The city's GMT offset comes from the location resolved in onCreate and drives the
        // weekday labels below.
        int gmtOffset = AppUtils.safeStr2Integer(location.getGmtOffset());
        int weekDay = DateUtils.getLocaleWeekdayFromCityKey(gmtOffset);
        // The first forecast row is always labelled "today", which is why the loop below skips its
        // label.
        TextView dayOfWeekTextView = (TextView) mForecastHolder.getChildAt(0).findViewById(R.id
                .day_of_week);
        dayOfWeekTextView.setText(getString(R.string.today));
        String lowTempture = weatherReport.getLowTemperature(unknown);
        String highTempture = weatherReport.getHighTemperature(unknown);
        if (changeTemplature2F) {
            lowTempture = WeatherUtils.c2f(lowTempture);
            highTempture = WeatherUtils.c2f(highTempture);
        }
        mWeatherDetail.setText(getString(R.string.weather_detail, weatherReport.getWeatherText
                (unknown), highTempture, lowTempture));
        mWeatherDetail.setVisibility(View.VISIBLE);
        int weatherCodeInt = WeatherUtils.weatherCodeStr2Int(weatherReport.getWeatherCode("99"));
        int weatherBackgroundResId = WeatherUtils.getSmallWeatherIcon(getContext(), weatherCodeInt);
        mWeatherIcon.setBackgroundResource(weatherBackgroundResId);
        mWeatherIcon.setVisibility(View.VISIBLE);

        String[] dayNames = getResources().getStringArray(R.array.dayNames);
        // weekDay advances once per row and wraps to 1, not 0. If dayNames had 8 entries and
        // weekDay started at 6: row 0 keeps "today" and weekDay becomes 7, row 1 shows dayNames[7]
        // and weekDay wraps to 1, and row 2 shows dayNames[1].
        for (int i = 0; i < mForecastHolder.getChildCount(); i++) {
            View dayItem = mForecastHolder.getChildAt(i);
            TextView dayOfWeekText = (TextView) dayItem.findViewById(R.id.day_of_week);
            ImageView dayWeatherIcon = (ImageView) dayItem.findViewById(R.id.day_weather_icon);
            TextView dayTemperaturesText = (TextView) dayItem.findViewById(R.id.day_temperatures);
            if (i != 0) {
                dayOfWeekText.setText(dayNames[weekDay]);
            }
            weekDay++;
            weekDay = weekDay >= dayNames.length ? 1 : weekDay;
            // Forecast entries line up with child rows by index, so entry 0 is today.
            ForecastDay forecastDay = weatherReport.getForecast().get(i);

            weatherCodeInt = WeatherUtils.weatherCodeStr2Int(forecastDay.getWeatherCode(String.valueOf(99)));
            dayWeatherIcon.setImageResource(WeatherUtils.getMiddleWeatherIcon(getContext(), weatherCodeInt));
            String lowTempture2 = forecastDay.getLow(unknown);
            String highTempture2 = forecastDay.getHigh(unknown);
            if (changeTemplature2F) {
                lowTempture2 = WeatherUtils.c2f(lowTempture2);
                highTempture2 = WeatherUtils.c2f(highTempture2);
            }
            dayTemperaturesText.setText(getString(R.string.high_to_low, highTempture2, lowTempture2));
        }
        mForecastHolder.setVisibility(View.VISIBLE);
        mWeatherSubDetailHolder.setVisibility(View.VISIBLE);
        mTemperatureToken.setVisibility(View.VISIBLE);
        mArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Throws ClassCastException if the host Context does not implement WeatherCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (WeatherCallback) context;
    }

    @Override
    public void onClick(View view) {
        // Only the arrow was given this listener in setupListeners, and each tap flips the
        // expanded state.
        if (view == mArrow) {
            setDetailsExpanded(!detailsExpanded);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance, and the key strings here must match the ones
        // written there.
        Bundle bundle = getArguments();
        locationName = bundle.getString("com.zenvivel.weather.key_location");
        cityId = bundle.getString("com.zenvivel.weather.key_city_id");
        language = bundle.getString("com.zenvivel.weather.key_language");
        simCountry = bundle.getString("com.zenvivel.weather.key_sim_country");
        App.logger.d("onCreate" + getArguments().getInt("com.zenvivel.weather.key_position"));
        locationProvider = new LocationService();
        // The resolved location supplies the GMT offset used by renderWeather and
        // setUserVisibleHint.
        location = locationProvider.getLocationFromKey(cityId);
        // Matched by the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, including while stopped.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        if (visibleToUser) {
            setUserVisibleHint(true);
        }
    }

    /**
     * setHasOptionsMenu(true) in onCreate is what routes the share item to onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Views must be bound before setupListeners, which reads mSwipeRefreshLayout and mArrow.
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        ButterKnife.bind(this, view);
        setupListeners();
        App.logger.d("weatherloading", "loadFromCatch " + hashCode() + " "
                + getArguments().getInt("com.zenvivel.weather.key_position"));
        loadCachedWeather(cityId, language);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.logger.d("onDestroy " + getArguments().getInt("com.zenvivel.weather.key_position"));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * EventBus calls this on the main thread. It redraws the last report so the settings read in
     * renderWeather, such as the temperature unit, are applied again.
     */
    public void onEventMainThread(WeatherUpdateEvent event) {
        if (this.weatherReport != null) {
            renderWeather(this.weatherReport);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reverses share: it restores the earlier expanded state and shows the last-update line again.
     */
    @Override
    public void onShareDone() {
        setDetailsExpanded(lastDetailsExpanded);
        mLastUpdate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.logger.d("onStop " + getArguments().getInt("com.zenvivel.weather.key_position"));
        // Drops any queued refresh and cancels both Rx pipelines, so no result reaches the views
        // after the fragment stops.
        handler.removeCallbacks(refreshTask);
        cancelWeatherSubscription();
        cancelCacheSubscription();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        App.logger.d("visibility " + isVisibleToUser + " "
                + getArguments().getInt("com.zenvivel.weather.key_position"));
        if (isVisibleToUser && isAdded()) {
            // Becoming visible schedules a delayed refresh and pushes this city's name, local
            // date, weather code and mobile link to the host. A page marked visible before it is
            // attached does this at the end of onCreate.
            scheduleRefresh();
            App.logger.d("mCicy " + locationName + " mCityId " + cityId + " mLanguage " + language
                    + " mSimCountry " + simCountry);
            // The header text is the city's local date plus the weekday name, both derived from
            // the location's GMT offset.
            int gmtOffset = AppUtils.safeStr2Integer(location.getGmtOffset());
            String date = DateUtils.getLocaleDateFromCityKey(getString(R.string.date_format), gmtOffset);
            String[] dayNames = getResources().getStringArray(R.array.dayNames);
            int weekDay = DateUtils.getLocaleWeekdayFromCityKey(gmtOffset);
            listener.onLocationChange(cityId, locationName, getString(R.string.main_date, date, dayNames[weekDay]));
            listener.onWeatherCodeChange(weatherCode);
            listener.onMobileLinkChange(mobileLink);

        } else {
            // Leaving view cancels the queued refresh and clears refreshTask, so the next time the
            // page is shown it can schedule a new one.
            if (refreshTask != null) {
                handler.removeCallbacks(refreshTask);
                refreshTask = null;
                App.logger.d("weatherloading", "去除pending刷新任务 "
                        + getArguments().getInt("com.zenvivel.weather.key_position"));
            }
        }
    }

    /**
     * Reads cached weather on the io scheduler, maps it for this fragment and the given language,
     * then delivers it on the main thread. The subscriber also receives cityId and language.
     */
    private void loadCachedWeather(String cityId, final String language) {
        cacheSubscription = App.getInstance().getIWeather().rxGetCachedWeather
                (WeatherApi.createWeatherRequest(cityId))
                .map(new WeatherCacheMapper(this))
                .map(new WeatherLocaleMapper(this, language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CacheResultSubscriber(this, cityId, language));
    }

    /**
     * Marks the host busy and shows the spinner, then cancels any cache read so it cannot arrive
     * after the fresh result. forceUpdate is passed straight to rxGetWeather.
     */
    private void loadWeather(String cityId, final String language, boolean forceUpdate) {
        listener.onBusy(true);
        // A pull gesture has already started the spinner, so it is only turned on here for
        // refreshes the user did not start.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        cancelCacheSubscription();
        weatherSubscription = new WeatherRequestBuilder()
                .build()
                .rxGetWeather(WeatherApi.createWeatherRequest(cityId), forceUpdate)
                .map(new WeatherMapper(this))
                .map(new FreshWeatherLocaleMapper(this, language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeatherSubscriber(this, cityId), new WeatherErrorHandler(this));
    }

    /**
     * Humidity and wind always stay visible; only visibility, sunrise, UV and sunset follow this
     * flag. Expanding also logs an analytics event, including when share forces the details open.
     */
    private void setDetailsExpanded(boolean detailsExpanded) {
        this.detailsExpanded = detailsExpanded;
        if (!this.detailsExpanded) {
            mVisibilityDetail.setVisibility(View.INVISIBLE);
            mSunriseDetail.setVisibility(View.INVISIBLE);
            mUVDetail.setVisibility(View.INVISIBLE);
            mSunsetDetail.setVisibility(View.INVISIBLE);
            mArrow.setBackgroundResource(R.drawable.ic_down);
        } else {
            Analytics.onEvent(getContext(), "new_weather_detail_click");
            mVisibilityDetail.setVisibility(View.VISIBLE);
            mSunriseDetail.setVisibility(View.VISIBLE);
            mUVDetail.setVisibility(View.VISIBLE);
            mSunsetDetail.setVisibility(View.VISIBLE);
            mArrow.setBackgroundResource(R.drawable.ic_up);
        }
    }

    /**
     * Details start collapsed in state only; their views keep whatever visibility the layout gives
     * them until setDetailsExpanded is called.
     */
    private void setupListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        detailsExpanded = false;
        mArrow.setOnClickListener(this);
    }

    /**
     * Lets the parent intercept touches again, then hides the spinner.
     */
    final void stopRefreshing() {
        mSwipeRefreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Arguments go in a Bundle rather than a constructor, so onCreate can read them back under the
     * same keys.
     */
    public static WeatherFragment newInstance(int position, String location, String cityId, String
            language, String simCountry) {
        App.logger.d("mLocation " + location);
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenvivel.weather.key_position", position);
        bundle.putString("com.zenvivel.weather.key_location", location);
        bundle.putString("com.zenvivel.weather.key_city_id", cityId);
        bundle.putString("com.zenvivel.weather.key_language", language);
        bundle.putString("com.zenvivel.weather.key_sim_country", simCountry);
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The check on refreshTask makes repeated visibility hints queue at most one refresh, and that
     * refresh runs 1000 ms later on the handler's looper.
     */
    private void scheduleRefresh() {
        if (refreshTask == null && !paused) {
            App.logger.d("weatherloading", "规划pending刷新任务 "
                    + getArguments().getInt("com.zenvivel.weather.key_position"));
            refreshTask = new RefreshRunnable(this);
            handler.postDelayed(refreshTask, 1000);
        }
    }

    /**
     * Safe to call repeatedly: after cancelling it nulls the field, so a second call does nothing.
     */
    private void cancelCacheSubscription() {
        if (cacheSubscription != null) {
            cacheSubscription.unsubscribe();
            cacheSubscription = null;
        }
    }

    /**
     * Same pattern as cancelCacheSubscription, applied to the network weather load.
     */
    private void cancelWeatherSubscription() {
        if (weatherSubscription != null) {
            weatherSubscription.unsubscribe();
            weatherSubscription = null;
        }
    }

    /**
     * Saves the expanded state, opens all details and hides the last-update line before the host
     * captures the page. onShareDone undoes both changes.
     */
    void share() {
        lastDetailsExpanded = detailsExpanded;
        setDetailsExpanded(true);
        mLastUpdate.setVisibility(View.INVISIBLE);
        listener.onShare(this);
    }
}
