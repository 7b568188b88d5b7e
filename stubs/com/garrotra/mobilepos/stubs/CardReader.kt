package com.garrotra.mobilepos.stubs

import java.util.Random

/**
 * Stand-in for the card reader, a device that can't be had here. It approves each payment, unless
 * a test has set approves to false, and answers as a reader does: the entry mode and the lines
 * for the receipt.
 */
object CardReader {
    @Volatile
    var approves = true

    class Answer(val approved: Boolean, val entryMode: String, val lines: List<String>)

    /** Takes amountInCents from a presented card, or from card details keyed in when keyed. */
    fun takePayment(amountInCents: Long, keyed: Boolean): Answer {
        val approved = approves
        val entryMode = if (keyed) "KEYED" else "CONTACTLESS"
        val lines = mutableListOf(
            "VISA **** **** **** 4242",
            entryMode,
            "SALE %d.%02d".format(amountInCents / 100, amountInCents % 100),
            if (approved) "APPROVED" else "DECLINED"
        )
        if (approved) lines += "AUTH CODE %06d".format(Random().nextInt(1_000_000))
        return Answer(approved, entryMode, lines)
    }
}
