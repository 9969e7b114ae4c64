/*
 * Builds one row of a daily weather forecast by inflating a fixed layout into this LinearLayout
 * and exposing setters that push values into its child views. Both constructors call initViews,
 * which must run before any setter because every child reference is a lateinit field filled there.
 * Temperature calls are forwarded to a TemperatureView, while the air-quality setter maps a
 * numeric level to a localized label and a matching color.
 */
package com.zenvivel.weathergp.ui.widget.daily

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvivel.weathergp.R

/**
 * The inflated row is this container's only child; callers fill it through the setters instead of
 * reaching the child views directly.
 */
class WeatherItemView: LinearLayout {

    lateinit var mRootView:View
    lateinit var mWeek: TextView
    lateinit var mDate: TextView
    lateinit var mTemperature: TemperatureView
    lateinit var mWind: TextView
    //风等级
    lateinit var mWindLevel: TextView

    lateinit var mDayIcon :ImageView
    lateinit var mNightIcon:ImageView
    //空气等级
    lateinit var mAirLevel:TextView

    constructor(context: Context):super(context){
        initViews(context)
    }
    constructor(context: Context, attrs:AttributeSet?):super(context, attrs){
         initViews(context)
    }

    fun initViews(context:Context){
        // Inflating with a null parent leaves the row without layout params from its root
        // attributes, so they are set explicitly below before it is attached.
        mRootView = LayoutInflater.from(context).inflate(R.layout.weather_daily_item,null)

        mWeek = mRootView.findViewById(R.id.daily_item_week)
        mDate = mRootView.findViewById(R.id.daily_item_date)
        mTemperature= mRootView.findViewById(R.id.daily_item_temperature)
        mWind= mRootView.findViewById(R.id.daily_item_wind)
        mWindLevel= mRootView.findViewById(R.id.daily_item_wind_level)
        mDayIcon= mRootView.findViewById(R.id.daily_item_day_icon)
        mNightIcon = mRootView.findViewById(R.id.daily_item_night_icon)
        mAirLevel =mRootView.findViewById(R.id.daily_item_air_level)

        // MATCH_PARENT width stretches the row across this container, and WRAP_CONTENT height
        // sizes it to its content.
        mRootView.layoutParams= LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(mRootView)

    }

    fun setWeek(week:String){
         mWeek.text=week
    }
    fun setDate(date:String){
         mDate.text=date
    }
    fun setMinTemp(min:Int){
        mTemperature.setMinTemp(min)
    }

    fun setMaxTemp(max:Int){
        mTemperature.setMaxTemp(max)
    }
    fun setDayTemp(dayTemp:Int){
        mTemperature.setTemperatureDay(dayTemp)
    }
    fun setNightTemp(nightTemp:Int){
        mTemperature.setTemperatureNight(nightTemp)
    }
    fun setUnit(unit:String){
        mTemperature.setTempUnit(unit)
    }
    /**
     * Reads the temperature view's x offset within its own parent, truncated to Int; it stays 0
     * until a layout pass has placed the view.
     */
    fun getTempX() :Int{
        return  mTemperature.x.toInt()
    }
    fun getTempY():Int{
        return  mTemperature.y.toInt()
    }
    fun setWind(wind:String){
          mWind.text =wind
    }
    fun setWindLevel(windLevel:String){
          // The level is inserted into the daily_forecast_wind format string instead of being
          // shown as is.
          mWindLevel.text =context.getString(R.string.daily_forecast_wind,windLevel)
    }

    fun setDayImg(resId:Int){
          mDayIcon.setImageResource(resId)
    }
    fun setNightImg(resId:Int){
         mNightIcon.setImageResource(resId)
    }

    /**
        1="优",2="良",3="轻度污染",4="中度污染",5="重度污染",6="严重污染";
     */
    fun setAirLevel(airLevel:Int){
        // Levels 1 through 6 each set a label and a text color. Any other value matches no branch
        // and leaves the earlier text and color in place, so calling with 0 or 7 keeps whatever a
        // previous call set.
        when(airLevel){
            1->{
                mAirLevel.text =resources.getString(R.string.air_good)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_1))
            }
            2->{
                mAirLevel.text =resources.getString(R.string.air_better)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_2))
            }
            3->{
                mAirLevel.text =resources.getString(R.string.air_lightly)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_3))
            }
            4->{
                mAirLevel.text =resources.getString(R.string.air_moderate)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_4))
            }
            5->{
                mAirLevel.text =resources.getString(R.string.air_heavy)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_5))
            }
            6->{
                mAirLevel.text =resources.getString(R.string.air_severely)
                mAirLevel.setTextColor(ContextCompat.getColor(context,R.color.air_level_6))
            }
        }
    }
}
