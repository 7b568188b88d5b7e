/*
 * Starts a payment along one of three paths. A reader payment goes straight to the card reader
 * with the amount given. Otherwise a dialog asks for the amount, which then becomes either a
 * server payment link or a keyed reader payment. The reader call runs on the IO dispatcher inside
 * the caller's lifecycle scope, and the link call waits on Retrofit's main-thread callback.
 */
package com.garrotra.mobilepos.ui.new_order

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleCoroutineScope
import com.garrotra.mobilepos.data.model.CardReaderPrintModel
import com.garrotra.mobilepos.data.model.Order
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.network.InterfaceAPI
import com.garrotra.mobilepos.network.RetrofitClientInstance
import com.garrotra.mobilepos.stubs.CardReader
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.utils.CARD_READER_PAYMENT_SUCCESS
import com.garrotra.mobilepos.utils.PAYMENT_LINK_SENT
import com.garrotra.mobilepos.utils.openConfirmationWithCallbackDialog
import com.garrotra.mobilepos.utils.toNonNullString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Takes a payment on the card reader, as a keyed MOTO payment or through a payment link. The
 * callback comes on the main thread: CARD_READER_PAYMENT_SUCCESS with a CardReaderPrintModel for
 * a reader's answer, approved or declined; PAYMENT_LINK_SENT with the link.
 */
class OrderPaymentManage(
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val activity: Activity
) {
    fun initPayment(
        order: Order,
        paymentMethod: PaymentMethod,
        amount: Float,
        tip: String,
        note: String,
        splitCount: Int,
        customerEmail: String,
        splitIndex: Int,
        isExternalPayment: Boolean,
        isFromPaymentLink: Boolean,
        isFromCardReaderPayment: Boolean,
        callback: (Int, Any?) -> Unit
    ) {
        // The reader path skips the dialog and charges the amount passed in as it is.
        if (isFromCardReaderPayment) {
            takeOnCardReader(amount, false, callback)
            return
        }
        // MOTO and payment links ask the amount themselves.
        context.openConfirmationWithCallbackDialog(
            "Please enter amount", "", "Cancel", "Confirm", true, true, false, null,
            {
                // Commas are dropped as thousands separators, so "1,234.50" becomes 1234.5. Text
                // that is not a number becomes 0 and is still used.
                val typedAmount = it.replace(",", "").toFloatOrNull() ?: 0f
                // isFromPaymentLink chooses the link; anything else becomes a keyed MOTO payment.
                if (isFromPaymentLink) sendPaymentLink(typedAmount, callback)
                else takeOnCardReader(typedAmount, true, callback)
            },
            {})
    }

    private fun takeOnCardReader(amount: Float, isMoto: Boolean, callback: (Int, Any?) -> Unit) {
        // If the lifecycle is destroyed first, the scope is cancelled and the callback is not
        // delivered.
        lifecycleScope.launch(Dispatchers.IO) {
            // The reader takes hundredths, so 12.50 gives 1250. Rounding rather than truncating
            // keeps a float product just below a whole number from losing one.
            val answer = CardReader.takePayment((amount * 100).roundToLong(), isMoto)
            // The reader's lines are joined with \n so that writeCardReaderReceipt can split them
            // again. A keyed payment always reports MOTO as its entry mode.
            val printModel = CardReaderPrintModel(
                mainContent = answer.lines.joinToString("\n"),
                please = if (answer.approved) "Please keep this receipt" else "Please try another card",
                dateFinal = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date()),
                paymentSuccess = answer.approved,
                entryMode = if (isMoto) "MOTO" else answer.entryMode,
                totalAmount = formatAmount(amount)
            )
            withContext(Dispatchers.Main) { callback(CARD_READER_PAYMENT_SUCCESS, printModel) }
        }
    }

    /** Has the server make a payment link and hands it to the user to send. */
    private fun sendPaymentLink(amount: Float, callback: (Int, Any?) -> Unit) {
        // The amount is sent as text with two decimals and a dot; for example, 5 becomes "5.00".
        val params = hashMapOf(
            "amount" to formatAmount(amount),
            "restaurant_id" to MyApp.ourInstance.myPreferences.loggedInRestaurant?.id.toNonNullString()
        )
        // Nothing is sent when no Retrofit comes back; otherwise callbacks arrive on the main
        // thread through the client's executor.
        RetrofitClientInstance.getRetrofitInstance()?.create(InterfaceAPI::class.java)
            ?.createPaymentLink(params)
            ?.enqueue(object : Callback<HashMap<String, String>> {
                override fun onResponse(
                    call: Call<HashMap<String, String>>,
                    response: Response<HashMap<String, String>>
                ) {
                    // A missing body, which includes any HTTP error, or a body without a link ends
                    // here without calling back.
                    val link = response.body()?.get("link") ?: return
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, link)
                    // The chooser opens before the callback runs, so the user picks how to send
                    // the link.
                    activity.startActivity(Intent.createChooser(send, "Send payment link"))
                    callback(PAYMENT_LINK_SENT, link)
                }

                override fun onFailure(call: Call<HashMap<String, String>>, t: Throwable) {
                }
            })
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the device locale, and there is no
     * grouping, so 1234.5 gives "1234.50".
     */
    private fun formatAmount(amount: Float) = String.format(Locale.ROOT, "%.2f", amount)
}
