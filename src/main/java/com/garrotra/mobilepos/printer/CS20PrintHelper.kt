/*
 * Prints a card reader receipt on the built-in printer service. It turns the header type word into
 * an alignment number, writes the whole receipt through the shared receipt layout, and then cuts
 * the paper.
 */
package com.garrotra.mobilepos.printer

import android.graphics.Bitmap
import com.garrotra.mobilepos.stubs.BuiltInPrinterService

/** The built-in printer of CS20 terminals (POS-80, Yoke4). */
class CS20PrintHelper {
    private val service = BuiltInPrinterService("cs20")

    /** headerType "right" or "center" aligns the header lines so; anything else keeps them left. */
    fun printCardReaderReceipt(
        logo: Bitmap?,
        businessName: String,
        title: String,
        headerA: String?,
        headerB: String?,
        headerType: String,
        amount: String,
        tip: String,
        total: String,
        mainContent: String,
        please: String,
        date: String,
        footerA: String?,
        footerB: String?
    ) {
        // Matching is exact and case-sensitive, so "Right" or "CENTER" both fall through to 0,
        // which is left.
        val headerAlignment = when (headerType) {
            "right" -> 2
            "center" -> 1
            else -> 0
        }
        service.writeCardReaderReceipt(
            logo, businessName, title, headerA, headerB, headerAlignment, amount, tip, total,
            mainContent, please, date, footerA, footerB
        )
        // The cut comes only after every line has been written, so it falls below the footers.
        service.cutPaper()
    }
}
