/*
 * Robolectric tests of the app's first screens and of Addon equality: an empty order list must
 * show the no-data layout before the external payment button is followed, and Addons compare by id
 * alone.
 */
package com.garrotra.mobilepos

import android.view.View
import com.garrotra.mobilepos.data.model.Addon
import com.garrotra.mobilepos.ui.external_payment.ExternalPaymentFragment
import com.garrotra.mobilepos.ui.online_order.OnlineOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherOpensOnlineOrdersThenExternalPayment() {
        val server = startServer()
        logIn()
        val activity = startApp()
        assertTrue(activity.screen() is OnlineOrder)
        // The order fetch is asynchronous; with no orders stored, the server answers with empty
        // lists.
        waitUntil { activity.findViewById<View>(R.id.llNoDataLayout)!!.visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.btnExternalPayment)!!.performClick()
        waitUntil { activity.screen() is ExternalPaymentFragment }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtMoto)!!.visibility)
        server.stop()
    }

    @Test
    fun addonsAreEqualByIdAlone() {
        // Price, quantity and selected differ, yet the two must be equal.
        assertEquals(Addon(id = "5", price = 1f, quantity = 2), Addon(id = "5", price = 3f, selected = true))
        assertEquals(Addon(id = "5").hashCode(), Addon(id = "5", name = "Cheese").hashCode())
        assertNotEquals(Addon(id = "5"), Addon(id = "6"))
    }
}
