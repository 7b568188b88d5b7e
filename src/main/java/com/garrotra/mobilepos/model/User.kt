/*
 * Holds only a user's id, which may be null.
 */
package com.garrotra.mobilepos.model

data class User(
    var id: String? = null
)
