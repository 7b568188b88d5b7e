/*
 * One stored setting row: a unique primary key and an optional value.
 */
package com.garrotra.mobilepos.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "site_settings")
data class SiteSetting(
    @PrimaryKey
    var key: String = "",
    var value: String? = null
)
