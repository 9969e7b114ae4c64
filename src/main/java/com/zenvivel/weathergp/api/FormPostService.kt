/*
 * Retrofit call that form-encodes a field map and posts it to a URL given per call, returning the
 * raw body.
 */
package com.zenvivel.weathergp.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface FormPostService {
    @FormUrlEncoded
    @POST
    fun postForm(@Url url: String, @FieldMap params: Map<String, String>): Call<ResponseBody>
}
