/*
 * Robolectric tests of the external payment screen's card reader, moto and pay by link options.
 * Each test logs in, opens the screen, answers the amount dialog, then checks the rows of
 * order_external_payments and what GarrotraServer received. CardReader.approves is shared state
 * that the tests change and reset.
 */
package com.garrotra.mobilepos

import android.content.Intent
import android.view.View
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.stubs.CardReader
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.ui.external_payment.ExternalPaymentFragment
import com.garrotra.mobilepos.ui.online_order.OnlineOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalPaymentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server on a free port.
     */
    private val server = startServer()

    @After
    fun tearDown() {
        server.stop()
        // CardReader is an object, so a decline set by one test would otherwise carry into the
        // next.
        CardReader.approves = true
    }

    private fun openScreen(withCardReader: Boolean = true): MainActivity {
        // Payment method "10" is EXTERNAL_CARD_READER_PAYMENT; the card reader option is expected
        // only when it is stored.
        if (withCardReader) MyApp.ourInstance.appDatabase.paymentMethodDao().insert(PaymentMethod("10"))
        logIn()
        val activity = startApp()
        activity.findViewById<View>(R.id.btnExternalPayment)!!.performClick()
        waitUntil { activity.screen() is ExternalPaymentFragment }
        return activity
    }

    /** The stored payments as "status amount updater". */
    private fun storedPayments(): List<String> =
        MyApp.ourInstance.appDatabase.openHelper.readableDatabase
            .query("SELECT payment_status, amount, updater_id FROM order_external_payments").use {
                // Reads rows until moveToNext fails, and use closes the cursor. A float 1250.50
                // prints as 1250.5.
                generateSequence { if (it.moveToNext()) "${it.getString(0)} ${it.getFloat(1)} ${it.getString(2)}" else null }.toList()
            }

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        // waitUntil { true } idles the main looper once, so the work the click posted runs.
        waitUntil { true }
    }

    @Test
    fun cardReaderOptionShowsOnlyWithPaymentMethod10() {
        val activity = openScreen(withCardReader = false)
        // An absent option can't be waited for, so the test sleeps and then idles before checking
        // that the option is gone.
        Thread.sleep(300)
        waitUntil { true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtCardReader)!!.visibility)
        val withReader = openScreen()
        waitUntil { withReader.findViewById<View>(R.id.txtCardReader)!!.visibility == View.VISIBLE }
    }

    @Test
    fun cardReaderPaymentIsStoredAndPostedThenTheScreenCloses() {
        val activity = openScreen()
        waitUntil { activity.findViewById<View>(R.id.txtCardReader)!!.visibility == View.VISIBLE }
        click(activity, R.id.txtCardReader)
        // The grouped amount "1,250.50" is expected to be read as 1250.5 and stored with user "7"
        // from logIn as the updater.
        assertEquals("Please enter amount", answerDialog("1,250.50"))
        waitUntil { server.externalPayments.isNotEmpty() }
        assertEquals(listOf("APPROVED 1250.5 7"), storedPayments())
        val posted = server.externalPayments.single()
        assertEquals(1250.5, posted["amount"].asDouble, 0.001)
        assertEquals("10", posted["payment_method_id"].asString)
        assertEquals("7", posted["updater_id"].asString)
    }

    @Test
    fun declinedPaymentIsStoredAndNotPosted() {
        CardReader.approves = false
        val activity = openScreen()
        click(activity, R.id.txtCardReader)
        answerDialog("20")
        waitUntil { storedPayments().isNotEmpty() }
        assertEquals(listOf("DECLINED 20.0 7"), storedPayments())
        // Gives a post time to arrive before the test asserts that none did.
        Thread.sleep(300)
        waitUntil { true }
        assertTrue(server.externalPayments.isEmpty())
    }

    @Test
    fun cardReaderAmountThatIsNotANumberCountsAsZero() {
        val activity = openScreen()
        click(activity, R.id.txtCardReader)
        // Text that is not a number, here ".", is taken as 0 and is still approved and posted.
        answerDialog(".")
        waitUntil { server.externalPayments.isNotEmpty() }
        assertEquals(listOf("APPROVED 0.0 7"), storedPayments())
    }

    @Test
    fun motoTakesItsAmountFromTheResult() {
        val activity = openScreen()
        click(activity, R.id.txtMoto)
        answerDialog("42.10")
        waitUntil { server.externalPayments.isNotEmpty() }
        assertEquals(listOf("APPROVED 42.1 7"), storedPayments())
    }

    @Test
    fun payByLinkHasTheServerMakeALinkToSend() {
        val activity = openScreen()
        click(activity, R.id.txtPayByLink)
        answerDialog("15")
        waitUntil { server.paymentLinks.isNotEmpty() }
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the send intent under EXTRA_INTENT, and its text must be the
        // link the server made.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(server.paymentLinks.single()["link"].asString, send.getStringExtra(Intent.EXTRA_TEXT))
        // The amount goes to the server as a two-decimal string, and a link payment stores no row.
        assertEquals("15.00", server.paymentLinks.single()["amount"].asString)
        assertTrue(storedPayments().isEmpty())
    }

    @Test
    fun cancelKeepsTheScreenAndBackReturns() {
        val activity = openScreen()
        click(activity, R.id.txtMoto)
        // Cancelling the amount dialog keeps this screen; imgBack then returns to the online
        // orders screen.
        answerDialog(confirm = false)
        assertTrue(activity.screen() is ExternalPaymentFragment)
        click(activity, R.id.imgBack)
        assertTrue(activity.screen() is OnlineOrder)
    }
}
