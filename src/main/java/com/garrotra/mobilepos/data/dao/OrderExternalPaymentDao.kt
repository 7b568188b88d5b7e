/*
 * Inserts an external payment and returns the row id, which is its new generated _id.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import com.garrotra.mobilepos.model.OrderExternalPayment

@Dao
interface OrderExternalPaymentDao {
    @Insert
    fun insert(payment: OrderExternalPayment): Long
}
