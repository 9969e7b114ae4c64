/*
 * Lets the user type a city name, search for it through the presenter, and add one of the results.
 * A submitted query goes to presenter.searchCities, and the presenter answers through
 * showSearchResults, showMessage or showError. showError keeps a dialog in ConfirmDialog.dialog,
 * and each of the other callbacks dismisses it if it is showing. Tapping a result calls
 * presenter.addCity, and showCityAdded then broadcasts change type 0, sets result code 10 and
 * finishes.
 */
package com.zenvivel.weathergp.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.adapter.SearchCityListAdapter
import com.zenvivel.weathergp.base.BaseMvpActivity
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.contract.CitySearchPresenter
import com.zenvivel.weathergp.contract.CitySearchView
import com.zenvivel.weathergp.presenter.SearchPresenter
import com.zenvivel.weathergp.util.ConfirmDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

class SearchCityActivity : BaseMvpActivity<CitySearchPresenter>(), CitySearchView {

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var searchCityLayout: LinearLayout
    private lateinit var searchEdit: EditText
    private lateinit var cityRecyclerView: RecyclerView
    private lateinit var msgTextView: TextView
    private var cityAdapter: SearchCityListAdapter? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun getLayoutId(): Int {
        return 2131492960
    }

    override fun createPresenter(): CitySearchPresenter {
        return SearchPresenter()
    }

    override fun initData() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this@SearchCityActivity)

        // Runs on any editor action. An empty field is not searched, but the keyboard is hidden
        // either way, and returning true consumes the action.
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if ("" != searchEdit.text.toString()) {
                    firebaseAnalytics.logEvent("search_click", Bundle())
                    presenter.searchCities(searchEdit.text.toString())
                }
                hideSoftInput()
                return true
            }
        })

        // Runs 800 ms after initData, then focuses the field and toggles the soft keyboard so it
        // opens for typing.
        postDelayed(object : Runnable {
            override fun run() {
                searchEdit.requestFocus()
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 800)
        presenter.setUp()
    }

    override fun initView() {
        appBarLayout = findViewById(R.id.appBarLayout)
        setAppBarHeight(appBarLayout)
        findViewById<Toolbar>(2131296554).setNavigationOnClickListener {
            finish()
        }

        searchCityLayout = findViewById(R.id.search_city_layout)
        searchEdit = findViewById(R.id.search_edit)
        cityRecyclerView = findViewById(R.id.search_recyclerView)
        msgTextView = findViewById(R.id.search_msg_text)
        // Same transition name that CityManageActivity gives its search bar, so the shared-element
        // transition can pair the two views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchCityLayout.transitionName = resources.getString(R.string.city_query_hint)
        }
    }

    override fun showMessage(error: String) {
        // A dialog that exists but is not showing is left in ConfirmDialog.dialog. Only a showing
        // one is dismissed and cleared.
        if (ConfirmDialog.dialog != null) {
            if (ConfirmDialog.dialog!!.isShowing) {
                ConfirmDialog.dialog!!.dismiss()
                ConfirmDialog.dialog = null
            }
        }
        Toast.makeText(this@SearchCityActivity, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog is kept in ConfirmDialog.dialog so showMessage, showSearchResults and
     * showCityAdded can dismiss it later. The context is held only weakly.
     */
    override fun showError(message: String) {
        // Shows a centered dialog that cannot be dismissed by touching outside it
        ConfirmDialog.contextReference = WeakReference<Context>(this@SearchCityActivity)
        // contextReference was set on the line above, so get() returns this activity here.
        val builder = AlertDialog.Builder(ConfirmDialog.contextReference!!.get(), 2131820766)
        ConfirmDialog.dialog = builder.setView(LayoutInflater.from(ConfirmDialog.contextReference!!.get())
                .inflate(2131492910, null, false)).create()
        ConfirmDialog.dialog!!.setCanceledOnTouchOutside(false)
        // Changes to the copied window attributes take effect only after they are assigned back
        // below.
        val attributes = ConfirmDialog.dialog!!.window!!.attributes
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        attributes.windowAnimations = 2131820765
        ConfirmDialog.dialog!!.window!!.attributes = attributes
        ConfirmDialog.dialog!!.show()
    }

    override fun showSearchResults(cities: List<CityData.CityDataBean>) {
        if (ConfirmDialog.dialog != null) {
            if (ConfirmDialog.dialog!!.isShowing) {
                ConfirmDialog.dialog!!.dismiss()
                ConfirmDialog.dialog = null
            }
        }

        // An empty result hides the list and shows the message text instead.
        if (cities.isNotEmpty()) {
            msgTextView.visibility = View.GONE
            cityRecyclerView.visibility = View.VISIBLE
            // A new adapter is made for each search. Its click handler captures this call's cities
            // list, so position indexes the results that were shown.
            cityAdapter = SearchCityListAdapter(applicationContext, object : SearchCityListAdapter.OnSearchCityClickListener {
                override fun onItemClick(position: Int) {
                    presenter.addCity(cities[position])
                }
            })
            cityRecyclerView.layoutManager = LinearLayoutManager(this@SearchCityActivity, LinearLayoutManager.VERTICAL, false)
            // Repeated searches reuse the same RecyclerView, so the divider is added only once
            // instead of stacking one per search.
            if (cityRecyclerView.itemDecorationCount == 0) {
                cityRecyclerView.addItemDecoration(DividerItemDecoration(this@SearchCityActivity, DividerItemDecoration.VERTICAL))
            }
            cityAdapter!!.setCityList(cities)
            cityRecyclerView.adapter = cityAdapter
        } else {
            cityRecyclerView.visibility = View.GONE
            msgTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Change type 0 tells listeners of "city_change_action" that a city was added. Result code 10
     * makes CityManageActivity finish too.
     */
    override fun showCityAdded(cityId: String) {
        val intentBroadcast = Intent("city_change_action")
        intentBroadcast.putExtra("city_change_type", 0)
        intentBroadcast.putExtra("city_id", cityId)
        sendBroadcast(intentBroadcast)

        if (ConfirmDialog.dialog != null) {
            if (ConfirmDialog.dialog!!.isShowing) {
                ConfirmDialog.dialog!!.dismiss()
                ConfirmDialog.dialog = null
            }
        }
        setResult(10)
        finish()
    }
}
