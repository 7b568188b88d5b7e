package com.garrotra.mobilepos.data.model

/**
 * What a card reader payment gives its receipts: the reader's lines (mainContent), the closing
 * "please" line, the date, whether it was approved, how the card was read and the amount.
 */
data class CardReaderPrintModel(
    var mainContent: String = "",
    var please: String = "",
    var dateFinal: String = "",
    var paymentSuccess: Boolean = false,
    var entryMode: String? = null,
    var totalAmount: String? = null
)
