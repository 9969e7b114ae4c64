/*
 * Gson model of a city lookup response: the BaseResponse status fields plus a list of city entries
 * with nested beans for area, country, position and time zone. Properties without SerializedName
 * are matched by their own name, so the capitalized ones follow the JSON keys exactly, and
 * renaming them breaks parsing.
 */
package com.zenvivel.weathergp.bean

import com.google.gson.annotations.SerializedName
import com.zenvivel.weathergp.base.BaseResponse

class CityData : BaseResponse() {
    var data: List<CityDataBean>? = null

    class CityDataBean {

        /**
         * Keys absent from the JSON keep these initializers, since each bean has a no-argument
         * constructor; cityOrder then stays -1.
         */
        var cityOrder: Int = -1
        var cityId: String? = null
        @SerializedName("AdministrativeArea") var administrativeArea: AdministrativeAreaBean? = null
        @SerializedName("Country") var country: LocalizedBean? = null
        var DataSets: List<String>? = null
        var EnglishName: String? = null
        var GeoPosition: GeoPositionBean? = null
        var IsAlias: Boolean = false
        @SerializedName("Key") var key: String? = null
        @SerializedName("LocalizedName") var localizedName: String? = null
        var ParentCity: LocalizedBean? = null
        var PrimaryPostalCode: String? = null
        var Rank: Int = 0
        var Region: LocalizedBean? = null
        @SerializedName("SupplementalAdminAreas") var supplementalAdminAreas: List<LocalizedBean>? = null
        var TimeZone: TimeZoneBean? = null
        var Type: String? = null
        var Version: Int = 0

        class AdministrativeAreaBean {

            var ID: String? = null
            @SerializedName("LocalizedName") var localizedName: String? = null
            var EnglishName: String? = null
            var Level: Int = 0
            var LocalizedType: String? = null
            var EnglishType: String? = null
            var CountryID: String? = null
        }

        class TimeZoneBean {

            var Code: String? = null
            var Name: String? = null
            /**
             * Defaults to 0 when the key is missing, the same value as a real GMT offset of zero.
             */
            var GmtOffset: Int = 0
            var IsDaylight: Boolean = false
        }

        class GeoPositionBean {

            /**
             * A missing coordinate stays 0.0, which cannot be told apart from a real zero.
             */
            var Latitude: Double = 0.toDouble()
            var Longitude: Double = 0.toDouble()
            var Elevation: MetricAndImperialBean? = null
        }

        class LocalizedBean {

            @SerializedName("LocalizedName") var localizedName: String? = null
            var EnglishName: String? = null
            var Level: Int = 0
        }


    }
}
