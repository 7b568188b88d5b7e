/*
 * Holds one date as a nullable, mutable string that is null by default.
 */
package com.garrotra.mobilepos.data.model

data class DateHeader(
    var date: String? = null,
)
