/*
 * Gathers into one mutable holder a list for each kind of record (users, products, floors,
 * discounts, vouchers, order statuses and others) and a single business record, so the whole set
 * travels as one object.
 */
package com.garrotra.mobilepos.data.model

import com.garrotra.mobilepos.model.Business
import com.garrotra.mobilepos.model.DepositType
import com.garrotra.mobilepos.model.SiteSetting
import com.garrotra.mobilepos.model.User

/**
 * Every property is a nullable var that defaults to null, so DatabasePull() holds no lists at all.
 * Readers must treat a null list apart from an empty one. Being a data class, equality and copy
 * cover all seventeen properties.
 */
data class DatabasePull(
    var users: ArrayList<User>? = null,
    var addons: ArrayList<Addon>? = null,
    var prep_locations: ArrayList<PrepLocation>? = null,
    var customers: ArrayList<Customer>? = null,
    var categories: ArrayList<Category>? = null,
    var reservations: ArrayList<Reservation>? = null,
    var products: ArrayList<Product>? = null,
    var floors: ArrayList<Floor>? = null,
    var site_settings: ArrayList<SiteSetting>? = null,
    var table_statuses: ArrayList<TableStatus>? = null,
    var payment_methods: ArrayList<PaymentMethod>? = null,
    var print_blocks: ArrayList<PrintBlock>? = null,
    var deposit_types: ArrayList<DepositType>? = null,
    var discounts: ArrayList<Discount>? = null,
    var vouchers: ArrayList<Voucher>? = null,
    var order_statuses: ArrayList<OrderStatuses>? = null,
    var business: Business? = null,
)
