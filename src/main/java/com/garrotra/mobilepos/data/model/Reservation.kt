/*
 * Holds one reservation as a mutable record: paired integer and string identifiers, display text,
 * times kept as unparsed strings, guest counts, a deposit amount, status flags and an optional
 * nested customer.
 */
package com.garrotra.mobilepos.data.model

/**
 * Every parameter has a default, so a no-argument constructor exists. Equality, hashing and copy()
 * cover all fields, including the nested customer, so changing a field changes the hash code.
 */
data class Reservation(
    var _id: Int = 0,
    var _customer_id: Int = 0,
    var id: String? = null,
    var customer_id: String? = null,
    var updater_id: String? = null,
    var table_id: String? = null,
    var reservation_type_id: String? = null,
    var reservation_status_id: String? = null,
    var reservation_confirmation_id: String? = null,
    var deposit_type_id: String? = null,
    var telephone: String? = null,
    var reference: String? = null,
    var start_time: String? = null,
    var end_time: String? = null,
    var reservation_date_time: String? = null,
    var created_at: String? = null,
    var customer_name: String? = null,
    var table_number: String? = null,
    var reservation_type: String? = null,
    var reservation_status: String? = null,
    var special_instruction: String? = null,
    var deposit_type: String? = null,
    var deposit_amount: Float = 0.0f,
    var cancel_reason: String? = null,
    var past_days: Int = 0,
    var diners: Int = 0,
    var infants: Int = 0,
    var children: Int = 0,
    var customer_sat: Boolean = false,
    var uploadable: Boolean = false,
    var online_reservation: Boolean = false,
    var customer: Customer? = null
)
