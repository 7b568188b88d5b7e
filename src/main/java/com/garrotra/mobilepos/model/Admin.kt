/*
 * Holds an administrator's profile, login details, two flags and linked businesses as one mutable
 * record; every property has a default, so it can be built empty and filled later.
 */
package com.garrotra.mobilepos.model

data class Admin(
    var id: String? = null,
    var first_name: String? = null,
    var last_name: String? = null,
    var image: String? = null,
    var image_url: String? = null,
    var thumb_url: String? = null,
    var parent_id: String? = null,
    var dob: String? = null,
    var contact_emails: String? = null,
    var contact_numbers: String? = null,
    var residential_address: String? = null,
    var login_email: String? = null,
    var password: String? = null,
    var reseller: Boolean = false,
    var disabled: Boolean = false,
    var selected_business: Business? = null,
    var businesses: ArrayList<Business>? = null
)
