/*
 * Screen listing saved locations in a grid, with a delete mode and an entry point for adding more.
 * onCreate builds the presenter from the app's weather API, loads items for the stored locations
 * on an IO thread and hands them to a subscriber on the main thread, then registers for events. A
 * LocationAddedEvent loads only that one location, in the same way.
 */
package com.zenvivel.weather.ui.location_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvivel.weather.App;
import com.zenvivel.weather.LocationAddedEvent;
import com.zenvivel.weather.api.location.LocationStore;
import com.zenvivel.weather.api.weather.service.WeatherApi;
import com.zenvivel.weather.ui.SettingBaseActivity;
import com.zenvivel.weather.ui.location_search.SettingLocationSearchActivity;
import com.zenvivel.weather.ui.other.AppSettings;
import com.zenvivel.weathergp.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationManageActivity extends SettingBaseActivity implements View.OnClickListener {

    List<LocationItem> locations;
    @Bind(R.id.grid_view)
    GridView mGridView;
    @Bind(R.id.add_location_holder)
    FrameLayout mAddLocationHolder;
    private App app;
    /**
     * May still be null when back or delete is pressed, so each use is guarded.
     */
    LocationGridAdapter locationAdapter;
    private LocationManagePresenter presenter;
    private WeatherApi weatherApi;
    LocationStore locationStore;

    /**
     * Opens the search screen without waiting for a result; this screen picks up additions only
     * through onEventMainThread.
     */
    @Override
    @OnClick(R.id.add_location_holder)
    public void onClick(View v) {
        startActivity(new Intent(this, SettingLocationSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The overridden setContentView sets up the toolbar, and it must run before
        // ButterKnife.bind so the bound views exist.
        setContentView(R.layout.activity_location_manage);
        ButterKnife.bind(this);

        gson = new Gson();

        app = (App) getApplication();
        weatherApi = app.getIWeather();
        locationStore = app.getILocationStore();
        presenter = new LocationManagePresenter(this, weatherApi);


        // Unit type 1 counts as Celsius; any other value passes false.
        boolean isCelsius = AppSettings.getInstance(this).getTemperatureUnitType() == 1;
        // subscribeOn moves the load off the main thread, and observeOn returns results to it so
        // the subscriber can touch views.
        presenter.loadLocationItems(isCelsius,  locationStore.getLocations())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocationsLoadSubscriber(this));


        EventBus.getDefault().register(this);
    }

    /**
     * While this is false the delete item is never inflated, so the R.id.delete branch cannot run.
     * The item appears only after this turns true and onCreateOptionsMenu runs again.
     */
    boolean menuEnabled = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuEnabled) {
            getMenuInflater().inflate(R.menu.menu_location_manage, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加城市后调用
     */
    public void onEventMainThread(LocationAddedEvent event) {
        // EventBus calls this by its method name on the main thread. The unit is read again here
        // so a changed setting applies to the new item.
        App.log.d("EventBus", "LocationManageActivity add location");

        boolean isCelsius = AppSettings.getInstance(this).getTemperatureUnitType() == 1;
        presenter.loadLocationItem(isCelsius, event.getLocation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LocationAddSubscriber(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode, back leaves that mode and consumes the key instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && locationAdapter != null && locationAdapter.isDeleteMode()) {
            locationAdapter.setDeleteMode(false);
            invalidateOptionsMenu();
            mAddLocationHolder.setVisibility(View.VISIBLE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.delete:
                if (locationAdapter != null) {
                    // Toggles the mode, then matches the icon and the holder to it. Entering
                    // delete mode shows bg_done and hides the add holder; leaving it shows
                    // ic_delete and brings the holder back.
                    locationAdapter.setDeleteMode(!locationAdapter.isDeleteMode());
                    item.setIcon(locationAdapter.isDeleteMode() ? R.drawable.bg_done : R.drawable.ic_delete);
                    mAddLocationHolder.setVisibility(locationAdapter.isDeleteMode() ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Gson gson;
}
