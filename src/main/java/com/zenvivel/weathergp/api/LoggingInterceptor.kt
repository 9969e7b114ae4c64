package com.zenvivel.weathergp.api

import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response through java.util.logging under the given tag: the method,
 * the URL and the status line, and with LogLevel.BODY the form body and the response body too.
 */
class LoggingInterceptor(tag: String) : Interceptor {

    enum class LogLevel { NONE, BODY }

    var level = LogLevel.NONE
    var javaLevel: Level = Level.INFO
    private val logger = Logger.getLogger(tag)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == LogLevel.NONE) {
            return chain.proceed(request)
        }
        logger.log(javaLevel, "--> ${request.method} ${request.url}")
        request.body?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            logger.log(javaLevel, buffer.readUtf8())
        }
        val response = chain.proceed(request)
        logger.log(javaLevel, "<-- ${response.code} ${response.request.url}")
        logger.log(javaLevel, response.peekBody(Long.MAX_VALUE).string())
        return response
    }
}
