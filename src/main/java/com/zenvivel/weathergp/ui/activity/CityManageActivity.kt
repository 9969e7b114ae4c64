/*
 * Shows the saved cities with their current weather, and lets the user open one, delete one or
 * search for a new one. initData builds the adapter with a callback and then asks the presenter
 * for cities and weather, which come back through showCities and showCurrentWeather. cityList and
 * weatherList are kept index-aligned, so row N of one belongs to row N of the other. Opening or
 * deleting a city sends a "city_change_action" broadcast with a change type and the city id.
 * Search is started for result with request code 10, and a returned result code of 10 closes this
 * screen too.
 */
package com.zenvivel.weathergp.ui.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.adapter.CityManageListAdapter
import com.zenvivel.weathergp.base.BaseMvpActivity
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.contract.CityWeatherView
import com.zenvivel.weathergp.presenter.CityManagePresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics

class CityManageActivity : BaseMvpActivity<CityManagePresenter>(), CityWeatherView {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var cityRecyclerView: RecyclerView
    private lateinit var searchLayout: LinearLayout
    private var listAdapter: CityManageListAdapter? = null
    /**
     * Parallel to weatherList: deleteItem removes the same position from both, so the two lists
     * stay the same length.
     */
    private val cityList = ArrayList<CityData.CityDataBean>()
    /**
     * Entries may be null where a city has no weather loaded.
     */
    private val weatherList = ArrayList<CurrentWeatherData.CurrentWeatherDataBean?>()
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun getLayoutId(): Int {
        return 2131492892
    }

    override fun createPresenter() = CityManagePresenter()

    override fun initData() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this@CityManageActivity)

        presenter.setUp()

        // Opens SearchCityActivity for result. On Lollipop and up, the search bar is the shared
        // element, using the same transition name both activities set in initView.
        searchLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val intentTemp = Intent(this@CityManageActivity, SearchCityActivity::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@CityManageActivity,
                            searchLayout, getString(R.string.city_query_hint))
                    startActivityForResult(intentTemp, 10, options.toBundle())
                } else {
                    startActivityForResult(intentTemp, 10)
                }
            }
        })

        // The callback object implements CityManageCallback, which extends the adapter's own
        // listener with deleteItem.
        listAdapter = CityManageListAdapter(applicationContext, object : CityManageCallback {
            override fun onItemClick(cityId: String, position: Int) {

                // Uses the same action as SearchCityActivity but with change type 2 and the tapped
                // city id. SearchCityActivity sends type 0, a delete type 1.
                val intentBroadcast = Intent("city_change_action")
                intentBroadcast.putExtra("city_change_type", 2)
                intentBroadcast.putExtra("city_id", cityId)
                sendBroadcast(intentBroadcast)

                finish()
            }

            override fun deleteItem(city: CityData.CityDataBean, weather: CurrentWeatherData.CurrentWeatherDataBean?, position: Int) {
                // cityId is force-unwrapped, so a city without an id throws here before any
                // broadcast or list change.
                presenter.deleteCity(city.cityId!!)
                // Change type 1: the main screen reloads its cities without the deleted one.
                sendBroadcast(Intent("city_change_action").putExtra("city_change_type", 1)
                        .putExtra("city_id", city.cityId))
                // Removing at the same index from both lists keeps them aligned. For example,
                // deleting position 1 of three cities leaves two entries in each list, and only
                // that row is animated out.
                cityList.removeAt(position)
                weatherList.removeAt(position)
                listAdapter!!.notifyItemRemoved(position)
            }
        })
        cityRecyclerView.layoutManager = LinearLayoutManager(this@CityManageActivity, LinearLayoutManager.VERTICAL, false)
        cityRecyclerView.addItemDecoration(DividerItemDecoration(this@CityManageActivity, DividerItemDecoration.VERTICAL))

        // The adapter is attached before the queries below, so showCities and showCurrentWeather
        // find listAdapter already set.
        cityRecyclerView.adapter = listAdapter

        presenter.queryAllCities()
        presenter.queryCurrentWeather()
    }

    /**
     * Assigns the lateinit views that initData reads (searchLayout, cityRecyclerView), so these
     * lookups must run before initData.
     */
    override fun initView() {
        appBarLayout = findViewById(R.id.appBarLayout)
        setAppBarHeight(appBarLayout)
        findViewById<Toolbar>(2131296356).setNavigationOnClickListener {
            finish()
        }

        cityRecyclerView = findViewById(R.id.rv_city_list)
        searchLayout = findViewById(R.id.search_layout)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must equal the transition name used in SearchCityActivity, or the shared-element
            // animation has nothing to pair with.
            searchLayout.transitionName = resources.getString(R.string.city_query_hint)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SearchCityActivity calls setResult(10) after a city is added, so this screen closes as
        // well. The request code is not checked.
        if (resultCode == 10) {
            finish()
        }
    }

    /**
     * Clear then addAll replaces the contents but keeps the same list object that the delete
     * callback edits by position.
     */
    override fun showCities(cities: List<CityData.CityDataBean>) {
        cityList.clear()
        cityList.addAll(cities)
        listAdapter?.setCityList(cityList)
    }

    override fun showCurrentWeather(weathers: List<CurrentWeatherData.CurrentWeatherDataBean?>) {
        weatherList.clear()
        weatherList.addAll(weathers)
        listAdapter?.setWeatherList(weatherList)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Errors are shown the same way as messages, as a short toast.
     */
    override fun showError(errorMsg: String) = showMessage(errorMsg)

    /**
     * The listener CityManageListAdapter casts its OnItemClickListener to.
     */
    interface CityManageCallback : CityManageListAdapter.OnItemClickListener {
        // Gets the tapped row's city, its weather (possibly null) and its adapter position.
        fun deleteItem(city: CityData.CityDataBean, weather: CurrentWeatherData.CurrentWeatherDataBean?, position: Int)
    }
}
