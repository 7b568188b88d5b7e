/*
 * Receives a tapped row's view, its adapter position and the item bound there.
 */
package com.garrotra.mobilepos.ui.online_order

import android.view.View

interface RecyclerItemViewClickListener {
    fun onItemClick(view: View?, position: Int, data: Any?)
}
