/*
 * Describes the JSON body of a daily forecast so Gson can build an object tree from it. The
 * wrapper holds one data object, which holds a headline and a list of per-day forecasts. Each day
 * nests temperature ranges, day and night conditions, sun and moon times, and air and pollen
 * readings. Any value that comes with a unit ends in the shared UnitBean type. Properties without
 * @SerializedName are matched to JSON keys by their exact capitalised names, so renaming one in
 * Kotlin stops it from being filled. Absent keys leave the defaults shown: null, 0, 0.0 or false.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName
import com.zenvivel.weathergp.base.BaseResponse

/**
 * accuweather的一天的天气信息图
 */
class DailyDayWeatherData : BaseResponse() {

    /**
     * Stays null when the response carries no data key, so readers must null-check it before
     * walking into the forecast.
     */
    var data: DailyDayWeatherDataBean? = null

    class DailyDayWeatherDataBean {

        var Headline: HeadlineBean? = null
        /**
         * One entry per forecast day, in payload order. Nothing here sorts or limits the list, and
         * an empty JSON array gives an empty list rather than null.
         */
        @SerializedName("DailyForecasts") var dailyForecasts: List<DailyForecastsBean>? = null

        class HeadlineBean {
            /**
             * EffectiveDate : 2021-05-04T19:00:00+08:00
             * EffectiveEpochDate : 1620126000
             * Severity : 2
             * Text : Warm with showers moving through this evening
             * Category : rain
             * EndDate : 2021-05-05T20:00:00+08:00
             * EndEpochDate : 1620216000
             */
            var EffectiveDate: String? = null
            /**
             * Epoch seconds for EffectiveDate. In the documented example, 1620126000 is the same
             * instant as 2021-05-04T19:00:00+08:00.
             */
            var EffectiveEpochDate = 0
            var Severity = 0
            var Text: String? = null
            var Category: String? = null
            var EndDate: String? = null
            /**
             * With the documented values, the headline window is 1620216000 − 1620126000 = 90000
             * seconds, or 25 hours.
             */
            var EndEpochDate = 0
            var MobileLink: String? = null
            var Link: String? = null
        }

