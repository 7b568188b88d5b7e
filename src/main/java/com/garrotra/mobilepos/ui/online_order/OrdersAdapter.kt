/*
 * Shows one flat list that mixes section headers and orders, with each row's layout id serving as
 * its view type. A tap looks back up the list for the nearest header and picks the listener by
 * that title's prefix, so every order must sit below some header.
 */
package com.garrotra.mobilepos.ui.online_order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrotra.mobilepos.R
import com.garrotra.mobilepos.model.OrderStatusIndicatorHeader
import com.garrotra.mobilepos.model.RestaurantOrder
import com.garrotra.mobilepos.utils.CommonFunctions
import com.garrotra.mobilepos.utils.PHP_DATE_TIME_FORMAT_ZULU
import com.garrotra.mobilepos.utils.Validators
import com.garrotra.mobilepos.utils.toNonNullString

/**
 * Lists section headers and orders. A tap on an order goes to the listener of its section:
 * pre, new, in progress, completed, in the order that the headers come.
 */
class OrdersAdapter(
    private val list: ArrayList<Any>,
    private val preOrderClickListener: RecyclerItemViewClickListener,
    private val newOrderClickListener: RecyclerItemViewClickListener,
    private val inProgressClickListener: RecyclerItemViewClickListener,
    private val completedClickListener: RecyclerItemViewClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = list.size

    /**
     * The layout id doubles as the view type, so onCreateViewHolder inflates viewType directly.
     */
    override fun getItemViewType(position: Int): Int =
        if (list[position] is OrderStatusIndicatorHeader) R.layout.row_order_header else R.layout.row_online_order

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // A header row's root view must itself be a TextView.
        if (item is OrderStatusIndicatorHeader) {
            (holder.itemView as TextView).text = item.title
            return
        }
        val order = item as RestaurantOrder
        // The title reads "#id name  type", with two spaces before the type.
        holder.itemView.findViewById<TextView>(R.id.txtOrderTitle)!!.text =
            "#${order.id.toNonNullString()} ${order.customer_name.toNonNullString()}  ${order.order_type.toNonNullString()}"
        // Typed orders show the delivery date up to its first T, then the delivery time in 12-hour
        // form, so "19:30" shows as "07:30 PM".
        holder.itemView.findViewById<TextView>(R.id.txtOrderTime)!!.text =
            if (Validators.isNullOrEmpty(order.order_type)) {
                // Untyped orders use created instead; text that does not match the pattern shows
                // as an empty time.
                CommonFunctions.formatUnknownDateTime(order.created, PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy hh:mm a")
            } else {
                "${order.delivery_date.toNonNullString().split("T")[0]} ${CommonFunctions.convertTimeFormat(order.delivery_time)}"
            }
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so rows moved since binding are counted.
            // last throws if no header comes before the order.
            val header = list.subList(0, holder.bindingAdapterPosition).last { it is OrderStatusIndicatorHeader }
            // The header title is matched by prefix, so "New order (2)" picks the new order
            // listener. Any unmatched title goes to completed.
            val listener = when {
                (header as OrderStatusIndicatorHeader).title.startsWith("Pre order") -> preOrderClickListener
                header.title.startsWith("New order") -> newOrderClickListener
                header.title.startsWith("Order in progress") -> inProgressClickListener
                else -> completedClickListener
            }
            // The position passed counts header rows as well as orders.
            listener.onItemClick(it, holder.bindingAdapterPosition, order)
        }
    }
}
