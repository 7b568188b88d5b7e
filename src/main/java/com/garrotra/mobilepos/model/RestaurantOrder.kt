package com.garrotra.mobilepos.model

/**
 * An online order as the server lists it. Typed orders (delivery, collection) carry their due
 * date and time; orders without an order type carry only created.
 */
data class RestaurantOrder(
    var id: String? = null,
    var customer_name: String? = null,
    var order_type: String? = null,
    var delivery_date: String? = null,
    var delivery_time: String? = null,
    var created: String? = null,
    var total: Float = 0f
)
