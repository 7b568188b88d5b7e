/*
 * Holds one table's record as mutable properties, each defaulted, so an empty instance can be
 * built and filled later.
 */
package com.garrotra.mobilepos.data.model

/**
 * Generated equals and hashCode use all seventeen properties, which are all var, so changing one
 * after a Table is stored in a hash set or as a map key changes its hash.
 */
data class Table(
    var id: String = "",
    var floor_id: String? = null,
    var _last_order_id: Int = 0,
    var number: String? = null,
    var table_status_id: String? = null,
    var last_order_id: String? = null,
    var floor_name: String? = null,
    var status: String? = null,
    var sequence: Int = 0,
    var disabled: Boolean = false,
    var locked: Boolean = false,
    var last_order_total: Float = 0f,
    var last_order_created_at: String? = null,
    var merge_table_id: String? = null,
    var merge_table_name: String? = null,
    var updater_id: String? = null,
    var table_status: TableStatus? = null
)
