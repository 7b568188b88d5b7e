/*
 * Holds the figures of one report as a single value object: counts and money totals, mostly as
 * nullable strings, breakdown lists by channel, status, type and payment, and several private
 * category sections. Every property has a default, so the class can be built with no arguments,
 * and its public properties are `var`, so they can be filled in afterwards.
 */
package com.garrotra.mobilepos.model

/**
 * Because this is a data class, `equals`, `hashCode`, `toString` and `copy` cover every
 * constructor property, including the private ones that cannot be read from outside. Only
 * `order_payment_wise` defaults to an empty list, while every other list defaults to null, so
 * reads of those lists need a null check.
 */
data class FullReportModel(
    var online_order_calculated_commission: String? = null,
    var online_order_count: String? = null,
    var online_order_total_business: String? = null,
    var online_reservation_count: String? = null,
    var order_count: String? = null,
    var orders_amount_product: Float = 0f,
    var orders_total_product: String? = null,
    var total_discount: Float = 0f,
    var total_no_guest: String? = null,
    var total_no_table: String? = null,
    var allocated_voucher: Int = 0,
    var allocated_voucher_value: Float = 0f,
    var total_gratuity: String? = null,
    var total_gratuity_change: String? = null,
    var total_service_charge: String? = null,
    var transaction_value: String? = null,
    var card_reader_transactions_value: String? = null,
    var external_payments: String? = null,
    var deleted_order_items: String? = null,
    var deleted_order_items_amount: String? = null,
    var web_online_order_count: ArrayList<ReportOrderType>? = null,
    var android_online_order_count: ArrayList<ReportOrderType>? = null,
    var ios_online_order_count: ArrayList<ReportOrderType>? = null,
    var order_status_wise: ArrayList<ReportOrderStatus>? = null,
    var order_type_wise: ArrayList<ReportOrderType>? = null,
    var order_payment_wise: ArrayList<ReportOrderPaymentMethod> = arrayListOf(),
    var card_reader_transactions: ArrayList<ReportOrderType>? = null,
    var moto_transactions: ArrayList<ReportOrderType>? = null,
    var payby_link_transactions: ArrayList<ReportOrderType>? = null,
    var online_order_type: ArrayList<ReportOrderType>? = null,
    var online_order_payment: ArrayList<ReportOrderPaymentMethod>? = null,
    private var all_sales: SalesCategory? = null,
    private val dinein: SalesCategory? = null,
    private val waiting: SalesCategory? = null,
    private val collection: SalesCategory? = null,
    private val delivery: SalesCategory? = null,
    private val online_order: OnlineOrder? = null,
    private val payment_type: PaymentType? = null
)
