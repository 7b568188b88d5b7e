/*
 * Shared helpers for the Robolectric tests. Tests call startServer and logIn before startApp, so
 * the server URL and the session are in place when the activity starts; waitUntil and answerDialog
 * then drive the main looper and dialogs.
 */
package com.garrotra.mobilepos

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.garrotra.mobilepos.model.Admin
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.Printer
import com.garrotra.mobilepos.model.User
import com.garrotra.mobilepos.stubs.GarrotraServer
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.base.MyApp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Starts the server stand-in on a free port and points the app at it. */
fun startServer(): GarrotraServer = GarrotraServer(0).start().also {
    // Port 0 is replaced by the real port in url, which garrotra.base.url carries.
    System.setProperty("garrotra.base.url", it.url)
}

/** Stores restaurant "1" as logged in, with an admin who has it selected, user "7" and printer. */
fun logIn(business: Business = Business(id = "1", header_a = "Garrotra Cafe", footer_a = "Thank you"), printer: Printer? = null) {
    val preferences = MyApp.ourInstance.myPreferences
    preferences.loggedInRestaurant = business
    preferences.setLoggedInAdmin(Admin(id = "1", selected_business = business))
    preferences.loggedInUser = User(id = "7")
    // A null printer removes the stored receipt printer, so none from an earlier call remains; the
    // kitchen printer is left alone.
    preferences.setDefaultPrinter(printer, false)
}

/**
 * setup moves the activity through create, start and resume.
 */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * The nav host's last child fragment is taken as the screen on show.
 */
fun MainActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.fragments.last()

/** Runs the main looper until condition holds, while the IO and HTTP threads work. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // idle runs the tasks posted to the main thread; other threads go on between checks, and
        // after 10 s check throws.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Answers the open dialog: types text into its field when given, then confirms or cancels. */
fun answerDialog(text: String? = null, confirm: Boolean = true): String {
    val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    val title = shadowOf(dialog).title.toString()
    // Typing text needs a dialog whose view is an EditText, as with showInput.
    text?.let { (shadowOf(dialog).view as EditText).setText(it) }
    dialog.getButton(if (confirm) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
    // Reset so that the next call can't answer this dialog again.
    ShadowAlertDialog.reset()
    shadowOf(Looper.getMainLooper()).idle()
    return title
}
