/*
 * Reads a payment method by id, giving null when there is none, and saves one; saving with an id
 * that already exists replaces that row.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrotra.mobilepos.data.model.PaymentMethod

@Dao
interface PaymentMethodDao {
    @Query("SELECT * FROM payment_methods WHERE id = :id")
    fun view(id: String): PaymentMethod?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(paymentMethod: PaymentMethod)
}
