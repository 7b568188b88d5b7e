/*
 * Holds one bank account linked by restaurant_id; every field is a nullable string that defaults
 * to null.
 */
package com.garrotra.mobilepos.model

data class BankDetail(
    var id: String? = null,
    var restaurant_id: String? = null,
    var bank_name: String? = null,
    var account_name: String? = null,
    var account_type: String? = null,
    var account_number: String? = null,
    var sort_code: String? = null,
    var created: String? = null
)
