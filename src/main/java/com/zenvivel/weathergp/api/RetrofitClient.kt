/*
 * Sends form POST requests through one shared Retrofit instance and reports each outcome to a
 * ResultCallback. setBaseUrl must run first, because it builds the client. request calls onStart
 * and enqueues the post. It reports an empty body as code 80 and a transport failure as 700.
 * Otherwise parseResponse hands over the raw text, then deserializes it by the callback's type
 * argument, reporting code 900 if that fails.
 */
package com.zenvivel.weathergp.api

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient{

    private val timeoutSeconds: Int = 30
    private var retrofit: Retrofit? = null
    private val gson = Gson()
    private var baseUrl = ""
    companion object {
        @Volatile
        private var instance: RetrofitClient? = null
        private var isShowLog = true
        /**
         * Double-checked locking: the volatile field lets threads skip the lock once the instance
         * exists, and the inner check stops two threads each creating one.
         */
        fun getInstance(): RetrofitClient {
            if (null == instance) {
                synchronized(RetrofitClient::class.java) {
                    if (null == instance) {
                        instance = RetrofitClient()
                    }
                }
            }
            return instance!!
        }

        fun setLoggingEnabled(enabled: Boolean) {
            isShowLog = enabled
        }
    }


    /**
     * The system property weather.api.url, when set, replaces the given URL, so that every request
     * can be pointed at another server.
     */
    fun setBaseUrl(baseUrl: String): RetrofitClient {
        this.baseUrl = System.getProperty("weather.api.url") ?: baseUrl
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)

        // This flag is read only here, so setLoggingEnabled must be called before setBaseUrl to
        // take effect.
        if (isShowLog) {
            val httpLoggingInterceptor = LoggingInterceptor("RetrofitRequest")
            httpLoggingInterceptor.level = LoggingInterceptor.LogLevel.BODY
            httpLoggingInterceptor.javaLevel = Level.INFO
            builder.addInterceptor(httpLoggingInterceptor)
        }
        // Callbacks update views, so they run on the main thread, as Retrofit does by default on a
        // device.
        retrofit = Retrofit.Builder().client(builder.build())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(this.baseUrl).build()
        return this
    }

    fun <T> request(url: String, paramMap: HashMap<String, String>, callback: ResultCallback<T>) {
        // Without setBaseUrl there is no Retrofit, so the call is dropped and the callback hears
        // nothing, not even onStart.
        if (retrofit == null) {
            Log.e("RetrofitRequest", "未调用setApiBaseUrl()")
            return
        }
        callback.onStart()
        retrofit!!.create(FormPostService::class.java).postForm(url, paramMap)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Retrofit gives a null body for non-2xx responses too, so those also end as
                    // code 80.
                    if (null == response.body()) {
                        callback.onError(80, "服务器繁忙")
                    } else {
                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once.
                        val data = response.body()!!.string()
                        parseResponse<T>(data, callback)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Prefers the wrapped cause's message, then the throwable's own message, then
                    // a fixed text.
                    if (t.cause != null && t.cause!!.message != null) {
                        callback.onError(700, t.cause!!.message!!)
                    } else {
                        if (t.message != null) {
                            callback.onError(700, t.message!!)
                        } else {
                            callback.onError(700, "服务器繁忙")
                        }
                    }
                }
            })
    }

    private fun <T> parseResponse(str: String, callback: ResultCallback<T>) {
        try {
            // 使用gson解析
            val type = callback.javaClass.genericInterfaces[0]
            val genericType = (type as ParameterizedType).actualTypeArguments[0]

            callback.onRawResponse(str)

            // The check compares the type's text, so a ResultCallback<String> gets only
            // onRawResponse and never onSuccess.
            if ("class java.lang.String" != genericType.toString()) {
                callback.onSuccess(gson.fromJson<T>(str, genericType))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // This is also reached if onRawResponse or onSuccess throws, since both run inside the
            // try.
            callback.onError(900, "数据解析错误")
        }
    }
}
