/*
 * Holds one voucher as a mutable record, with text fields for codes, dates and customer contact,
 * float amounts, boolean flags and an optional linked Customer.
 */
package com.garrotra.mobilepos.data.model

/**
 * Every property has a default, so a no-argument constructor exists; equality and copy cover all
 * twenty properties, including the nested customer.
 */
data class Voucher(
    var _id: Int = 0,
    var _customer_id: Int = 0,
    var id: String? = null,
    var customer_id: String? = null,
    var order_type_id: String? = null,
    var week_day: String? = null,
    var voucher_code: String? = null,
    var start_date: String? = null,
    var end_date: String? = null,
    var customer_name: String? = null,
    var customer_mobile: String? = null,
    var customer_email: String? = null,
    var created_at: String? = null,
    var updated_at: String? = null,
    var voucher_amount: Float = 0f,
    var minimum_order_value: Float = 0f,
    var uploadable: Boolean = false,
    var disabled: Boolean = false,
    var applied: Boolean = false,
    var customer: Customer? = null,
)
