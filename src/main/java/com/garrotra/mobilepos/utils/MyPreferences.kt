/*
 * Keeps the session in a private SharedPreferences file: the socket URL as a plain string, and the
 * restaurant, user, admin and the two default printers as Gson JSON under fixed keys.
 */
package com.garrotra.mobilepos.utils

import android.content.Context
import com.garrotra.mobilepos.model.Admin
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.Printer
import com.garrotra.mobilepos.model.User
import com.google.gson.Gson

/** The app's stored values; objects are kept as JSON. */
class MyPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * apply writes to disk in the background, but a following get already sees the new value.
     */
    var socketUrl: String?
        get() = preferences.getString("socket_url", null)
        set(value) = preferences.edit().putString("socket_url", value).apply()

    /**
     * Setting null removes the key, as putString with null does, so the getter then returns null.
     */
    var loggedInRestaurant: Business?
        get() = read("logged_in_restaurant", Business::class.java)
        set(value) = write("logged_in_restaurant", value)

    var loggedInUser: User?
        get() = read("logged_in_user", User::class.java)
        set(value) = write("logged_in_user", value)

    fun getLoggedInAdmin(): Admin? = read("logged_in_admin", Admin::class.java)

    fun setLoggedInAdmin(admin: Admin?) = write("logged_in_admin", admin)

    /** The printer that receipts go to, or with isKitchenPrinter the one that kitchen tickets go to. */
    fun getDefaultPrinter(isKitchenPrinter: Boolean): Printer? =
        read(printerKey(isKitchenPrinter), Printer::class.java)

    fun setDefaultPrinter(printer: Printer?, isKitchenPrinter: Boolean) =
        write(printerKey(isKitchenPrinter), printer)

    /**
     * false picks the receipt printer key, so each kind of printer is stored apart.
     */
    private fun printerKey(isKitchenPrinter: Boolean) =
        if (isKitchenPrinter) "kitchen_printer" else "default_printer"

    /**
     * A missing key gives null; the stored JSON is parsed back into type by Gson.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) =
        preferences.edit().putString(key, value?.let { gson.toJson(it) }).apply()
}
