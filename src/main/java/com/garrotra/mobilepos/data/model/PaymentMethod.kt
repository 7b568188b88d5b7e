/*
 * A Room row in payment_methods whose only column is its id key.
 */
package com.garrotra.mobilepos.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "payment_methods")
data class PaymentMethod(
    @PrimaryKey
    var id: String = ""
)
