/*
 * Small Android helpers: a null-to-empty string conversion, a callback-driven confirmation dialog
 * that can collect typed text, and a click listener that drops repeat taps.
 */
package com.garrotra.mobilepos.utils

import android.app.AlertDialog
import android.content.Context
import android.os.SystemClock
import android.text.InputType
import android.view.View
import android.widget.EditText

/**
 * Null gives "" here, where Kotlin's plain toString on a null receiver gives "null".
 */
fun Any?.toNonNullString(): String = this?.toString() ?: ""

/**
 * Asks a question with a Cancel and a Confirm button. With showInput the dialog holds a text
 * field (numeric with numberInput, starting with inputText) whose text onConfirm receives;
 * without it onConfirm receives "".
 */
fun Context.openConfirmationWithCallbackDialog(
    title: String,
    message: String,
    cancelText: String,
    confirmText: String,
    showInput: Boolean,
    numberInput: Boolean,
    cancelable: Boolean,
    inputText: String?,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit
) {
    // The field is built even without showInput; it is then never shown and onConfirm gets "".
    val input = EditText(this)
    if (numberInput) input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    input.setText(inputText.toNonNullString())
    val builder = AlertDialog.Builder(this)
        .setTitle(title)
        .setCancelable(cancelable)
        .setPositiveButton(confirmText) { _, _ -> onConfirm(if (showInput) input.text.toString() else "") }
        .setNegativeButton(cancelText) { _, _ -> onCancel() }
    if (message.isNotEmpty()) builder.setMessage(message)
    if (showInput) builder.setView(input)
    builder.show()
}

/** Runs onClick for a tap, ignoring any further tap on this view within the next second. */
fun View.setSafeOnClickListener(onClick: (View) -> Unit) {
    // lastClickTime lives in this closure, one for each listener that is set.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // The zero check passes the first tap; taps at 5000 and 5600 ms run once and one at 6000
        // runs again, because ignored taps leave lastClickTime unchanged.
        if (lastClickTime == 0L || now - lastClickTime >= 1000) {
            lastClickTime = now
            onClick(it)
        }
    }
}
