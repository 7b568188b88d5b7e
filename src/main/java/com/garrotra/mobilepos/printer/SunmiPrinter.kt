/*
 * Prints a card reader receipt on the built-in printer service. The header alignment arrives
 * already as a number, the layout comes from writeCardReaderReceipt, and the paper is cut once the
 * whole receipt is written.
 */
package com.garrotra.mobilepos.printer

import android.app.Activity
import android.graphics.Bitmap
import com.garrotra.mobilepos.stubs.BuiltInPrinterService
import com.garrotra.mobilepos.utils.MyPreferences

/** The built-in printer of Sunmi terminals (T2 and others). */
class SunmiPrinter(private val activity: Activity) {
    private val service = BuiltInPrinterService("sunmi")

    fun printCardReaderReceipt(
        logo: Bitmap?,
        businessName: String,
        title: String,
        headerA: String?,
        headerB: String?,
        headerAlignment: Int,
        amount: String,
        tip: String,
        total: String,
        mainContent: String,
        please: String,
        date: String,
        footerA: String?,
        footerB: String?,
        myPreferences: MyPreferences
    ) {
        // Unlike CS20PrintHelper, no header type word is mapped here, so callers pass 0, 1 or 2
        // directly.
        service.writeCardReaderReceipt(
            logo, businessName, title, headerA, headerB, headerAlignment, amount, tip, total,
            mainContent, please, date, footerA, footerB
        )
        service.cutPaper()
    }
}
