/*
 * Screen for adding a location: once created, it loads up to 50 popular locations for the device's
 * country into a grid, and it shows search results in a picker dialog when onSearchFinished is
 * called. A chosen location arrives in onLocationSelected, which skips locations already in the
 * store and otherwise fetches that city's weather before handing the outcome to the add-location
 * actions. Network work runs as Rx subscriptions whose results are delivered on the main thread,
 * and all three are unsubscribed in onDestroy. One lazily built progress dialog serves both
 * searching and adding.
 */
package com.zenvivel.weather.ui.location_search;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvivel.weather.App;
import com.zenvivel.weather.util.LocaleUtils;
import com.zenvivel.weather.util.ToastUtils;
import com.zenvivel.weather.api.WeatherApi;
import com.zenvivel.weather.api.hotlocation.HotLocationApi;
import com.zenvivel.weather.api.hotlocation.gson.HotLocationResultGson;
import com.zenvivel.weather.api.location.LocationApi;
import com.zenvivel.weather.api.location.LocationInfo;
import com.zenvivel.weather.api.location.LocationStore;
import com.zenvivel.weather.api.weather.source.WeatherSource;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weathergp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingLocationSearchActivity extends SettingBaseActivity implements View.OnClickListener,LocationSearcher {
	/**
	 * Package-visible so other classes can set them; onSearchFinished reads both, and
	 * searchResults must not be null by then because showSearchResults calls size() on it.
	 */
	List<LocationInfo> searchResults;
	List<LocationInfo> hotLocations;
	LocationListAdapter adapter;
    com.google.gson.Gson gson;
	LocationStore locationStore;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.city_input)
    EditText mCityInput;
    @Bind(R.id.city_grid)
	GridView mGridView;
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.progress_bar)
	ProgressBar mProgressBar;
	@Bind(R.id.fetch_error)
	TextView mFetchLocationError;
	/**
	 * Built on first use and then reused, so later calls only change its message.
	 */
	private ProgressDialog progressDialog;
	private Subscription searchSubscription;
	private Subscription hotLocationSubscription;
	private Subscription addLocationSubscription;

	private LocationApi locationApi;
	private WeatherSource weatherApi;

	// Which message the hot location error view shows
	final private int noDataMode = 0;
	final private int fetchErrorMode = 1;

	private HotLocationApi hotLocationApi;

	private void handleHotLocations(HotLocationResultGson result) {
		if (result.getHots_list().size() == 0) {
			showHotLocationError(new RuntimeException("no data"), noDataMode);
		} else {
			String country_code = LocaleUtils.getLanguageCountry(this);
			mFetchLocationError.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			mGridView.setVisibility(View.VISIBLE);
			adapter.setLocations(result, !country_code.equalsIgnoreCase("zh_cn"));
		}
	}

	/**
	 * The dialog is not cancelable, so back does not close it; only dismissProgress does. A null
	 * message clears any text left from an earlier call.
	 */
	private void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		if (message != null) {
			progressDialog.setMessage(message);
		} else {
			progressDialog.setMessage(null);
		}

		progressDialog.show();
	}

	private void startSearch(String keyword, String language) {
		beginSearch();
		searchSubscription = this.locationApi.searchByKeyword(keyword, language)
				.map(new KeywordResultMapper(this, keyword))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SearchSuccessAction(this),
						new SearchErrorAction(this));
	}

	private void showSearchError(Throwable e) {
		cancelSearch();
		ToastUtils.toast(getApplicationContext(), getString(R.string.search_error), Toast.LENGTH_SHORT);
		App.logger.e("mLocation", "search error", e);
	}

	private void showHotLocationError(Throwable e, int mode) {
		mFetchLocationError.setVisibility(View.VISIBLE);
		if (mode == fetchErrorMode) {
			mFetchLocationError.setText(getString(R.string.fetch_hot_location_error));
		} else if (mode == noDataMode){
			mFetchLocationError.setText(getString(R.string.no_data));
		}
		mProgressBar.setVisibility(View.INVISIBLE);
		mGridView.setVisibility(View.INVISIBLE);
		App.logger.d("hotlocation", e.toString());
	}

	/**
	 * An empty result list only shows a toast; otherwise the picker receives both lists as they
	 * are, so hots may be null.
	 */
	private void showSearchResults(List<LocationInfo> hots, List<LocationInfo> result) {
		if (result.size() == 0) {
			Toast.makeText(getApplicationContext(), R.string.no_result, Toast.LENGTH_SHORT)
					.show();
		} else {
			LocationPickerDialog dialog = LocationPickerDialog.newInstance(hots, result);
			dialog.show(getSupportFragmentManager(), "dialog");
		}
	}

	/**
	 * Uses the bound views, so it must run after ButterKnife.bind; it also creates the grid's
	 * adapter and attaches the input and item listeners.
	 */
	private void initToolbar() {
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(null);
		mTitle.setText(R.string.add_location);
		mCityInput.setOnEditorActionListener(new CityInputActionListener(this));

		adapter = new LocationListAdapter(this);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new CityItemClickListener(this));
	}

	/**
	 * Shows only the spinner while the request runs, and also serves as the retry path from the
	 * error text. It asks for 50 entries for the locale's country code, for example "US"; the
	 * request and mapping run on an IO thread and the results come back on the main thread.
	 */
	private void loadHotLocations() {
		mFetchLocationError.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.INVISIBLE);
		App.logger.d("hotlocation", "country_code " + getResources().getConfiguration().locale.getCountry());
		hotLocationSubscription = hotLocationApi.getHotLocation(50, getResources().getConfiguration().locale.getCountry())
				.map(new HotLocationMapper(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HotLocationSuccessAction(this),
						new HotLocationErrorAction(this));
	}

	/**
	 * Clearing the reference makes a second call do nothing.
	 */
	private void cancelHotLocationRequest() {
		if (hotLocationSubscription != null) {
			hotLocationSubscription.unsubscribe();
			hotLocationSubscription = null;
		}
	}
	/**
	 * Does nothing if no dialog was ever shown.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void beginSearch() {
		showProgress(getString(R.string.searching));
		searchResults = null;
		hotLocations = null;
	}

	/**
	 * Shows the results before closing the progress dialog.
	 */
	final void onSearchFinished() {
		showSearchResults(hotLocations, searchResults);
		dismissProgress();
	}

	private void cancelSearch() {
		if (searchSubscription != null) {
			searchSubscription.unsubscribe();
			searchSubscription = null;
		}

		dismissProgress();
	}

	/**
	 * Unsubscribes all three requests so that no result reaches the views after the activity is
	 * destroyed.
	 */
	private void cancelRequests() {
		cancelSearch();
		cancelHotLocationRequest();
		if (addLocationSubscription != null) {
			addLocationSubscription.unsubscribe();
		}
	}

	/**
	 * Tapping the error text reloads the hot locations; the id check makes taps on any other view
	 * do nothing.
	 */
	@OnClick(R.id.fetch_error)
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fetch_error:
				loadHotLocations();
				break;
		}
	}

	/**
	 * The order matters: bind comes before initToolbar, which uses the bound views, and
	 * hotLocationApi is created before loadHotLocations uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_location);
		ButterKnife.bind(this);
		initToolbar();
		locationApi = ((App) getApplication()).getLocationApi();
		gson = new com.google.gson.Gson();
		hotLocationApi = new HotLocationApi();
		locationStore = ((App) getApplication()).getILocationStore();
		weatherApi = ((App) getApplication()).getIWeather();
		loadHotLocations();
		// A color of 0 is fully transparent, so pressed grid items show no highlight.
		mGridView.setSelector(new ColorDrawable(0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	@Override
	public void onLocationSelected(LocationInfo info) {
		App.logger.d("location_select", "mLocation selected " + info + " key: " + info.getCityKey());
		if (locationStore.isLocationExists(info)) {
			ToastUtils.toast(this, getString(R.string.location_already_added), Toast.LENGTH_SHORT);
		} else {
			showProgress(getString(R.string.adding_location));
			addLocationSubscription = weatherApi.rxGetWeather(WeatherApi.createWeatherRequest(info.getCityKey()), false)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new AddLocationSuccessAction(this, info), new AddLocationErrorAction(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this screen, and every other item goes to the base class.
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
