/*
 * Builds the Retrofit used for server calls: Gson converts request and response bodies, and
 * callbacks are delivered on the main thread. Each call builds a new Retrofit around the one
 * shared client, so the base URL property is read again every time.
 */
package com.garrotra.mobilepos.network

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientInstance {
    /** One client for every call, so that its connections and threads are reused. */
    private val httpClient = OkHttpClient()

    /** The garrotra server, set by the "garrotra.base.url" property; this machine by default. */
    fun garrotraBaseUrl(): String =
        System.getProperty("garrotra.base.url") ?: "http://localhost:8085/"

    fun getRetrofitInstance(): Retrofit? {
        val mainHandler = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(garrotraBaseUrl())
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            // Views are updated in the callbacks, so they come on the main thread.
            .callbackExecutor { mainHandler.post(it) }
            .build()
    }
}
