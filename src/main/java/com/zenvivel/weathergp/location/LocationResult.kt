/*
 * Holds a located position as string coordinates plus address parts; these default to empty
 * strings and inChina to false until a caller fills them.
 */
package com.zenvivel.weathergp.location

class LocationResult(var longitude: String, var latitude: String) {
    var district: String = ""
    var city = ""
    var province = ""
    var country: String = ""

    var inChina = false

    override fun toString(): String {
        return "LocationResult(longitude=$longitude,latitude=$latitude,  district='$district', city='$city', province='$province', country='$country', inChina=$inChina)"
    }

}
