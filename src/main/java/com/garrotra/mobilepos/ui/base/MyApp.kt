/*
 * Holds app-wide state that other code reaches through ourInstance: preferences, the Room
 * database, and two runtime fields. onCreate fills them before any screen starts, so reading the
 * lateinit fields any earlier throws.
 */
package com.garrotra.mobilepos.ui.base

import android.app.Application
import android.graphics.Bitmap
import androidx.room.Room
import com.garrotra.mobilepos.data.AppDatabase
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.utils.MyPreferences

class MyApp : Application() {
    lateinit var myPreferences: MyPreferences
    lateinit var appDatabase: AppDatabase

    /** Online orders come from the stored socket server's URL when this is on. */
    var isOnlineOrderBySocket: Boolean = false

    /** The business's logo for receipts, or null when there is none. */
    var businessLogo: Bitmap? = null

    override fun onCreate() {
        super.onCreate()
        ourInstance = this
        myPreferences = MyPreferences(this)
        // Screens read site settings while they set themselves up, on the main thread.
        appDatabase = Room.databaseBuilder(this, AppDatabase::class.java, "mobile_pos.db")
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Reads synchronously on the caller's thread and gives null when the key has no row.
     */
    fun findSetting(key: String): SiteSetting? = appDatabase.siteSettingDao().find(key)

    companion object {
        lateinit var ourInstance: MyApp
    }
}
