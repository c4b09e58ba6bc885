/*
 * Creates Retrofit builders that parse JSON with Gson and return RxJava 2 types from service
 * methods; callers still build the builder and create their service.
 */
package com.evraria.lib_network.discory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {
    /**
     * Set, this system property sends every request to its address instead of the caller's base
     * URL, such as a server on this machine.
     */
    const val BASE_URL_PROPERTY = "evraria.api.baseUrl"

    /**
     * The system property, when set, wins over the baseUrl argument. Retrofit rejects a base URL
     * that does not end in a slash.
     */
    fun getRetrofitBuilder(baseUrl: String): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
}
