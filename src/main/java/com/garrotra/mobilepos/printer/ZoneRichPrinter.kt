/*
 * connectPrinter starts opening a socket on a single worker thread. printCardReaderReceipt builds
 * the receipt bytes on the caller's thread, then queues the write on that same worker, so the
 * write runs only after the connect has finished. Each connection carries one receipt and is
 * closed after it, so connectPrinter has to be called before every print. Any failure to connect
 * or write ends in a short toast on the UI thread.
 */
package com.garrotra.mobilepos.printer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Toast
import com.garrotra.mobilepos.utils.MyPreferences
import java.io.ByteArrayOutputStream
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** A ZoneRich network printer: ESC/POS over TCP on port 9100, written off the main thread. */
class ZoneRichPrinter(private val activity: Activity) {
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Holds the socket being opened for the next print; it is cleared as soon as a print takes it.
     */
    private var connection: Future<Socket>? = null

    fun connectPrinter(ip: String) {
        // Opening the socket runs on the worker, so the caller never blocks on the network.
        connection = executor.submit<Socket> { Socket(ip, PORT) }
    }

    fun printCardReaderReceipt(
        logo: Bitmap?,
        businessName: String,
        title: String,
        headerA: String,
        headerB: String,
        headerAlignment: Int,
        amount: String,
        tip: String,
        total: String,
        mainContent: String,
        please: String,
        date: String,
        footerA: String,
        footerB: String,
        myPreferences: MyPreferences
    ) {
        val receipt = EscPos()
        receipt.writeCardReaderReceipt(
            logo, businessName, title, headerA, headerB, headerAlignment, amount, tip, total,
            mainContent, please, date, footerA, footerB
        )
        // With no pending connection, the receipt is built but never sent.
        val socket = connection ?: return
        connection = null
        executor.execute {
            try {
                // get() waits for the connect task, which ran first on this same worker, and use
                // closes the socket after the write.
                socket.get().use { it.getOutputStream().write(receipt.finish()) }
            } catch (e: Exception) {
                // This path is also reached when get() rethrows a failed connect.
                activity.runOnUiThread {
                    Toast.makeText(activity, "Printer not reachable", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private class EscPos : ReceiptWriter {
        /**
         * The buffer starts with ESC @, the ESC/POS initialise command, so the printer starts each
         * receipt from its default state.
         */
        private val bytes = ByteArrayOutputStream().apply { write(byteArrayOf(ESC, '@'.code.toByte())) }

        override fun align(alignment: Int) = bytes.write(byteArrayOf(ESC, 'a'.code.toByte(), alignment.toByte()))

        override fun text(line: String) = bytes.write("$line\n".toByteArray())

        /** GS v 0: the image as a raster of dark pixels, eight to a byte. */
        override fun image(bitmap: Bitmap) {
            // A 20-pixel-wide logo gives (20+7)/8 = 3 bytes per row, and the last 4 bits of each
            // row are padded as white.
            val widthBytes = (bitmap.width + 7) / 8
            bytes.write(byteArrayOf(GS, 'v'.code.toByte(), '0'.code.toByte(), 0))
            bytes.write(byteArrayOf(widthBytes.toByte(), (widthBytes shr 8).toByte()))
            bytes.write(byteArrayOf(bitmap.height.toByte(), (bitmap.height shr 8).toByte()))
            for (y in 0 until bitmap.height) {
                for (x in 0 until widthBytes * 8 step 8) {
                    var byte = 0
                    for (bit in 0 until 8) {
                        val pixel = if (x + bit < bitmap.width) bitmap.getPixel(x + bit, y) else Color.WHITE
                        // A pixel is dark when it is mostly opaque and below mid grey on average;
                        // for example, (100,100,100) sums to 300, which is under 384, so it
                        // prints.
                        val dark = Color.alpha(pixel) > 127 &&
                            Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 384
                        // Bit 0 maps to 0x80, so the leftmost pixel becomes the byte's high bit.
                        if (dark) byte = byte or (0x80 shr bit)
                    }
                    bytes.write(byte)
                }
            }
        }

        /** Feeds and cuts the paper after the receipt. */
        fun finish(): ByteArray {
            bytes.write(byteArrayOf('\n'.code.toByte(), '\n'.code.toByte(), GS, 'V'.code.toByte(), 1))
            return bytes.toByteArray()
        }
    }

    companion object {
        const val PORT = 9100
        private const val ESC: Byte = 0x1b
        private const val GS: Byte = 0x1d
    }
}
