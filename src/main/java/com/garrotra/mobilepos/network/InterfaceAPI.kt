/*
 * Declares the server calls that Retrofit implements; each one returns a Call that sends nothing
 * until it is enqueued or executed.
 */
package com.garrotra.mobilepos.network

import com.garrotra.mobilepos.model.OrderExternalPayment
import com.garrotra.mobilepos.model.RestaurantOrderResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface InterfaceAPI {
    @GET
    fun fetchOnlineOrder(
        @Url url: String,
        @QueryMap params: HashMap<String, String>
    ): Call<RestaurantOrderResponse?>

    /**
     * Without a leading slash, this path is added to the base URL's own path.
     */
    @POST("tiffintom/external_payments")
    fun callExternalPaymentApi(@Body payment: OrderExternalPayment): Call<OrderExternalPayment>

    /** Has the server make a payment link for "amount"; the answer holds it under "link". */
    @POST("tiffintom/payment_links")
    fun createPaymentLink(@Body params: HashMap<String, String>): Call<HashMap<String, String>>
}
