/*
 * Holds a printer's IP address and model name; either may be null.
 */
package com.garrotra.mobilepos.model

data class Printer(
    var ip: String? = null,
    var printer_model_name: String? = null
)
