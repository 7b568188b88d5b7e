/*
 * Offers three external payment options, MOTO, card reader with a typed amount, and pay by link,
 * and hands each to OrderPaymentManage with an empty Order and PaymentMethod. When a card reader
 * payment succeeds, the result is saved locally, posted to the server if approved, and printed on
 * the default printer, which is picked by its model name. The totalAmount field links these steps:
 * each option click clears it, the amount dialog or a MOTO result fills it, and the API record and
 * every receipt read it. Receipts print the merchant copy first and then the customer copy, each
 * printed at once or after a confirm dialog, and the flow ends by popping the back stack. setupUI
 * must run before any click, because it fills the lateinit preferences and business fields that
 * the later steps read.
 */
package com.garrotra.mobilepos.ui.external_payment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garrotra.mobilepos.R
import com.garrotra.mobilepos.data.model.CardReaderPrintModel
import com.garrotra.mobilepos.data.model.Order
import com.garrotra.mobilepos.data.model.PaymentMethod
import com.garrotra.mobilepos.databinding.FragmentExternalPaymentBinding
import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.OrderExternalPayment
import com.garrotra.mobilepos.model.Printer
import com.garrotra.mobilepos.network.InterfaceAPI
import com.garrotra.mobilepos.network.RetrofitClientInstance
import com.garrotra.mobilepos.printer.CS20PrintHelper
import com.garrotra.mobilepos.printer.SunmiPrinter
import com.garrotra.mobilepos.printer.ZoneRichPrinter
import com.garrotra.mobilepos.ui.base.BaseFragment
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.ui.new_order.OrderPaymentManage
import com.garrotra.mobilepos.utils.APPROVED
import com.garrotra.mobilepos.utils.CARD_READER_PAYMENT_SUCCESS
import com.garrotra.mobilepos.utils.DECLINED
import com.garrotra.mobilepos.utils.EXTERNAL_CARD_READER_PAYMENT
import com.garrotra.mobilepos.utils.MyPreferences
import com.garrotra.mobilepos.utils.openConfirmationWithCallbackDialog
import com.garrotra.mobilepos.utils.setSafeOnClickListener
import com.garrotra.mobilepos.utils.toNonNullString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * Implements View.OnClickListener only for the back image. The payment options use
 * setSafeOnClickListener lambdas instead.
 */
