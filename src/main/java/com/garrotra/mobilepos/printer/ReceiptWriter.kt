/*
 * Lays out a card reader receipt once for every printer: each printer class supplies the three
 * primitives and calls this extension. Each align call holds for all the text written after it,
 * until the next align.
 */
package com.garrotra.mobilepos.printer

import android.graphics.Bitmap
import com.garrotra.mobilepos.utils.Validators

/** What a printer family does with the parts of a receipt. Alignment: 0 left, 1 centre, 2 right. */
interface ReceiptWriter {
    fun align(alignment: Int)
    fun text(line: String)
    fun image(bitmap: Bitmap)
}

/**
 * Writes a card reader receipt: logo when there is one, title, header lines at headerAlignment,
 * the amounts, the reader's lines, the "please" line, the date and the footers.
 */
fun ReceiptWriter.writeCardReaderReceipt(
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
    footerB: String?
) {
    align(1)
    logo?.let { image(it) }
    text(title)
    if (businessName.isNotEmpty()) text(businessName)
    align(headerAlignment)
    // The !! relies on isNullOrEmpty having removed the nulls before this step.
    listOf(headerA, headerB).filterNot { Validators.isNullOrEmpty(it) }.forEach { text(it!!) }
    align(0)
    // With no tip only the Total line prints; with a tip, Amount and Tip come before it.
    if (tip.isNotEmpty()) {
        text("Amount: $amount")
        text("Tip: $tip")
    }
    text("Total: $total")
    // lines() splits on any line break, and an empty mainContent still prints one blank line.
    mainContent.lines().forEach { text(it) }
    align(1)
    text(please)
    text(date)
    listOf(footerA, footerB).filterNot { Validators.isNullOrEmpty(it) }.forEach { text(it!!) }
}
