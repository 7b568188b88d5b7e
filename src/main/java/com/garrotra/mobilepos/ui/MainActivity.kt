/*
 * Finds the navigation host's controller once the layout is set, and wires the two buttons to move
 * between its destinations.
 */
package com.garrotra.mobilepos.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.garrotra.mobilepos.R

/** Launcher: hosts the screens in the navigation graph, with a button to open each. */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController =
            (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController
        findViewById<android.view.View>(R.id.btnOnlineOrders)!!.setOnClickListener {
            // Pops back to the online order screen and keeps it; if that screen is not on the back
            // stack, nothing changes.
            navController.popBackStack(R.id.onlineOrder, false)
        }
        findViewById<android.view.View>(R.id.btnExternalPayment)!!.setOnClickListener {
            // The check stops repeated taps from stacking copies of the payment screen.
            if (navController.currentDestination?.id != R.id.externalPaymentFragment) {
                navController.navigate(R.id.externalPaymentFragment)
            }
        }
    }
}
