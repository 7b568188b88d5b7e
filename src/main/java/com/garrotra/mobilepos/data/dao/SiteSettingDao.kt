/*
 * Finds a setting by key, giving null when none is stored, and saves one; saving an existing key
 * replaces that row.
 */
package com.garrotra.mobilepos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrotra.mobilepos.model.SiteSetting

@Dao
interface SiteSettingDao {
    @Query("SELECT * FROM site_settings WHERE `key` = :key")
    fun find(key: String): SiteSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(setting: SiteSetting)
}
