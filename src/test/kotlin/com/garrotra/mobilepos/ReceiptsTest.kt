/*
 * Robolectric tests of receipt printing after an approved card reader payment of 12.50. The
 * printer model decides whether receipts go over the network or to a text file, and the auto print
 * flags decide whether both copies print at once or each is asked for.
 */
package com.garrotra.mobilepos

import android.view.View
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.Printer
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.stubs.NetworkPrinter
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.ui.external_payment.ExternalPaymentFragment
import com.garrotra.mobilepos.ui.online_order.OnlineOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReceiptsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    /** Takes a card reader payment of 12.50 with the given printer and auto print settings. */
    private fun pay(model: String, autoMerchant: String, autoCustomer: String): MainActivity {
        // BuiltInPrinterService reads this property, so text receipts land in this test's
        // temporary folder.
        System.setProperty("printer.out.dir", folder.root.path)
        MyApp.ourInstance.appDatabase.paymentMethodDao().insert(PaymentMethod("10"))
        // With ticket_header_type "right" the header is expected right-aligned: "Garrotra Cafe"
        // has 13 characters, so 19 spaces pad it to 32.
        MyApp.ourInstance.appDatabase.siteSettingDao().insert(SiteSetting("ticket_header_type", "right"))
        // The flags are strings; "TRUE", "true" and "1" are all expected to mean on, and "false"
        // off.
        val business = Business(
            id = "1", header_a = "Garrotra Cafe", footer_a = "Thank you",
            auto_merchant_print = autoMerchant, auto_customer_print = autoCustomer
        )
        // The model string chooses how the receipt is printed; the address is this machine.
        logIn(business, Printer("127.0.0.1", model))
        val activity = startApp()
        activity.findViewById<View>(R.id.btnExternalPayment)!!.performClick()
        waitUntil { activity.findViewById<View>(R.id.txtCardReader)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.txtCardReader)!!.performClick()
        answerDialog("12.50")
        // The screen lets go of the payment when the reader's result comes.
        waitUntil { (activity.screen() as? ExternalPaymentFragment)?.orderPaymentManage == null }
        return activity
    }

    private fun assertReceipt(text: String, title: String) {
        // [\s\S]* also matches line breaks, so the title, total, approval and footer must appear
        // in this order across lines.
        assertTrue(text, Regex("$title[\\s\\S]*Total: 12.50[\\s\\S]*APPROVED[\\s\\S]*Thank you").containsMatchIn(text))
    }

    @Test
    fun zoneRichPrintsBothCopiesOverTheNetworkWhenAutoPrintIsOn() {
        val file = File(folder.root, "zonerich.bin")
        val printer = NetworkPrinter(file).start()
        try {
            val activity = pay("ZoneRich 88 H", "TRUE", "1")
            // Bytes reach the file asynchronously, so the test waits for the second copy.
            waitUntil { file.exists() && file.readText().contains("Customer Copy") }
            assertReceipt(file.readText(), "Merchant Copy")
            // Searching after "Merchant Copy" checks that the customer copy comes second and is
            // complete.
            assertReceipt(file.readText().substringAfter("Merchant Copy"), "Customer Copy")
            assertTrue(activity.screen() is OnlineOrder)
        } finally {
            // The printer is stopped even when an assertion fails.
            printer.stop()
        }
    }

    @Test
    fun sunmiPrintsHeaderLinesAtTheSettingsAlignment() {
        pay("Sunmi T2", "true", "1")
        val text = File(folder.root, "sunmi.txt").readText()
        assertReceipt(text, "Merchant Copy")
        assertReceipt(text, "Customer Copy")
        assertTrue(text.lines().contains("Garrotra Cafe".padStart(32)))
    }

    @Test
    fun cs20AsksForEachCopyWhenAutoPrintIsOff() {
        val activity = pay("POS-80", "false", "false")
        val file = File(folder.root, "cs20.txt")
        // Nothing is printed before the first dialog is answered.
        assertFalse(file.exists())
        assertEquals("Is Merchant Copy required?", answerDialog())
        assertReceipt(file.readText(), "Merchant Copy")
        // Declining the customer copy prints nothing more, and the screen still returns to the
        // online orders screen.
        assertEquals("Is Customer Copy required?", answerDialog(confirm = false))
        assertFalse(file.readText().contains("Customer Copy"))
        assertTrue(activity.screen() is OnlineOrder)
    }
}
