package com.garrotra.mobilepos.stubs

import android.graphics.Bitmap
import com.garrotra.mobilepos.printer.ReceiptWriter
import java.io.File

/**
 * Stand-in for the built-in printer services of Sunmi and CS20 terminals, which no registry
 * serves: it writes what it is given, as text, to <name>.txt in the folder that the
 * "printer.out.dir" property names (target/printouts by default).
 */
class BuiltInPrinterService(name: String) : ReceiptWriter {
    private val file = File(System.getProperty("printer.out.dir") ?: "target/printouts", "$name.txt")
    private var alignment = 0

    override fun align(alignment: Int) {
        this.alignment = alignment
    }

    override fun text(line: String) = append(
        when (alignment) {
            1 -> line.padStart((WIDTH + line.length) / 2)
            2 -> line.padStart(WIDTH)
            else -> line
        }
    )

    override fun image(bitmap: Bitmap) = text("[image ${bitmap.width}x${bitmap.height}]")

    fun cutPaper() = append("-".repeat(WIDTH))

    private fun append(line: String) {
        file.parentFile?.mkdirs()
        file.appendText(line + "\n")
    }

    private companion object {
        const val WIDTH = 32
    }
}
