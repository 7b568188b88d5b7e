package com.garrotra.mobilepos.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A payment taken outside an order, kept locally and sent to the server. */
@Entity(tableName = "order_external_payments")
data class OrderExternalPayment(
    @PrimaryKey(autoGenerate = true)
    var _id: Int = 0,
    var payment_method_name: String? = null,
    var payment_method_id: String? = null,
    var amount: Float = 0f,
    var updater_id: String? = null,
    var payment_status: String? = null
)
