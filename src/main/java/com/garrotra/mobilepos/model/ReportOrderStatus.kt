/*
 * An empty class: it has no properties and no methods.
 */
package com.garrotra.mobilepos.model

class ReportOrderStatus
