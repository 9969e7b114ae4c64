package com.zenvivel.weathergp.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The weather cache: table weather_cache holds one row per city, its JSON and the JSON of its
 * latest current, hourly, daily and air-quality data. The models close the helper after each
 * write; the next call opens the database again. Every access is synchronized, so a close on one
 * thread never cuts another thread's statement short.
 */
class AppDatabaseHelper private constructor(private val appContext: Context, name: String, version: Int) :
        SQLiteOpenHelper(appContext, name, null, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE weather_cache (cityId TEXT PRIMARY KEY, cityJson TEXT, cityOrder INTEGER, "
                + "currentWeatherJson TEXT, hourWeatherJson TEXT, dailyWeatherJson TEXT, observationsJson TEXT)")
    }

    /**
     * Everything in the cache can be fetched again, so an older table is simply replaced.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS weather_cache")
        onCreate(db)
    }

    /**
     * A row whose cityId the update would duplicate is replaced, so a city keeps one row.
     */
    @Synchronized
    fun updateRow(table: String, values: ContentValues, where: String, whereArgs: Array<String>): Int =
            writableDatabase.updateWithOnConflict(table, values, where, whereArgs, SQLiteDatabase.CONFLICT_REPLACE)

    @Synchronized
    fun insertOrReplaceRow(table: String, values: ContentValues): Long =
            writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    @Synchronized
    fun deleteRow(table: String, where: String, whereArgs: Array<String>): Int =
            writableDatabase.delete(table, where, whereArgs)

    /**
     * The first column of each row the query gives, in its order; SQL NULL gives null.
     */
    @Synchronized
    fun queryStrings(sql: String, args: Array<String>? = null): List<String?> =
            readableDatabase.rawQuery(sql, args).use { cursor ->
                List(cursor.count) {
                    cursor.moveToPosition(it)
                    cursor.getString(0)
                }
            }

    @Synchronized
    override fun close() {
        super.close()
    }

    companion object {
        private var instance: AppDatabaseHelper? = null

        /**
         * One helper per application.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context, name: String, version: Int): AppDatabaseHelper {
            val app = context.applicationContext
            return instance?.takeIf { it.appContext === app }
                    ?: AppDatabaseHelper(app, name, version).also { instance = it }
        }
    }
}