class ExternalPaymentFragment : BaseFragment<FragmentExternalPaymentBinding>(), View.OnClickListener {
    var myApp = MyApp.ourInstance
    var appDatabase = myApp.appDatabase
    lateinit var myPreferences: MyPreferences
    lateinit var selectedBusiness: Business
    /**
     * Alignment code passed to the ZoneRich and Sunmi receipts: 0 by default, 1 for centre, 2 for
     * right. The CS20 helper receives "" in this slot instead.
     */
    private var headerAlignment = 0
    private var zoneRichPrinter: ZoneRichPrinter? = null
    private var cs20PrintHelper: CS20PrintHelper? = null
    private var sunmiPrinter: SunmiPrinter? = null
    /**
     * Read once in setupUI. If it is null, a successful card reader payment is recorded but no
     * receipt is printed.
     */
    private var defaultPrinter: Printer? = null
    /**
     * A new instance is made for each initPayment call, and the result callback sets this field
     * back to null.
     */
    var orderPaymentManage: OrderPaymentManage? = null
    /**
     * Amount text as entered, which may contain thousands commas. The MOTO, card reader and
     * pay-by-link clicks reset it to "" so that an earlier amount is not reused.
     */
    var totalAmount = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_external_payment
    }

    override fun setupUI() {
        // The setting value is matched exactly and case-sensitively: "right" gives 2, "center"
        // gives 1, and a missing setting or any other value leaves 0.
        val ticketHeaderSetting = myApp.findSetting("ticket_header_type")
        if (ticketHeaderSetting != null && ticketHeaderSetting.value.equals("right")) {
            headerAlignment = 2
        }
        if (ticketHeaderSetting != null && ticketHeaderSetting.value.equals("center")) {
            headerAlignment = 1
        }
        zoneRichPrinter = ZoneRichPrinter(requireActivity())
        cs20PrintHelper = CS20PrintHelper()
        sunmiPrinter = SunmiPrinter(requireActivity())
        // Must be assigned before callExternalPaymentApi runs, because that method reads
        // loggedInUser from it.
        myPreferences = myApp.myPreferences
        defaultPrinter = myPreferences.getDefaultPrinter(false)
        // selectedBusiness is assigned only when an admin is logged in. Every print method reads
        // it, along with its auto-print flags and its header and footer text.
        if (myPreferences.getLoggedInAdmin() != null) {
            val loggedInAdmin = myPreferences.getLoggedInAdmin()
            selectedBusiness = loggedInAdmin!!.selected_business!!
        }
        // Listeners are installed last, so the printers and preferences above are ready before any
        // option can start a payment.
        setClickListener()
    }

    private fun setClickListener() {
        // The card reader option is shown only when the card reader payment method exists in the
        // local database. The lookup runs on IO and the view is changed back on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val paymentMethod = appDatabase.paymentMethodDao().view(EXTERNAL_CARD_READER_PAYMENT)
            withContext(Dispatchers.Main) {
                viewDataBinding!!.txtCardReader.visibility =
                    if (paymentMethod != null) View.VISIBLE else View.GONE
            }
        }
        // MOTO starts with no amount, so 0 is passed to the payment manager, and the amount is
        // later taken from the result.
        viewDataBinding!!.txtMoto.setSafeOnClickListener {
            totalAmount = ""
            initPayment(false)
        }
        viewDataBinding!!.txtCardReader.setSafeOnClickListener {
            totalAmount = ""
            // The confirm callback receives the typed text as the amount and starts a card reader
            // payment. Cancel pops back without starting a payment.
            requireContext().openConfirmationWithCallbackDialog(
                "Please enter amount",
                "",
                "Cancel",
                "Confirm",
                true,
                true,
                false,
                null,
                {
                    totalAmount = it
                    initPayment(true)
                },
                {
                    goBack()
                })
        }
        // Pay by link passes isFromPaymentLink = true and isFromCardReaderPayment = false.
        viewDataBinding!!.txtPayByLink.setSafeOnClickListener {
            totalAmount = ""
            initPayment(false, true)
        }
        viewDataBinding!!.imgBack.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Only the back image is registered with this listener, so other ids do nothing.
        when (view?.id) {
            R.id.imgBack -> findNavController().popBackStack()
        }
    }

    /**
     * Prints one ZoneRich receipt and decides the next step. For a title containing "merchant", it
     * prints at once when auto_merchant_print is "true" in any case or "1", and otherwise asks
     * first; it then hands over to printZoneRichCustomerCopy. Any other title is the last copy, so
     * it prints and pops back. An exception is only logged, so the fragment then stays open.
     */
    private fun printCardReaderZoneRich(
        title: String,
        cardReaderPrintModel: CardReaderPrintModel
    ) {
        try {
            // Connects on every call, so the customer copy opens a new connection to the same IP
            // address.
            zoneRichPrinter!!.connectPrinter(defaultPrinter!!.ip!!)
            if (title.lowercase(Locale.getDefault()).contains("merchant")) {
                if ((selectedBusiness.auto_merchant_print != null) && (selectedBusiness.auto_merchant_print.equals(
                        "true",
                        true
                    ) || selectedBusiness.auto_merchant_print.equals("1"))
                ) {
                    zoneRichPrinter!!.printCardReaderReceipt(
                        myApp.businessLogo,
                        "",
                        title,
                        selectedBusiness.header_a.toNonNullString(),
                        selectedBusiness.header_b.toNonNullString(),
                        headerAlignment,
                        totalAmount,
                        "",
                        totalAmount,
                        cardReaderPrintModel.mainContent,
                        cardReaderPrintModel.please,
                        cardReaderPrintModel.dateFinal,
                        selectedBusiness.footer_a.toNonNullString(),
                        selectedBusiness.footer_b.toNonNullString(),
                        myApp.myPreferences
                    )
                    // The title still contains "merchant" here, so the customer copy step goes on
                    // to the auto or confirm check instead of popping back.
                    printZoneRichCustomerCopy(title, cardReaderPrintModel)
                } else {
                    // Cancel pops back, so the customer copy is skipped as well.
                    requireContext().openConfirmationWithCallbackDialog(
                        "Is Merchant Copy required?", "", "Cancel", "Confirm",
                        false, false, false, null, {
                            zoneRichPrinter!!.printCardReaderReceipt(
                                myApp.businessLogo,
                                "",
                                title,
                                selectedBusiness.header_a.toNonNullString(),
                                selectedBusiness.header_b.toNonNullString(),
                                headerAlignment,
                                totalAmount,
                                "",
                                totalAmount,
                                cardReaderPrintModel.mainContent,
                                cardReaderPrintModel.please,
                                cardReaderPrintModel.dateFinal,
                                selectedBusiness.footer_a.toNonNullString(),
                                selectedBusiness.footer_b.toNonNullString(),
                                myApp.myPreferences
                            )
                            printZoneRichCustomerCopy(title, cardReaderPrintModel)
                        }, {
                            goBack()
                        }
                    )
                }
            } else {
                // Reached with "Customer Copy", the title passed by printZoneRichCustomerCopy, so
                // printing this copy ends the flow.
                zoneRichPrinter!!.printCardReaderReceipt(
                    myApp.businessLogo,
                    "",
                    title,
                    selectedBusiness.header_a.toNonNullString(),
                    selectedBusiness.header_b.toNonNullString(),
                    headerAlignment,
                    totalAmount,
                    "",
                    totalAmount,
                    cardReaderPrintModel.mainContent,
                    cardReaderPrintModel.please,
                    cardReaderPrintModel.dateFinal,
                    selectedBusiness.footer_a.toNonNullString(),
                    selectedBusiness.footer_b.toNonNullString(),
                    myApp.myPreferences
                )
                goBack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * CS20 helper version of the same merchant and customer flow. It makes no connect call, passes
     * "" instead of headerAlignment, and passes no preferences. In some branches the header and
     * footer fields are passed as they are, without toNonNullString.
     */
    private fun printCardReaderCs30(title: String, cardReaderPrintModel: CardReaderPrintModel) {
        try {
            if (title.lowercase(Locale.getDefault()).contains("merchant")) {
                if ((selectedBusiness.auto_merchant_print != null) && (selectedBusiness.auto_merchant_print.equals(
                        "true",
                        true
                    ) || selectedBusiness.auto_merchant_print.equals("1"))
                ) {
                    cs20PrintHelper!!.printCardReaderReceipt(
                        myApp.businessLogo,
                        "",
                        title,
                        selectedBusiness.header_a.toNonNullString(),
                        selectedBusiness.header_b,
                        "",
                        totalAmount,
                        "",
                        totalAmount,
                        cardReaderPrintModel.mainContent,
                        cardReaderPrintModel.please,
                        cardReaderPrintModel.dateFinal,
                        selectedBusiness.footer_a,
                        selectedBusiness.footer_b
                    )
                    printCs30CustomerCopy(title, cardReaderPrintModel)
                } else {
                    requireContext().openConfirmationWithCallbackDialog(
                        "Is Merchant Copy required?", "", "Cancel", "Confirm",
                        false, false, false, null, {
                            cs20PrintHelper!!.printCardReaderReceipt(
                                myApp.businessLogo,
                                "",
                                title,
                                selectedBusiness.header_a.toNonNullString(),
                                selectedBusiness.header_b.toNonNullString(),
                                "",
                                totalAmount,
                                "",
                                totalAmount,
                                cardReaderPrintModel.mainContent,
                                cardReaderPrintModel.please,
                                cardReaderPrintModel.dateFinal,
                                selectedBusiness.footer_a.toNonNullString(),
                                selectedBusiness.footer_b.toNonNullString()
                            )
                            printCs30CustomerCopy(title, cardReaderPrintModel)
                        }, {
                            goBack()
                        }
                    )
                }
            } else {
                // Final copy: it prints and then pops back, which ends the CS20 flow.
                cs20PrintHelper!!.printCardReaderReceipt(
                    myApp.businessLogo,
                    "",
                    title,
                    selectedBusiness.header_a,
                    selectedBusiness.header_b,
                    "",
                    totalAmount,
                    "",
                    totalAmount,
                    cardReaderPrintModel.mainContent,
                    cardReaderPrintModel.please,
                    cardReaderPrintModel.dateFinal,
                    selectedBusiness.footer_a,
                    selectedBusiness.footer_b
                )
                goBack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decides whether the CS20 customer copy prints. With a merchant title, auto_customer_print
     * set to "true" in any case or "1" prints it at once; otherwise a dialog asks first, and
     * Cancel pops back. It calls printCardReaderCs30 with "Customer Copy", whose non-merchant
     * branch prints and pops back.
     */
    private fun printCs30CustomerCopy(
        title: String,
        cardReaderPrintModel: CardReaderPrintModel
    ) {
        if (title.lowercase(Locale.getDefault()).contains("merchant")) {
            if ((selectedBusiness.auto_customer_print != null) && (selectedBusiness.auto_customer_print.equals(
                    "true",
                    true
                ) || selectedBusiness.auto_customer_print.equals("1"))
            ) {
                printCardReaderCs30("Customer Copy", cardReaderPrintModel)
            } else {
                requireContext().openConfirmationWithCallbackDialog(
                    "Is Customer Copy required?", "", "Cancel", "Confirm", false,
                    false, false, null, {
                        printCardReaderCs30("Customer Copy", cardReaderPrintModel)
                    }, {
                        goBack()
                    }
                )
            }
        } else {
            goBack()
        }
    }

    /**
     * Sunmi version of the ZoneRich flow without a connect step. It passes headerAlignment and
     * preferences, and its auto-print and final branches pass some header and footer fields
     * without toNonNullString.
     */
    private fun printCardReaderSunmi(title: String, cardReaderPrintModel: CardReaderPrintModel) {
        try {
            if (title.lowercase(Locale.getDefault()).contains("merchant")) {
                if ((selectedBusiness.auto_merchant_print != null) && (selectedBusiness.auto_merchant_print.equals(
                        "true",
                        true
                    ) || selectedBusiness.auto_merchant_print.equals("1"))
                ) {
                    sunmiPrinter!!.printCardReaderReceipt(
                        myApp.businessLogo,
                        "",
                        title,
                        selectedBusiness.header_a.toNonNullString(),
                        selectedBusiness.header_b,
                        headerAlignment,
                        totalAmount,
                        "",
                        totalAmount,
                        cardReaderPrintModel.mainContent,
                        cardReaderPrintModel.please,
                        cardReaderPrintModel.dateFinal,
                        selectedBusiness.footer_a,
                        selectedBusiness.footer_b,
                        myApp.myPreferences
                    )
                    printSunmiCustomerCopy(title, cardReaderPrintModel)
                } else {
                    requireContext().openConfirmationWithCallbackDialog(
                        "Is Merchant Copy required?", "", "Cancel", "Confirm",
                        false, false, false, null, {
                            sunmiPrinter!!.printCardReaderReceipt(
                                myApp.businessLogo,
                                "",
                                title,
                                selectedBusiness.header_a.toNonNullString(),
                                selectedBusiness.header_b.toNonNullString(),
                                headerAlignment,
                                totalAmount,
                                "",
                                totalAmount,
                                cardReaderPrintModel.mainContent,
                                cardReaderPrintModel.please,
                                cardReaderPrintModel.dateFinal,
                                selectedBusiness.footer_a.toNonNullString(),
                                selectedBusiness.footer_b.toNonNullString(),
                                myApp.myPreferences
                            )
                            printSunmiCustomerCopy(title, cardReaderPrintModel)
                        }, {
                            goBack()
                        }
                    )
                }
            } else {
                // Customer copy, or any title without "merchant": print, then pop back.
                sunmiPrinter!!.printCardReaderReceipt(
                    myApp.businessLogo,
                    "",
                    title,
                    selectedBusiness.header_a,
                    selectedBusiness.header_b,
                    headerAlignment,
                    totalAmount,
                    "",
                    totalAmount,
                    cardReaderPrintModel.mainContent,
                    cardReaderPrintModel.please,
                    cardReaderPrintModel.dateFinal,
                    selectedBusiness.footer_a,
                    selectedBusiness.footer_b,
                    myApp.myPreferences
                )
                goBack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sunmi counterpart of printCs30CustomerCopy, with the same auto-print check and dialog, and
     * the same pop back on Cancel or on a title without "merchant".
     */
    private fun printSunmiCustomerCopy(
        title: String,
        cardReaderPrintModel: CardReaderPrintModel
    ) {
        if (title.lowercase(Locale.getDefault()).contains("merchant")) {
            if ((selectedBusiness.auto_customer_print != null) && (selectedBusiness.auto_customer_print.equals(
                    "true",
                    true
                ) || selectedBusiness.auto_customer_print.equals("1"))
            ) {
                printCardReaderSunmi("Customer Copy", cardReaderPrintModel)
            } else {
                requireContext().openConfirmationWithCallbackDialog(
                    "Is Customer Copy required?", "", "Cancel", "Confirm", false,
                    false, false, null, {
                        printCardReaderSunmi("Customer Copy", cardReaderPrintModel)
                    }, {
                        goBack()
                    }
                )
            }
        } else {
            goBack()
        }
    }

    /**
     * ZoneRich counterpart of printCs30CustomerCopy. It is called outside the print try block, so
     * an exception here is not caught by it.
     */
    private fun printZoneRichCustomerCopy(title: String, cardReaderPrintModel: CardReaderPrintModel) {
        if (title.lowercase(Locale.getDefault()).contains("merchant")) {
            if ((selectedBusiness.auto_customer_print != null) && (selectedBusiness.auto_customer_print.equals(
                    "true",
                    true
                ) || selectedBusiness.auto_customer_print.equals("1"))
            ) {
                printCardReaderZoneRich("Customer Copy", cardReaderPrintModel)
            } else {
                requireContext().openConfirmationWithCallbackDialog(
                    "Is Customer Copy required?", "", "Cancel", "Confirm", false,
                    false, false, null, {
                        printCardReaderZoneRich("Customer Copy", cardReaderPrintModel)
                    }, {
                        goBack()
                    }
                )
            }
        } else {
            goBack()
        }
    }

    /**
     * Starts one payment through a fresh OrderPaymentManage. The flags pick the path: card reader
     * (true, false), MOTO (false, false) or pay by link (false, true). The result callback acts
     * only on CARD_READER_PAYMENT_SUCCESS.
     */
    private fun initPayment(
        isFromCardReaderPayment: Boolean,
        isFromPaymentLink: Boolean = false
    ) {
        orderPaymentManage = OrderPaymentManage(
            requireContext(),
            lifecycleScope,
            requireActivity()
        )
        // Amount parsing drops commas: "1,250.50" gives 1250.5, and "" or text that is still not
        // a number gives 0.
        orderPaymentManage!!.initPayment(
            Order(),
            PaymentMethod(),
            if (totalAmount.toNonNullString() == "") 0f else totalAmount.replace(",", "")
                .toFloatOrNull() ?: 0f,
            "",
            "",
            0,
            "",
            0,
            true,
            isFromPaymentLink,
            isFromCardReaderPayment
        ) { resultCode, result ->
            orderPaymentManage = null
            // Any other result code does nothing here, so the fragment stays on screen.
            when (resultCode) {
                CARD_READER_PAYMENT_SUCCESS -> {
                    // For this result code, the result is cast to the print model that carries the
                    // receipt text, entry mode and success flag.
                    val cardReaderPrintModel = result as CardReaderPrintModel
                    // A MOTO entry had no typed amount, so the stored payment and the receipts
                    // take the amount from the result.
                    if (cardReaderPrintModel.entryMode.toNonNullString() == "MOTO") {
                        totalAmount = cardReaderPrintModel.totalAmount.toNonNullString()
                    }
                    // Starts the save and the API call before printing. For MOTO, totalAmount was
                    // already replaced above, so the stored amount and the receipts agree.
                    callExternalPaymentApi(cardReaderPrintModel.paymentSuccess)
                    // The printer is chosen from the lowercased model name, checked in this order:
                    // "88 h" uses ZoneRich, "t2" or "sunmi" uses Sunmi, and "pos-80", "pos 80" or
                    // "yoke4" uses the CS20 helper. For example, "SUNMI T2" becomes "sunmi t2" and
                    // goes to Sunmi. A name that matches none of these, or a missing name, prints
                    // nothing and does not pop back.
                    defaultPrinter?.let {
                        if (defaultPrinter?.printer_model_name != null) {
                            if (defaultPrinter!!.printer_model_name.toNonNullString()
                                    .lowercase(Locale.ROOT).contains("88 h")
                            ) {
                                printCardReaderZoneRich("Merchant Copy", cardReaderPrintModel)
                            } else if (defaultPrinter!!.printer_model_name!!.lowercase(Locale.ROOT)
                                    .contains("t2") ||
                                defaultPrinter!!.printer_model_name!!.lowercase(Locale.ROOT)
                                    .contains("sunmi")
                            ) {
                                printCardReaderSunmi("Merchant Copy", cardReaderPrintModel)
                            } else if (defaultPrinter!!.printer_model_name!!.lowercase(Locale.ROOT)
                                    .contains("pos-80") ||
                                defaultPrinter!!.printer_model_name!!.lowercase(Locale.ROOT)
                                    .contains("pos 80") || defaultPrinter!!.printer_model_name!!.lowercase(
                                    Locale.ROOT
                                ).contains("yoke4")
                            ) {
                                printCardReaderCs30("Merchant Copy", cardReaderPrintModel)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the card reader result. It always inserts a local OrderExternalPayment with status
     * APPROVED or DECLINED, and only an approved payment is also sent to the server. It runs on
     * IO, so the database insert stays off the main thread.
     */
    private fun callExternalPaymentApi(paymentSuccess: Boolean){
        lifecycleScope.launch(Dispatchers.IO) {
            val externalPayment = OrderExternalPayment()
            externalPayment.payment_method_name = "External Card Reader Payment"
            externalPayment.payment_method_id = EXTERNAL_CARD_READER_PAYMENT
            // Same parsing as in initPayment: commas are removed, and "" or a value that is not a
            // number gives 0, so "1,250.50" is stored as 1250.5.
            externalPayment.amount =
                if (totalAmount.toNonNullString() == "") 0f else totalAmount.replace(
                    ",",
                    ""
                )
                    .toFloatOrNull() ?: 0f
            // Left null when no user is logged in.
            externalPayment.updater_id = myPreferences.loggedInUser?.id
            externalPayment.payment_status = if (paymentSuccess) APPROVED else DECLINED
            appDatabase.orderExternalPaymentDao().insert(externalPayment)
            if (paymentSuccess){
                // The safe calls skip the request when no Retrofit instance or API object is
                // returned.
                val api = RetrofitClientInstance.getRetrofitInstance()
                    ?.create(InterfaceAPI::class.java)
                val call = api?.callExternalPaymentApi(externalPayment)
                // enqueue runs the request asynchronously. Both handlers are empty, so the server
                // response and any failure are ignored, and the local row stays as inserted.
                call?.enqueue(object : Callback<OrderExternalPayment> {
                    override fun onResponse(
                        call: Call<OrderExternalPayment>,
                        response: Response<OrderExternalPayment>
                    ) {
                    }

                    override fun onFailure(call: Call<OrderExternalPayment>, t: Throwable) {
                    }
                })
            }
        }
    }

    /**
     * Pops one back stack entry. Every print branch ends the payment flow here.
     */
    private fun goBack() {
        findNavController().popBackStack()
    }
}