        class DailyForecastsBean {
            /**
             * Date : 2021-05-04T07:00:00+08:00
             * EpochDate : 1619482800
             * Temperature : {"Minimum":{"Value":24.6,"Unit":"C","UnitType":17},"Maximum":{"Value":32.7,"Unit":"C","UnitType":17}}
             * RealFeelTemperature : {"Minimum":{"Value":27.6,"Unit":"C","UnitType":17,"Phrase":"Feels Like"},"Maximum":{"Value":38.8,"Unit":"C","UnitType":17,"Phrase":"Feels Like"}}
             * RealFeelTemperatureShade : {"Minimum":{"Value":21.1,"Unit":"C","UnitType":17,"Phrase":"Feels Like Shade"},"Maximum":{"Value":38.8,"Unit":"C","UnitType":17,"Phrase":"Feels Like Shade"}}
             * HoursOfSun : 10.5
             * DegreeDaySummary : {"Heating":{"Value":0,"Unit":"F","UnitType":18},"Cooling":{"Value":16,"Unit":"F","UnitType":18}}
             * AirAndPollen : [{"Name":"AirQuality","Value":16,"Category":"Good","CategoryValue":1,"Type":""},{"Name":"Grass","Value":65,"Category":"Very High","CategoryValue":4,"Type":""},{"Name":"Mold","Value":0,"Category":"Good","CategoryValue":1,"Type":""},{"Name":"Ragweed","Value":0,"Category":"Good","CategoryValue":1,"Type":""},{"Name":"Tree","Value":8,"Category":"Good","CategoryValue":1,"Type":""},{"Name":"UVIndex","Value":8,"Category":"Very High","CategoryValue":8}]
             * Day : {"Icon":15,"IconPhrase":"Thunderstorms","HasPrecipitation":true,"PrecipitationType":"Rain","IsHasPrecipitation":true,"ShortPhrase":"Afternoon thunderstorms","LongPhrase":"Hot with afternoon thunderstorms","PrecipitationProbability":53,"ThunderstormProbability":35,"RainProbability":53,"SnowProbability":0,"IceProbability":0,"Wind":{"Direction":{"Degrees":109,"Localized":"ESE","English":"ESE"},"Speed":{"Value":8.5,"Unit":"km/h","UnitType":7}},"WindGust":{"Direction":{"Degrees":98,"Localized":"E","English":"E"},"Speed":{"Value":17.7,"Unit":"km/h","UnitType":7}},"TotalLiquid":{"Value":2.2,"Unit":"mm","UnitType":3},"Rain":{"Value":2.2,"Unit":"mm","UnitType":3},"Snow":{"Value":0,"Unit":"cm","UnitType":4},"Ice":{"Value":0,"Unit":"mm","UnitType":3},"HoursOfPrecipitation":2.2,"HoursOfRain":2.2,"HoursOfSnow":0,"HoursOfIce":0,"CloudCover":91,"LocalSource":{"Id":1,"Name":"AccuWeather","WeatherCode":"anp"}}
             * Night : {"Icon":12,"IconPhrase":"Showers","HasPrecipitation":true,"PrecipitationType":"Rain","IsHasPrecipitation":true,"ShortPhrase":"Scattered showers","LongPhrase":"Cloudy with rain showers","PrecipitationProbability":56,"ThunderstormProbability":19,"RainProbability":56,"SnowProbability":0,"IceProbability":0,"Wind":{"Direction":{"Degrees":84,"Localized":"E","English":"E"},"Speed":{"Value":11.2,"Unit":"km/h","UnitType":7}},"WindGust":{"Direction":{"Degrees":98,"Localized":"E","English":"E"},"Speed":{"Value":16.7,"Unit":"km/h","UnitType":7}},"TotalLiquid":{"Value":4.4,"Unit":"mm","UnitType":3},"Rain":{"Value":4.4,"Unit":"mm","UnitType":3},"Snow":{"Value":0,"Unit":"cm","UnitType":4},"Ice":{"Value":0,"Unit":"mm","UnitType":3},"HoursOfPrecipitation":5.7,"HoursOfRain":5.7,"HoursOfSnow":0,"HoursOfIce":0,"CloudCover":95}
             * Sources : ["AccuWeather"]
             * Sun : {"Rise":"2021-05-04T05:24:00+08:00","EpochRise":1620076240,"Set":"2021-05-04T18:53:00+08:00","EpochSet":1620125580}
             * Moon : {"Rise":"2021-05-03T15:19:00+08:00","EpochRise":1619995140,"Set":"2021-05-04T02:37:00+08:00","EpochSet":1620036620,"Phase":"WaningGibbous","Age":20}
             */
            var Date: String? = null
            var EpochDate = 0
            /**
             * The day's range as separate nullable Minimum and Maximum readings, e.g. 24.6 and
             * 32.7 with unit C.
             */
            @SerializedName("Temperature") var temperature: TemperatureBean? = null
            var RealFeelTemperature: RealFeelTemperatureBean? = null
            var RealFeelTemperatureShade: RealFeelTemperatureShadeBean? = null
            /**
             * A Double, so fractional payload values such as 10.5 keep their fraction.
             */
            var HoursOfSun = 0.0
            /**
             * Integer payload values such as a Cooling of 16 in unit F become 16.0 in UnitBean's
             * Double value.
             */
            var DegreeDaySummary: DegreeDaySummaryBean? = null
            /**
             * Night below reuses this same DayBean type, so a field added to DayBean applies to
             * both periods.
             */
            @SerializedName("Day") var day: DayBean? = null
            /**
             * Night keys missing from the payload stay null; in the documented example, the night
             * has no LocalSource.
             */
            @SerializedName("Night") var night: DayBean? = null
            @SerializedName("Sun") var sun: SunBean? = null
            var Moon: MoonBean? = null
            var MobileLink: String? = null
            var Link: String? = null
            var Sources: List<String>? = null
            /**
             * One entry per index, such as AirQuality, Grass or UVIndex. Find an entry by Name,
             * since nothing here fixes the order.
             */
            var AirAndPollen: List<AirAndPollenBean>? = null

            class TemperatureBean {
                /**
                 * Minimum : {"Value":24.6,"Unit":"C","UnitType":17}
                 * Maximum : {"Value":32.7,"Unit":"C","UnitType":17}
                 */
                @SerializedName("Minimum") var minimum: UnitBean? = null
                @SerializedName("Maximum") var maximum: UnitBean? = null
            }

            /**
             * Same shape as TemperatureBean but mapped by field name. UnitBean has no field for
             * the payload's Phrase key, so Gson drops it.
             */
            class RealFeelTemperatureBean {
                /**
                 * Minimum : {"Value":27.6,"Unit":"C","UnitType":17,"Phrase":"Feels Like"}
                 * Maximum : {"Value":38.8,"Unit":"C","UnitType":17,"Phrase":"Feels Like"}
                 */
                var Minimum: UnitBean? = null
                var Maximum: UnitBean? = null
            }

            class RealFeelTemperatureShadeBean {
                /**
                 * Minimum : {"Value":21.1,"Unit":"C","UnitType":17,"Phrase":"Feels Like Shade"}
                 * Maximum : {"Value":38.8,"Unit":"C","UnitType":17,"Phrase":"Feels Like Shade"}
                 */
                var Minimum: UnitBean? = null
                var Maximum: UnitBean? = null
            }

            class DegreeDaySummaryBean {
                /**
                 * Heating : {"Value":0,"Unit":"F","UnitType":18}
                 * Cooling : {"Value":16,"Unit":"F","UnitType":18}
                 */
                var Heating: UnitBean? = null
                var Cooling: UnitBean? = null
            }

