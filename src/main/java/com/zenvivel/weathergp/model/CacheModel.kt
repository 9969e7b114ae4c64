package com.zenvivel.weathergp.model

import com.zenvivel.weathergp.base.PageMarker
import com.zenvivel.weathergp.util.AppDatabaseHelper
import com.google.gson.Gson

class CacheModel : PageMarker {
    var gson: Gson = Gson()
    internal var dbHelper: AppDatabaseHelper? = null

    /**
     * Does nothing when dbHelper is null.
     */
    fun closeDb() {
        dbHelper?.close()
    }
}
