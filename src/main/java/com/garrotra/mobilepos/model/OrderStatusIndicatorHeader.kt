package com.garrotra.mobilepos.model

/** A section title in the online orders list, e.g. "New order (2)". */
data class OrderStatusIndicatorHeader(var title: String = "")
