/*
 * Retrofit service with two GET endpoints that send their arguments as query parameters. Each
 * method returns an RxJava Observable that makes its request on subscription and emits the parsed
 * JSON reply.
 */
package com.evraria.module_main.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface APIService {
    /** The translation API: translates text into the language whose code is to. */
    @GET("fanyi/index")
    fun sendRequestFanyi(@Query("text") text: String, @Query("to") to: String): Observable<TBaseRequestEntity<ResultFanyi>>

    /** The AI API: answers a message. */
    @GET("API/AI")
    fun sendRequestAI(@Query("message") message: String): Observable<ResultAI>
}
