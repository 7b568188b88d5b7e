/*
 * Holds one business's settings in a single mutable record: contact and address details, an
 * optional country, card readers and printers, service and printing flags, payment-provider modes
 * and keys, per-order-type print counts, admin and supervisor passwords with permissions, and
 * receipt header and footer text. No field has logic of its own, so any code that reads or changes
 * it shares the same instance.
 */
package com.garrotra.mobilepos.model

/**
 * Every property has a default, so Business() builds an empty record. printers starts as an empty
 * list but card_readers starts null, so callers must handle null for the readers. The auto print
 * flags are strings ("true"/"false"), not Booleans. Equality and hashCode cover all properties,
 * including selected, so changing a var changes both.
 */
data class Business(
    var id: String? = null,
    var name: String? = null,
    var email: String? = null,
    var contact_numbers: String? = null,
    var address: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postcode: String? = null,
    var country_id: String? = null,
    var country: Country? = null,
    var selected: Boolean = false,

    var card_readers: ArrayList<BusinessCardReader>? = null,
    var printers: ArrayList<Printer>? = ArrayList(),

    var is_qr_print_on_bill: Boolean = false,
    var epos_service: Boolean = false,
    var online_service: Boolean = false,
    var connect_service: Boolean = false,
    var tip: Boolean = false,
    var merchant_service: Boolean = false,
    var print_logo: Boolean = false,

    var paypal_mode: String? = null,
    var paypal_private_key_live: String? = null,
    var paypal_private_key_test: String? = null,
    var paypal_public_key_live: String? = null,
    var paypal_public_key_test: String? = null,

    var statement_description: String? = null,
    var statement_descriptor: String? = null,

    var stripe_mode: String? = null,
    var stripe_private_key_live: String? = null,
    var stripe_private_key_test: String? = null,
    var stripe_public_key_live: String? = null,
    var stripe_public_key_test: String? = null,

    var s_account_id: String? = null,
    var s_location_id: String? = null,


    var delivery_number_of_print: String? = null,
    var online_order_number_of_print: String? = null,
    var collection_number_of_print: String? = null,
    var dinein_number_of_print: String? = null,

    var admin_password: String? = null,
    var supervisor_password: String? = null,
    var admin_permissions: MerchantUserPermission? = null,
    var supervisor_permissions: MerchantUserPermission? = null,

    var footer_a: String? = null,
    var footer_b: String? = null,
    var header_a: String? = null,
    var header_b: String? = null,
    var header_bill_a: String? = null,
    var footer_bill_a: String? = null,

    var socket_url: String? = null,

    var auto_merchant_print: String? = "true",
    var auto_customer_print: String? = "false"
)
