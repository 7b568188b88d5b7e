/*
 * Shared constants: the server date pattern, payment status texts, the external card reader
 * payment method id and two payment result codes.
 */
package com.garrotra.mobilepos.utils

/** Dates from the server, e.g. "2024-05-01T18:30:00+00:00" or "2024-05-01T18:30:00Z". */
const val PHP_DATE_TIME_FORMAT_ZULU = "yyyy-MM-dd'T'HH:mm:ssXXX"

const val APPROVED = "APPROVED"
const val DECLINED = "DECLINED"

/** Payment method id of a card reader payment taken outside an order. */
const val EXTERNAL_CARD_READER_PAYMENT = "10"

/** Result codes of OrderPaymentManage. */
const val CARD_READER_PAYMENT_SUCCESS = 101
const val PAYMENT_LINK_SENT = 102
