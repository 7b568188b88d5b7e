/*
 * Parses and rewrites the server's date and time text with English-locale formatters, making a new
 * one on every call because SimpleDateFormat is not thread-safe. formatUnknownDateTime turns any
 * failure into an empty string; the other functions let a parse failure throw.
 */
package com.garrotra.mobilepos.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonFunctions {
    /** True when the date ("2024-05-01" or "2024-05-01T..." ) falls on a later day than today. */
    fun isPreOrderWithoutStatus(date: String?): Boolean {
        if (Validators.isNullOrEmpty(date)) return false
        // Only the part before the first T is parsed, which gives midnight at the start of that
        // day.
        val day = convertStringDateToDate(date!!.split("T")[0], "yyyy-MM-dd")
        val endOfToday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        // Tomorrow's midnight is after today's 23:59:59, so it gives true; any time today gives
        // false.
        return day.after(endOfToday.time)
    }

    /** "19:30" (seconds allowed) gives "07:30 PM"; text that is not a time gives "". */
    fun convertTimeFormat(time: String?): String =
        formatUnknownDateTime(time?.take(5), "HH:mm", "hh:mm a")

    /**
     * SimpleDateFormat is lenient by default, so "25:00" parses as 01:00 on the next day.
     */
    fun convertStringDateToDate(text: String, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.ENGLISH).parse(text)!!

    /** Rewrites text from one pattern to another, or gives "" when it does not match the first. */
    fun formatUnknownDateTime(text: String?, fromPattern: String, toPattern: String): String =
        try {
            SimpleDateFormat(toPattern, Locale.ENGLISH)
                .format(convertStringDateToDate(text.toNonNullString(), fromPattern))
        } catch (e: Exception) {
            ""
        }
}
