/*
 * Mutable record of one payment made against an order, with amount defaulting to 0f and every
 * identifier, card or cheque field null until set.
 */
package com.garrotra.mobilepos.data.model

/**
 * The integer and string forms of the id, order and split keys are separate fields, and nothing
 * keeps them in step.
 */
data class OrderPayment(
    var _id: Int = 0,
    var _order_id: Int = 0,
    var _order_split_id: Int = 0,
    var id: String? = null,
    var payment_method_id: String? = null,
    var payment_method_name: String? = null,
    var updater_id: String? = null,
    var cheque_number: String? = null,
    var cc_number: String? = null,
    var order_id: String? = null,
    var txn_id: String? = null,
    var mode: String? = null,
    var order_split_id: String? = null,
    var voucher_id: String? = null,
    var amount: Float = 0f,
    var unique_id: String? = null,
    var i_refunded: Boolean = false,
)
