/*
 * Runs the main weather screen: a drawer holding a navigation fragment, a ViewPager with one
 * weather page per stored location, and overlays for locating, sharing and a first-run hint. The
 * pages report the location name, date, forecast link and weather code back through callbacks, and
 * EventBus events refresh the pager when locations are added, deleted or changed. GPS locating
 * uses Baidu's LocationClient under a 20-second timeout posted on a Handler. A fix is then
 * searched through LocationApi off the main thread, with the result and any error delivered on the
 * main thread by helper action classes. While locating or sharing, mEvilEatAllTouchView is shown
 * over the content.
 */
package com.zenvivel.weather.ui.main;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zenvivel.themecenter.theme.ThemeActivity;
import com.zenvivel.weather.AdManager;
import com.zenvivel.weather.Analytics;
import com.zenvivel.weather.App;
import com.zenvivel.weather.AppSettings;
import com.zenvivel.weather.LocationAddedEvent;
import com.zenvivel.weather.LocationChangedEvent;
import com.zenvivel.weather.LocationDeletedEvent;
import com.zenvivel.weather.anim.AnimView;
import com.zenvivel.weather.api.location.LocationApi;
import com.zenvivel.weather.api.location.LocationInfo;
import com.zenvivel.weather.api.location.LocationStore;
import com.zenvivel.weather.theme_widget.WeatherAppWidgetProvider;
import com.zenvivel.weather.theme_widget.WidgetThemeManager;
import com.zenvivel.weather.ui.location_manage.LocationManageActivity;
import com.zenvivel.weather.ui.location_search.SettingLocationSearchActivity;
import com.zenvivel.weather.ui.other.AboutActivity;
import com.zenvivel.weather.ui.other.FeedbackActivity;
import com.zenvivel.weather.ui.other.SettingActivity;
import com.zenvivel.weather.util.LocaleUtils;
import com.zenvivel.weather.util.ToastUtils;
import com.zenvivel.weather.widget.CircleIndicator;
import com.zenvivel.weather.widget.EvilEatAllTouchView;
import com.zenvivel.weather.widget.GeneralCover;
import com.zenvivel.weather.widget.LocatingView;
import com.zenvivel.weathergp.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, WeatherCallback, LocatingErrorListener, NavigationListener {
	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@Bind(R.id.viewpager)
	ViewPager mViewPager;
	@Bind(R.id.circl_indicator)
	CircleIndicator mCircleIndicator;
	@Bind(R.id.location_text)
	TextView mLocationText;
	@Bind(R.id.date)
	TextView mDate;
	@Bind(R.id.locating_view)
	LocatingView mLocatingView;
	@Bind(R.id.evil)
	EvilEatAllTouchView mEvilEatAllTouchView;
	@Bind(R.id.main_rel)
	RelativeLayout mMainRel;
	@Bind(R.id.share_view_stub)
	ViewStub mShareViewStub;
	@Bind(R.id.cover)
	GeneralCover mGeneralCover;
	@Bind(R.id.navigation_holder)
	FrameLayout mNavigationHolder;
	@Bind(R.id.animview)
	AnimView mAnimView;
    @Bind(R.id.view_ten_day_forecast)
    TextView mTenDayForecast;

	/**
	 * Filled from a dimension resource at bind time and used as the gap between the location icon
	 * and the location text.
	 */
	@BindDimen(R.dimen.location_drawable_padding)
	int mLocationDrawablePadding;

	/**
	 * Created in onCreate, started by startLocating, and stopped on timeout and in onDestroy.
	 */
	LocationClient locationClient;
	ActionBarDrawerToggle drawerToggle;
	com.google.gson.Gson gson;
	LocationStore locationStore;
	Handler handler;
	/**
	 * Holds the current GPS search so that onDestroy can unsubscribe it. Each new search
	 * overwrites the previous reference.
	 */
	private Subscription subscription;
	private LocationApi locationApi;
	private BDLocationListener locationListener;
	private LocatingErrorDialogFragment locatingErrorDialog;

    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private long lastBackPressTime;

    /**
     * Tracks whether the icon is on mLocationText, so updateLocationIcon only touches the view
     * when the state changes. It starts false, which lets initViews' first call add the icon.
     */
    private boolean locationIconShown;

	private WeatherPagerAdapter pagerAdapter;

	/**
	 * Created on the first locate and reused afterwards, so removeCallbacks can find a task posted
	 * earlier.
	 */
	LocatingTimeoutRunnable locatingTimeoutTask;


    /** views on share mode */
    private RelativeLayout shareView;
    /**
     * Copies of the real location and date texts, shown inside the share view while the real ones
     * are hidden.
     */
    private TextView fakeLocationText;
    private TextView fakeDateText;

	/**
	 * Share mode is entered synchronously first, so the view is already rearranged when
	 * ShareOnSubscribe runs on the io scheduler. Success and error are both delivered on the main
	 * thread, and each action receives the same listener.
	 */
	private void shareWeather(final ShareDoneListener listener) {
		enterShareMode();
		Observable.create(new ShareOnSubscribe(this)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ShareSuccessAction(this, listener), new ShareErrorAction(this, listener));
	}

	/**
	 * The drawer is closed before the new activity starts, so it is already shut when the user
	 * comes back.
	 */
	private void openActivityAndCloseDrawer(Class activityClass) {
		mDrawerLayout.closeDrawers();
        ToastUtils.forceNotFullScreen(this);
		startActivity(new Intent(this, activityClass));
	}

	/**
	 * coordinateString must be comma separated, for example "1.5,2.5", which splits into two
	 * elements. The array and radius are passed to searchByGpsCo unchanged. Mapping runs on a new
	 * thread and the result arrives on the main thread.
	 */
	private void searchLocationByGps(String coordinateString, String radius) {
		mLocatingView.setResult(getString(R.string.locating_success_now_searching_location));
		String[] splitArray = coordinateString.split(",");

		subscription = locationApi
				.searchByGpsCo(splitArray, radius)
				.map(new GpsSearchResultMapper(this))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GpsSearchSuccessAction(this), new GpsSearchErrorAction(this));
	}

	/**
	 * This is the shared failure path for both timeout and search errors. It hides the locating
	 * overlays, toasts, and then defers to showLocatingErrorDialog, which shows the dialog only
	 * when no location is stored.
	 */
	private void onLocatingError(Throwable throwable) {
		App.logger.e("gps", "locating error", throwable);
		mLocatingView.setVisibility(View.INVISIBLE);
		mEvilEatAllTouchView.setVisibility(View.INVISIBLE);
		ToastUtils.toast(getApplicationContext(), getString(R.string.locating_error), Toast.LENGTH_SHORT);
		showLocatingErrorDialog();
	}

	/**
	 * This is a no-op when show already matches locationIconShown.
	 */
	private void updateLocationIcon(boolean show) {
		if (show != locationIconShown) {
			if (show) {
				locationIconShown = true;
				Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_location);
				if (icon != null) {
					// setCompoundDrawables draws nothing unless the drawable has bounds, so the
					// bounds are set from the drawable's minimum size.
					icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				}
				mLocationText.setCompoundDrawables(icon, null, null, null);
				mLocationText.setCompoundDrawablePadding(mLocationDrawablePadding);
				// This listener replaces the one set at bind time. Clearing it in the else branch
				// means a tap on the name of a location other than the default no longer starts
				// locating.
				mLocationText.setOnClickListener(this);
			} else {
				locationIconShown = false;
				mLocationText.setCompoundDrawables(null, null, null, null);
				mLocationText.setCompoundDrawablePadding(0);
				mLocationText.setOnClickListener(null);
			}
		}
	}

	private void initViews() {
		setSupportActionBar(mToolbar);
		mToolbar.setTitle(null);

		drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer);
		mDrawerLayout.setDrawerListener(new DrawerStateListener(this));

		// The drawer panel gets 75% of the screen width, for example 810 px on a 1080 px wide
		// display.
		int w = (int) (getResources().getDisplayMetrics().widthPixels * 0.75);
		DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mNavigationHolder.getLayoutParams();
		params.width = w;
		mNavigationHolder.setLayoutParams(params);

		// The adapter reads locationStore, so onCreate must assign the store before calling this
		// method.
		pagerAdapter = new WeatherPagerAdapter(this, getSupportFragmentManager(), locationStore);
		mViewPager.setAdapter(pagerAdapter);
		// The indicator is attached only after the pager has its adapter.
		mCircleIndicator.setViewPager(mViewPager);

		updateLocationIcon(true);
	}

	private void startLocating() {
		if (locatingTimeoutTask == null) {
			locatingTimeoutTask = new LocatingTimeoutRunnable(this);
		}
		// Removing any pending copy before posting leaves just one timeout queued. Repeated taps
		// therefore restart the 20000 ms countdown instead of stacking timeouts.
		handler.removeCallbacks(locatingTimeoutTask);
		handler.postDelayed(locatingTimeoutTask, 20 * 1000);

		mLocatingView.setVisibility(View.VISIBLE);
		mLocatingView.setRefreshing(getString(R.string.locating));
		locationClient.start();
		mEvilEatAllTouchView.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the client so no late fix arrives, then reports through the common error path with a
	 * RuntimeException.
	 */
	final void onLocatingTimeout() {
		locationClient.stop();
		Analytics.onEvent(this, "new_gps_timeout");
		onLocatingError(new RuntimeException("time out"));
	}

	private void showLocatingErrorDialog() {
		// With at least one saved location, the user already has weather to see, so only the toast
		// from onLocatingError appears.
		if (locationStore.getLocations().size() != 0) {
			return;
		}
		if (locatingErrorDialog == null) {
			locatingErrorDialog = new LocatingErrorDialogFragment();
		}
		locatingErrorDialog.show(getSupportFragmentManager(), "locating_error_fragment");
	}

	private void dismissLocatingErrorDialog() {
		if (locatingErrorDialog != null) {
			locatingErrorDialog.dismiss();
		}
	}

	private void enterShareMode() {
		mEvilEatAllTouchView.setVisibility(View.VISIBLE);

		if (shareView == null) {
			// A ViewStub can be inflated only once, because it removes itself from its parent. The
			// inflated view is kept and later entries just make it visible again.
			shareView = (RelativeLayout) mShareViewStub.inflate();
			fakeLocationText = (TextView) shareView.findViewById(R.id.fake_location_text);
			fakeDateText = (TextView) shareView.findViewById(R.id.fake_date);
			fakeLocationText.setText(mLocationText.getText());
			fakeDateText.setText(mDate.getText());
		} else {
			shareView.setVisibility(View.VISIBLE);
		}

		// The texts are copied on every entry, so the share image shows the page currently on
		// screen.
		fakeLocationText.setText(mLocationText.getText());
		fakeDateText.setText(mDate.getText());

		ToastUtils.toast(getApplicationContext(), getString(R.string.creating_share_wait), Toast.LENGTH_SHORT);

		mEvilEatAllTouchView.setVisibility(View.VISIBLE);

		mLocationText.setVisibility(View.INVISIBLE);
		mDate.setVisibility(View.INVISIBLE);
		mToolbar.setVisibility(View.INVISIBLE);
		mCircleIndicator.setVisibility(View.INVISIBLE);
	}

	/**
	 * This relies on enterShareMode having run first, because shareView is created there. The
	 * indicator comes back only when there is more than one page, which matches the rule in
	 * onResume.
	 */
	final void exitShareMode() {
		mEvilEatAllTouchView.setVisibility(View.GONE);
		mLocationText.setVisibility(View.VISIBLE);
		mDate.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.GONE);
		mEvilEatAllTouchView.setVisibility(View.INVISIBLE);
		mToolbar.setVisibility(View.VISIBLE);
		if (pagerAdapter.getCount() > 1) {
			mCircleIndicator.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Each report runs at most once per period decided by Analytics.shouldDoStatistics, and
     * setHasDoneStatisticsNow is called right after the event is sent.
     */
    private void reportDailyStatistics() {
        if (Analytics.shouldDoStatistics(this, "new_everyday_location_num")) {
            Map<String, String> map = new HashMap<String, String>();
            int count = locationStore.getLocations().size();
            map.put("count", String.valueOf(count));
            Analytics.onEvent(this, "new_everyday_location_num", map);
            Analytics.setHasDoneStatisticsNow(this, "new_everyday_location_num");
        }

        if (Analytics.shouldDoStatistics(this, "new_everyday_widget_num")) {
            Map<String, String> map = new HashMap<String, String>();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WeatherAppWidgetProvider.class));
            int count = appWidgetIds.length;
            map.put("count", String.valueOf(count));
            Analytics.onEvent(this, "new_everyday_widget_num", map);
            Analytics.setHasDoneStatisticsNow(this, "new_everyday_widget_num");
        }

        if (Analytics.shouldDoStatistics(this, "new_everyday_widget_theme")) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, WeatherAppWidgetProvider.class));
            int count = appWidgetIds.length;
            // With no widgets placed, nothing is sent and the report is not marked done, so it is
            // tried again on the next onCreate.
            if (count != 0) {
                Map<String, String> map = new HashMap<String, String>();
                String themePackageName = WidgetThemeManager.getInstance(this).getCurrentThemePackageName();
                map.put("packageName", themePackageName);
                Analytics.onEvent(this, "new_everyday_widget_theme", map);
                Analytics.setHasDoneStatisticsNow(this, "new_everyday_widget_theme");
            }
        }
    }

    /**
     * Looks up a static int field of R.drawable by name, for example "bg_anim3". For a static
     * field, Field.getInt ignores its argument. A missing name logs an error and returns 0.
     */
    public int getResourceByReflect(String resourceName) {
        int resourceId = 0;
        try {
            Field field = com.zenvivel.weathergp.R.drawable.class.getField(resourceName);
            resourceId = field.getInt(field.getName());
        } catch (Exception e) {
            Log.e("ERROR", "PICTURE NOT　FOUND！");
        }
        return resourceId;
    }
	@Override
	public void onAboutClick() {
		openActivityAndCloseDrawer(AboutActivity.class);
	}

	@Override
	public void onAddLocation() {
		Intent intent = new Intent(MainActivity.this, SettingLocationSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onAddLocationClick() {
		openActivityAndCloseDrawer(SettingLocationSearchActivity.class);
	}

	@Override
	public void onBusy(boolean busy) {
		mEvilEatAllTouchView.setVisibility(busy ? View.VISIBLE : View.INVISIBLE);
	}

	@OnClick({R.id.location_text, R.id.view_ten_day_forecast})
	@Override
	public void onClick(View v) {
		// A tap on location_text reaches here only while the location icon is shown, because
		// updateLocationIcon removes the listener otherwise.
		switch (v.getId()) {
			case R.id.location_text:
				startLocating();
				break;
            case R.id.view_ten_day_forecast:
                Analytics.onEvent(this, "new_view_10day_forecast_click");
                if (mobileLink != null) {
                    String link = mobileLink;
                    try {
                        int startIndex = link.indexOf('/', "http://".length());
                        int endIndex = link.indexOf('/', startIndex + 1);
                        if (startIndex > 0 && startIndex < endIndex) {
                            String prefixUrl = link.substring(0, startIndex + 1);
                            String postfixUrl = link.substring(endIndex);
                            if (LocaleUtils.getLanguageCountry(this).equalsIgnoreCase("zh_cn")) {
                                link = prefixUrl + "zh" + postfixUrl;
                            } else {
                                link = prefixUrl + "en" + postfixUrl;
                            }
                        }
                    } catch (Exception e) {
                        App.logger.e("MainActivity", "tranform mobile link", e);
                        link = mobileLink;
                    }
                    String forecastLink = link.replace("current-weather", "extended-weather-forecast");
                    Uri uri = Uri.parse(forecastLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    long startTime = System.currentTimeMillis();
                    // The link opens only if some app can handle ACTION_VIEW for it; otherwise the
                    // no_data toast is shown.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        App.logger.d("resolve cost time " + (System.currentTimeMillis() - startTime));
                    } else {
                        ToastUtils.toast(getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.toast(getApplicationContext(), getString(R.string.no_data), Toast.LENGTH_SHORT);
                }
                break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The activity registers itself for the onEventMainThread handlers below, and onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);

		// Binding has to follow setContentView, since every bound view is looked up in that
		// layout.
		ButterKnife.bind(this);
		sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

		App app = (App) getApplication();
		locationStore = app.getILocationStore();

		initViews();
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new GpsLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		locationApi = app.getLocationApi();
		// The handler must exist before startLocating runs below, because that method posts the
		// timeout on it.
		handler = new Handler();
		gson = new com.google.gson.Gson();

		// After a recreation the fragment manager restores the navigation fragment itself, so
		// adding it again would create a duplicate.
		if (savedInstanceState == null) {
			NavigationFragment navigationFragment = new NavigationFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.navigation_holder, navigationFragment).commit();
		}

		locationClient.registerLocationListener(locationListener);
		// With no stored location there is no forecast link yet, so the forecast button is hidden
		// and locating starts straight away.
		if (locationStore.getLocations().size() == 0) {
            mTenDayForecast.setVisibility(View.INVISIBLE);
			startLocating();
		}

		// The hint cover is shown once, and the persisted flag keeps it hidden on later launches.
		if (!AppSettings.getInstance(this).isHasShowMainCover()) {
			mGeneralCover.setImageMarginTopRight(R.drawable.ic_hand_point, 45, 13);
			mGeneralCover.setTipMarginTopRight(getString(R.string.click_to_change_widget_theme), 45, 68);
			mGeneralCover.setTextSizeColor(18, 0xffffffff);
			mGeneralCover.setBackgroundColor(Color.parseColor("#99000000"));
			mGeneralCover.setVisibility(View.VISIBLE);
			AppSettings.getInstance(this).setHasShowMainCover(true);
		}
        reportDailyStatistics();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}

		// Pulling the pending timeout keeps it from firing into a destroyed activity.
		if (locatingTimeoutTask != null) {
			handler.removeCallbacks(locatingTimeoutTask);
		}

		locationClient.stop();
		mLocatingView.setVisibility(View.INVISIBLE);
		mEvilEatAllTouchView.setVisibility(View.INVISIBLE);
		locationClient.unRegisterLocationListener(locationListener);
	}

	public void onEventMainThread(LocationAddedEvent event) {
		pagerAdapter.notifyDataSetChanged();
		App.logger.d("EventBus", "main add location");
		mCircleIndicator.requestLayout();
		// Selects the last page, that is index count - 1.
		mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);
	}

	public void onEventMainThread(LocationDeletedEvent event) {
		App.logger.d("EventBus", "main delete location");
		pagerAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(LocationChangedEvent event) {
		App.logger.d("EventBus", "main location change");
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFeedbackClick() {
		openActivityAndCloseDrawer(FeedbackActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				mDrawerLayout.closeDrawers();
				return true;
			} else if (System.currentTimeMillis() - lastBackPressTime > 1000) {
				ToastUtils.toast(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT);
				lastBackPressTime = System.currentTimeMillis();
				mDrawerLayout.closeDrawers();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChange(String cityKey, String locationName, String date) {
		// Index 0 of the store is treated as the default location, and only that one gets the
		// tappable icon. This requires a non-empty store, because get(0) throws on an empty list.
		LocationInfo defaultLocation = (LocationInfo) locationStore.getLocations().get(0);
		if (defaultLocation.getCityKey().equals(cityKey)) {
			updateLocationIcon(true);
		} else {
			updateLocationIcon(false);
		}
		App.logger.d("onLocationChange");
		mLocationText.setText(locationName);
		mDate.setText(date);
	}

	@Override
	public void onLocationClick() {
		openActivityAndCloseDrawer(LocationManageActivity.class);
	}

    /**
     * Stays null until a page reports a link. Until then the forecast button shows the no_data
     * toast.
     */
    private String mobileLink;
    @Override
    public void onMobileLinkChange(String link) {
        mobileLink = link;
        mTenDayForecast.setVisibility(View.VISIBLE);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button first, so that press never reaches the
		// menu-item checks.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if(item.getItemId() == R.id.plugin) {
            Analytics.onEvent(this, "new_theme_center_click");
			openActivityAndCloseDrawer(ThemeActivity.class);
		}else if(item.getItemId() == R.id.toolbox){
            Analytics.onEvent(this, "new_toolbox_click");
			AdManager.getInstance().jumpToAdWall(this);
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The animation is stopped in onPause and restarted in onResume, so it runs only while the
		// activity is in the foreground.
		mAnimView.stopRunning();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}
	@Override
	protected void onResume() {
		super.onResume();
        mLocationText.requestFocus();
		mAnimView.startRunning();
		// The indicator is shown only when there is more than one location to swipe between.
		if (locationStore.getLocations().size() > 1) {
			mCircleIndicator.setVisibility(View.VISIBLE);
		} else {
			mCircleIndicator.setVisibility(View.INVISIBLE);
		}
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onRetry() {
		dismissLocatingErrorDialog();
		startLocating();
	}

	@Override
	public void onSettingClick() {
		openActivityAndCloseDrawer(SettingActivity.class);
	}

	@Override
	public void onShare(ShareDoneListener listener) {
		Analytics.onEvent(this, "new_share_click");
		shareWeather(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
        ToastUtils.clearForceNotFullScreen(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The first valid code that differs from this initial value applies a background. A first code
	 * equal to 99 is ignored.
	 */
	int weatherCode = 99 ;

	@Override
	public void onWeatherCodeChange(int code) {
		// Repeated codes and INVALID_CODE are skipped, so the background is not reloaded
		// needlessly.
		if(weatherCode != code){
			if(code != com.zenvivel.weather.ui.other.WeatherCodes.INVALID_CODE){
				weatherCode = code ;
				// A code of 3, for example, builds "bg_anim3". If no such drawable exists, the
				// lookup returns 0, and setBackgroundResource(0) clears the background.
				mMainRel.setBackgroundResource(getResourceByReflect("bg_anim"+weatherCode));
				mMainRel.post(new WeatherBackgroundRunnable(this));
			}
		}
	}

}
