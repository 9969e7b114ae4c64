/*
 * Handles one position fix: it stops the location client, logs an analytics event for failure or
 * success, and on success hands the coordinates to MainPresenter.loadByPosition, whose reply is
 * handled by CityCallback. A null result only shows the view's error state.
 */
package com.zenvivel.weathergp.presenter

import android.os.Build
import android.os.Bundle
import com.zenvivel.weathergp.location.LocationResultListener
import com.zenvivel.weathergp.location.LocationResult

class LocationCallback(val presenter: MainPresenter):LocationResultListener{
    override fun onLocation(result: LocationResult?) {
        // The client is stopped on every result, success or failure, before the result is handled;
        // a null locationHelper throws.
        presenter.locationHelper!!.locationClient?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                disableLocInForeground(true)
            }
            stop()
        }
        if(result==null){
            val view=presenter.viewRef?.get()
            // The event is logged only while the view and its context are still there; showError
            // below is still tried either way.
            if (view!=null&&view.getContext()!=null){
                presenter.firebaseAnalytics.logEvent("gps_locate_failed", Bundle())
            }

            presenter.viewRef?.get()?.showError()
        }
        else{
            val view=presenter.viewRef?.get()
            if (view!=null&&view.getContext()!=null){
                presenter.firebaseAnalytics.logEvent("gps_locate_succeed", Bundle())
            }
            // The loading indicator appears only when no saved city is listed yet; with saved
            // cities on screen the lookup runs without it.
            if (presenter.cities.size==0){
                presenter.viewRef?.get()?.showLoading()
            }

            presenter.loadByPosition(result.longitude,result.latitude)
        }
    }

}
