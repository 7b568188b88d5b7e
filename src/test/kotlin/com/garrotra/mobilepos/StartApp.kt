/*
 * Runs the app end to end as one JUnit test under Robolectric and prints every visible text to
 * standard output, once for each screen; it asserts nothing.
 */
package com.garrotra.mobilepos

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.model.Printer
import com.garrotra.mobilepos.stubs.NetworkPrinter
import com.garrotra.mobilepos.ui.base.MyApp
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start, not a test: starts the stand-ins of stubs/ (the garrotra server with
 * stubs/orders.json, the network printer on port 9100), logs restaurant "1" in, opens the
 * launcher activity under Robolectric and prints what the online orders screen, then the
 * external payment screen, shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = startServer()
        // The path is relative to the working directory, so the run must start in the folder that
        // holds stubs/.
        server.addOrders(JsonParser.parseString(File("stubs/orders.json").readText()))
        val printer = NetworkPrinter(File("target/printouts/zonerich.bin")).start()
        MyApp.ourInstance.appDatabase.paymentMethodDao().insert(PaymentMethod("10"))
        logIn(printer = Printer("127.0.0.1", "ZoneRich 88 H"))
        val activity = startApp()
        // Waits for the loading layout to hide, whether or not orders came.
        waitUntil { activity.findViewById<View>(R.id.llLoading)!!.visibility == View.GONE }
        println("=== Online orders")
        printTexts(activity.window.decorView)
        activity.findViewById<View>(R.id.btnExternalPayment)!!.performClick()
        waitUntil { activity.findViewById<View>(R.id.txtCardReader)?.visibility == View.VISIBLE }
        println("=== External payment")
        printTexts(activity.window.decorView)
        printer.stop()
        server.stop()
    }

    private fun printTexts(view: View) {
        // isShown is false for a hidden view or one under a hidden parent, so the texts of skipped
        // subtrees are not printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // Children are visited in order, depth first.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
