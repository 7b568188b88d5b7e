/*
 * Holds only an order's id, which stays null until something sets it.
 */
package com.garrotra.mobilepos.data.model

data class Order(
    var id: String? = null
)
