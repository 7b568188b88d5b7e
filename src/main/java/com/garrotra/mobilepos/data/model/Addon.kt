/*
 * Models an add-on with per-channel prices, optional nested children and selection state,
 * identified by id alone.
 */
package com.garrotra.mobilepos.data.model

import java.util.Objects

data class Addon(
    var id: String = "",
    var parent_id: String? = null,
    var sequence: Int = 0,
    var disabled: Boolean = false,
    var created_at: String? = null,
    var name: String? = null,
    var top_color: String? = null,
    var bottom_color: String? = null,
    var price: Float = 0f,
    var web_price: Float = 0f,
    var takeaway_price: Float = 0f,
    var delivery_price: Float = 0f,
    var waiting_price: Float = 0f,
    var quantity: Int = 0,
    var children: ArrayList<Addon>? = null,
    var selected: Boolean = false,
    var selected_price: Float = 0f
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance with the same id still compares unequal, because the runtime classes
        // must match exactly.
        if (javaClass != other?.javaClass) return false

        other as Addon

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only id, matching equals. Changing price or selected keeps an Addon findable in
        // hash sets, but changing id does not.
        return Objects.hash(id)
    }
}
