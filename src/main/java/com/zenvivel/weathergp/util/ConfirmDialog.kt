package com.zenvivel.weathergp.util

import android.app.AlertDialog
import android.content.Context
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.ObservationData
import java.lang.ref.WeakReference

/**
 * The dialog that is shown, shared by the screens that open one.
 */
object ConfirmDialog {
    var dialog: AlertDialog? = null
    var contextReference: WeakReference<Context>? = null

    /**
     * Opens the air-quality detail: the index, its band and the pollutant readings.
     */
    fun open(context: Context, data: ObservationData.ObservationDataBean) {
        contextReference = WeakReference(context)
        dialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.weather_aqi, data.index) + " · " + WeatherUtil.getAirQualityText(context, data.index))
                .setMessage(context.getString(R.string.aqi_detail, data.ParticulateMatter2_5, data.ParticulateMatter10,
                        data.Ozone, data.NitrogenDioxide, data.NitrogenMonoxide, data.CarbonMonoxide))
                .setPositiveButton(android.R.string.ok, null)
                .create()
        dialog!!.show()
    }
}
