/*
 * Lists city search results, one line per city with its regions and country, and reports which row
 * was tapped. setCityList only stores the list and does not notify, so showing new results needs a
 * separate notify call. Creating and binding rows are delegated to public helper methods. Each
 * row's click handler is a SearchCityClickListener built from this adapter and that row's holder.
 */
package com.zenvivel.weathergp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.weathergp.R
import com.zenvivel.weathergp.bean.CityData

class SearchCityListAdapter(val context: Context, val listener: OnSearchCityClickListener) :
        RecyclerView.Adapter<SearchCityListAdapter.SearchCityViewHolder>() {

    /**
     * Public getter with a private setter, so only setCityList replaces the list.
     */
    var cityList: List<CityData.CityDataBean>? = null
        private set

    /**
     * Told the position of the row the user picked.
     */
    interface OnSearchCityClickListener {
        fun onItemClick(position: Int)
    }

    fun setCityList(cityData: List<CityData.CityDataBean>) {
        this.cityList = cityData
    }

    /**
     * A null list, meaning nothing has been set yet, shows as zero rows.
     */
    override fun getItemCount(): Int {
        return if (cityList != null) {
            cityList!!.size
        } else 0
    }

    override fun onBindViewHolder(holder: SearchCityViewHolder, position: Int) {
        bindViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCityViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): SearchCityViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.search_city_item,
                parent, false)
        return SearchCityViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    fun bindViewHolder(holder: SearchCityViewHolder) {
        // Builds "City,Supplemental,Admin,Country", for example
        // "Springfield,Greene,Missouri,United States". Only the first supplemental area is used,
        // and it is skipped when null or empty.
        var name = cityList!![holder.adapterPosition].localizedName + ","
        if (!cityList!![holder.adapterPosition].supplementalAdminAreas.isNullOrEmpty()) {
            name += cityList!![holder.adapterPosition].supplementalAdminAreas!![0].localizedName + ","
        }
        // administrativeArea and country must be non-null, or the !! throws while the row binds.
        name += cityList!![holder.adapterPosition].administrativeArea!!.localizedName + ","
        name += cityList!![holder.adapterPosition].country!!.localizedName
        holder.cityText.text = name
        // A new listener is attached on every bind, so a recycled holder always reports its
        // current row.
        holder.itemView.setOnClickListener(SearchCityClickListener(this, holder))
    }

    class SearchCityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityText: TextView = itemView.findViewById(R.id.search_city_item_text)
    }
}
