/*
 * Declares the Room database holding payment methods, external payments and site settings, each
 * reached through its own DAO. Room generates the implementation, and any entity change needs a
 * higher version and a migration before an existing database will open.
 */
package com.garrotra.mobilepos.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garrotra.mobilepos.data.dao.OrderExternalPaymentDao
import com.garrotra.mobilepos.data.dao.PaymentMethodDao
import com.garrotra.mobilepos.data.dao.SiteSettingDao
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.model.OrderExternalPayment
import com.garrotra.mobilepos.model.SiteSetting

@Database(
    entities = [PaymentMethod::class, OrderExternalPayment::class, SiteSetting::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun paymentMethodDao(): PaymentMethodDao
    abstract fun orderExternalPaymentDao(): OrderExternalPaymentDao
    abstract fun siteSettingDao(): SiteSettingDao
}