            /**
             * Keys with no matching field here, such as HasPrecipitation and PrecipitationType,
             * are skipped during parsing. Only IsHasPrecipitation keeps the precipitation flag.
             */
            class DayBean {
                /**
                 * Icon : 15
                 * IconPhrase : Thunderstorms
                 * HasPrecipitation : true
                 * PrecipitationType : Rain
                 * IsHasPrecipitation : true
                 * ShortPhrase : Afternoon thunderstorms
                 * LongPhrase : Hot with afternoon thunderstorms
                 * PrecipitationProbability : 53
                 * ThunderstormProbability : 35
                 * RainProbability : 53
                 * SnowProbability : 0
                 * IceProbability : 0
                 * Wind : {"Direction":{"Degrees":109,"Localized":"ESE","English":"ESE"},"Speed":{"Value":8.5,"Unit":"km/h","UnitType":7}}
                 * WindGust : {"Direction":{"Degrees":98,"Localized":"E","English":"E"},"Speed":{"Value":17.7,"Unit":"km/h","UnitType":7}}
                 * TotalLiquid : {"Value":2.2,"Unit":"mm","UnitType":3}
                 * Rain : {"Value":2.2,"Unit":"mm","UnitType":3}
                 * Snow : {"Value":0,"Unit":"cm","UnitType":4}
                 * Ice : {"Value":0,"Unit":"mm","UnitType":3}
                 * HoursOfPrecipitation : 2.2
                 * HoursOfRain : 2.2
                 * HoursOfSnow : 0
                 * HoursOfIce : 0
                 * CloudCover : 91
                 * LocalSource : {"Id":1,"Name":"AccuWeather","WeatherCode":"anp"}
                 */
                var Icon = 0
                var IconPhrase: String? = null
                var IsHasPrecipitation = false
                var ShortPhrase: String? = null
                var LongPhrase: String? = null
                /**
                 * Percent chance, e.g. 53 for the documented day and 56 for the night. It is the
                 * only probability renamed to lowercase.
                 */
                @SerializedName("PrecipitationProbability") var precipitationProbability = 0
                var ThunderstormProbability = 0
                var RainProbability = 0
                var SnowProbability = 0
                var IceProbability = 0
                /**
                 * Wind and WindGust share a JSON shape but use different Kotlin types. Wind uses
                 * DailyWindBean, defined at the end of this class.
                 */
                var Wind: DailyWindBean? = null
                var WindGust: WindBean? = null
                var TotalLiquid: UnitBean? = null
                var Rain: UnitBean? = null
                var Snow: UnitBean? = null
                var Ice: UnitBean? = null
                /**
                 * Precipitation, rain, snow and ice hours are fractional, e.g. 2.2.
                 */
                var HoursOfPrecipitation = 0.0
                var HoursOfRain = 0.0
                var HoursOfSnow = 0.0
                var HoursOfIce = 0.0
                /**
                 * Percent of sky covered, e.g. 91 by day and 95 by night in the documented
                 * example.
                 */
                var CloudCover = 0
                var LocalSource: LocalSourceBean? = null
            }

            class SunBean {
                /**
                 * Rise : 2021-05-04T05:24:00+08:00
                 * EpochRise : 1620076240
                 * Set : 2021-05-04T18:53:00+08:00
                 * EpochSet : 1620125580
                 */
                var Rise: String? = null
                @SerializedName("EpochRise") var epochRise = 0
                /**
                 * Rise and Set keep the payload's strings unparsed. Converting them to times is
                 * left to whoever reads them.
                 */
                var Set: String? = null
                @SerializedName("EpochSet") var epochSet = 0
            }

            class MoonBean {
                /**
                 * Rise : 2021-05-03T15:19:00+08:00
                 * EpochRise : 1619995140
                 * Set : 2021-05-04T02:37:00+08:00
                 * EpochSet : 1620036620
                 * Phase : WaningGibbous
                 * Age : 20
                 */
                var Rise: String? = null
                var EpochRise = 0
                var Set: String? = null
                var EpochSet = 0
                var Phase: String? = null
                var Age = 0
            }

            /**
             * Value is the raw index, while Category and CategoryValue give its banded label and
             * rank, e.g. Grass 65, Very High, 4.
             */
            class AirAndPollenBean {
                /**
                 * Name : AirQuality
                 * Value : 16
                 * Category : Good
                 * CategoryValue : 1
                 * Type :
                 */
                var Name: String? = null
                var Value = 0
                var Category: String? = null
                var CategoryValue = 0
                /**
                 * Null when the entry has no Type key, as with the UVIndex entry in the documented
                 * example.
                 */
                var Type: String? = null
            }

            /**
             * Wind of a period as a compass direction plus a speed with its unit, e.g. ESE at 8.5
             * km/h.
             */
            class DailyWindBean {
                var Direction: WindDirectionBean? = null
                var Speed: UnitBean? = null
            }

        }
    }
}
