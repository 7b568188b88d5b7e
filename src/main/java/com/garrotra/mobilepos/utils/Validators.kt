/*
 * Null and "" count as empty; a blank " " does not.
 */
package com.garrotra.mobilepos.utils

object Validators {
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
