/*
 * Passes a clicked row's position to the adapter's listener, but only when that row's city has a
 * non-null key.
 */
package com.zenvivel.weathergp.adapter

import android.view.View

class SearchCityClickListener(val adapter: SearchCityListAdapter, val holder: SearchCityListAdapter.SearchCityViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (adapter.cityList!![holder.adapterPosition].key != null) {
            adapter.listener!!.onItemClick(holder.adapterPosition)
        }
    }
}
