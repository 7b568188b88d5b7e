/*
 * Declares an empty class with no state and no operations.
 */
package com.garrotra.mobilepos.model

class ReportOrderPaymentMethod
