/*
 * Shows each saved city as a row of the city management list, with its name, condition text, icon,
 * temperature in the chosen unit, and a delete or location button. The city list and the weather
 * list are set separately and are read at the same adapter position. The weather list has to be
 * non-null before any row binds. Row taps report the city id through onItemClick. Delete taps go
 * through CityManageActivity.CityManageCallback, so the listener must also implement that
 * interface. Row 0 is fixed: it shows an area icon and ignores delete taps.
 */
package com.zenvivel.weathergp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.bean.CurrentWeatherData
import com.zenvivel.weathergp.ui.activity.CityManageActivity
import com.zenvivel.weathergp.util.SettingsStore

class CityManageListAdapter(private val context: Context, val onItemClickListener: OnItemClickListener) :
        RecyclerView.Adapter<CityManageListAdapter.CityManageViewHolder>() {

    /**
     * Clicks are delivered through CityManageActivity.CityManageCallback, which the passed listener
     * must implement.
     */
    interface OnItemClickListener {
        fun onItemClick(cityId: String, position: Int)
    }

    private var cityList: List<CityData.CityDataBean>? = null
    /**
     * Parallel to cityList: entry i is the weather for city i, or null, in which case that row's
     * weather views are not set.
     */
    private var weatherList: List<CurrentWeatherData.CurrentWeatherDataBean?>? = null

    fun setCityList(cityData: List<CityData.CityDataBean>) {
        this.cityList = cityData
        notifyDataSetChanged()
    }

    fun setWeatherList(weatherData: List<CurrentWeatherData.CurrentWeatherDataBean?>) {
        this.weatherList = weatherData
        notifyDataSetChanged()
    }

    /**
     * Rows are counted by cityList alone. The count is 0 only when both lists are null, so
     * cityList needs to be set before or together with weatherList.
     */
    override fun getItemCount(): Int {
        return if (cityList == null && weatherList == null) {
            0
        } else {
            cityList!!.size
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CityManageViewHolder, position: Int) {
        holder.cityText.text = cityList!![holder.adapterPosition].localizedName
        // getOrNull also covers a weather list shorter than the city list, not only a null entry.
        if (weatherList!!.getOrNull(holder.adapterPosition) != null) {
            holder.weatherText.text = weatherList!![holder.adapterPosition]!!.weatherText
            // The icon is looked up by name; for example, weatherIcon 7 resolves to mipmap
            // weather_icon_7. getIdentifier returns 0 when no such resource exists.
            holder.iconView.setImageResource(
                    context.resources.getIdentifier("weather_icon_" + weatherList!![holder.adapterPosition]!!.weatherIcon,
                            "mipmap", context.packageName))
            // SettingsStore picks the unit. toInt truncates toward zero, so 23.8 shows as "23",
            // followed by R.string.degrees formatted with the unit string.
            if (SettingsStore.getInstance(context).isMetric) {
                holder.degreesText.text = weatherList!![holder.adapterPosition]!!.temperature!!.metric!!.value.toInt()
                        .toString() + context.resources.getString(R.string.degrees,
                        weatherList!![holder.adapterPosition]!!.temperature!!.metric!!.unit)
            } else {
                holder.degreesText.text = weatherList!![holder.adapterPosition]!!.temperature!!.imperial!!.value.toInt()
                        .toString() + context.resources.getString(R.string.degrees,
                        weatherList!![holder.adapterPosition]!!.temperature!!.imperial!!.unit)
            }
        }
        // Row 0 gets the area icon instead of the close icon, matching the delete handler below,
        // which refuses position 0.
        if (position == 0) {
            holder.deleteButton.setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_area, null))
        } else {
            holder.deleteButton.setImageDrawable(VectorDrawableCompat.create(context.resources, R.drawable.ic_close, null))
        }
        holder.deleteButton.setOnClickListener {
            // The first entry cannot be deleted
            if (holder.adapterPosition == 0 || holder.adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // Both beans and the current position go to the callback's deleteItem; the adapter
            // itself removes nothing from its lists.
            val cityBean = cityList!![holder.adapterPosition]
            val weatherBean = weatherList!![holder.adapterPosition]
            (onItemClickListener as CityManageActivity.CityManageCallback).deleteItem(cityBean, weatherBean, holder.adapterPosition)
        }
        holder.itemView.setOnClickListener {
            // NO_POSITION while the holder is being removed or is not yet laid out.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // cityId must be non-null, or the !! throws when the row is tapped.
            onItemClickListener.onItemClick(cityList!![holder.adapterPosition].cityId!!, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityManageViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): CityManageViewHolder {
        // Inflated against parent for its layout params but with attachToRoot false, since
        // RecyclerView adds the item view itself.
        val itemView = LayoutInflater.from(context).inflate(
                R.layout.city_manage_item, parent, false)
        return CityManageViewHolder(itemView)
    }

    /**
     * Looks up the row's views once per holder, so rebinding does not repeat findViewById.
     */
    class CityManageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cityText: TextView = itemView.findViewById(R.id.city_manage_item_city)
        var iconView: ImageView = itemView.findViewById(R.id.city_manage_item_icon)
        var weatherText: TextView = itemView.findViewById(R.id.city_manage_item_weather)
        var degreesText: TextView = itemView.findViewById(R.id.city_manage_item_degrees)
        var deleteButton: ImageView = itemView.findViewById(R.id.city_manage_item_del)
    }
}
