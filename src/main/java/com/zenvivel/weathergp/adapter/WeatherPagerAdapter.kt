/*
 * Feeds a ViewPager2 one WeatherFragment per city, built from that city's key, with fragment state
 * kept by FragmentStateAdapter.
 */
package com.zenvivel.weathergp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvivel.weathergp.bean.CityData
import com.zenvivel.weathergp.ui.fragment.WeatherFragment

class WeatherPagerAdapter(private val cityList: List<CityData.CityDataBean>, fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        return WeatherFragment.newInstance(cityList[position].key!!)
    }

    override fun getItemCount(): Int {
        return cityList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the key parsed as an Int, so every key must be numeric, or toInt throws
        // NumberFormatException.
        return cityList[position].key!!.toInt()
    }
}
