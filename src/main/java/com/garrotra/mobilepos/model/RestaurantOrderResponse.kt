/*
 * Gson fills these six order lists, split by stage and by dine-in, and any list whose field is
 * absent from the response stays null.
 */
package com.garrotra.mobilepos.model

data class RestaurantOrderResponse(
    var pending_orders: ArrayList<RestaurantOrder>? = null,
    var pending_dinein_orders: ArrayList<RestaurantOrder>? = null,
    var accepted_orders: ArrayList<RestaurantOrder>? = null,
    var accepted_dinein_orders: ArrayList<RestaurantOrder>? = null,
    var completed_orders: ArrayList<RestaurantOrder>? = null,
    var completed_dinein_orders: ArrayList<RestaurantOrder>? = null
)
