/*
 * Loads a restaurant's unarchived orders from a server, groups them into headed sections and shows
 * them in a list that can be pulled to refresh. setupUI builds the adapter and then calls
 * fetchOrders, which picks a URL and sends the request in the background. A response with a body
 * is stored in ordersResponse. setupAdapter then clears and refills ordersList, the same list
 * object handed to the adapter's constructor, and the adapter is notified. sortOrdersByNew orders
 * the entries within each section by time.
 */
package com.garrotra.mobilepos.ui.online_order

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garrotra.mobilepos.R
import com.garrotra.mobilepos.databinding.FragmentOnlineOrderBinding
import com.garrotra.mobilepos.model.OrderStatusIndicatorHeader
import com.garrotra.mobilepos.model.RestaurantOrder
import com.garrotra.mobilepos.model.RestaurantOrderResponse
import com.garrotra.mobilepos.network.InterfaceAPI
import com.garrotra.mobilepos.network.RetrofitClientInstance
import com.garrotra.mobilepos.ui.base.BaseFragment
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.utils.CommonFunctions
import com.garrotra.mobilepos.utils.PHP_DATE_TIME_FORMAT_ZULU
import com.garrotra.mobilepos.utils.Validators
import com.garrotra.mobilepos.utils.toNonNullString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnlineOrder : BaseFragment<FragmentOnlineOrderBinding>() {
    /**
     * Holds OrderStatusIndicatorHeader items followed by the RestaurantOrder items under them,
     * hence Any; it is a val, so it is only refilled in place.
     */
    private val ordersList: ArrayList<Any> = ArrayList()
    /**
     * Must be set by initAdapter before any response arrives, because onResponse calls
     * notifyDataSetChanged on it.
     */
    lateinit var ordersAdapter: OrdersAdapter
    /**
     * Set true just before a request is launched and false when its callback runs while the view
     * is attached.
     */
    var isRequestOnGoing: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_online_order
    }

    /**
     * Stays null until the first response with a body; while null, setupAdapter leaves the list
     * unchanged.
     */
    var ordersResponse: RestaurantOrderResponse? = null

    /**
     * initAdapter has to run first because fetchOrders' callback uses ordersAdapter and the
     * refresh listener.
     */
    override fun setupUI() {
        initAdapter()
        fetchOrders()

    }

    /**
     * The four click listeners have empty bodies, so tapping items has no effect from here; the
     * adapter shares ordersList with setupAdapter.
     */
    fun initAdapter() {
        ordersAdapter = OrdersAdapter(
            ordersList, object : RecyclerItemViewClickListener {
                override fun onItemClick(view: View?, position: Int, data: Any?) {

                }
            }, object : RecyclerItemViewClickListener {
                override fun onItemClick(view: View?, position: Int, data: Any?) {

                }
            }, object : RecyclerItemViewClickListener {
                override fun onItemClick(view: View?, position: Int, data: Any?) {

                }
            }, object : RecyclerItemViewClickListener {
                override fun onItemClick(view: View?, position: Int, data: Any?) {

                }
            }
        )
        getViewDataBinding()?.rvOrders?.adapter = ordersAdapter
        // Each pull starts a new fetch; fetchOrders then sees isRefreshing and keeps the
        // full-screen loader hidden.
        getViewDataBinding()!!.swipeRefreshLayout.setOnRefreshListener {
            fetchOrders()
        }
    }

    private fun fetchOrders() {
        try {
            val myApp = MyApp.ourInstance
            val binding = getViewDataBinding()!!
            binding.run {
                // During a pull the refresh spinner is already showing, so llLoading is shown only
                // for fetches that are not started by a pull.
                if (swipeRefreshLayout.isRefreshing) {
                    llLoading.visibility=View.GONE
                } else {
                    llLoading.visibility=View.VISIBLE
                }
            }

            // Use the socket server when one is configured and enabled, otherwise the default API
            val isNewUrlNeedToLoad: Boolean =
                !Validators.isNullOrEmpty(myApp.myPreferences.socketUrl) && myApp.isOnlineOrderBySocket
            // The base is joined to the path with no separator, so socketUrl and garrotraBaseUrl()
            // must end in a slash for the path to stay separate.
            val url = if (isNewUrlNeedToLoad) {
                "${myApp.myPreferences.socketUrl}v1/orders/home"
            } else {
                "${RetrofitClientInstance.garrotraBaseUrl()}tiffintom/orders/home/"
            }
            Log.e("urlurlurlurl", "urlurlurl $url")
            val params: HashMap<String, String> = HashMap<String, String>()
            // archive_status is fixed to "unarchived", so archived orders are never requested
            // here.
            params["restaurant_id"] = myApp.myPreferences.loggedInRestaurant?.id.toNonNullString()
            params["archive_status"] = "unarchived"
            isRequestOnGoing = true
            // lifecycleScope ties the launch to the fragment, but the enqueued call runs on its
            // own and is not cancelled with the coroutine, which is why both callbacks check view
            // and isAdded.
            lifecycleScope.launch(Dispatchers.IO) {
                val retrofitInstance =
                    RetrofitClientInstance.getRetrofitInstance()?.create(InterfaceAPI::class.java)
                // If getRetrofitInstance returns null, no request is sent and neither callback
                // runs.
                val ordersCall = retrofitInstance?.fetchOnlineOrder(url, params)
                ordersCall?.enqueue(object : Callback<RestaurantOrderResponse?> {
                    override fun onResponse(
                        call: Call<RestaurantOrderResponse?>,
                        response: Response<RestaurantOrderResponse?>
                    ) {
                        // A null body is handled as a failure.
                        if (response.body() != null) {
                            try {
                                // The response can arrive after the fragment's view is gone; the
                                // UI and list are updated only while the view exists and the
                                // fragment is added.
                                if (null != view && isAdded()) {
                                    isRequestOnGoing = false
                                    binding.run {
                                        llLoading.visibility = View.GONE
                                        llRootData.visibility = View.VISIBLE
                                        swipeRefreshLayout.isRefreshing = false
                                    }
                                    // The body is stored first because setupAdapter reads
                                    // ordersResponse rather than taking a parameter.
                                    ordersResponse = response.body()
                                    setupAdapter()
                                    ordersAdapter.notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // A synthetic Throwable carries the HTTP code, for example "Empty
                            // response 204", into the same cleanup path as a network error.
                            onFailure(call, Throwable("Empty response ${response.code()}"))
                        }
                    }

                    override fun onFailure(call: Call<RestaurantOrderResponse?>, t: Throwable) {
                        Log.e("Throwable", "ThrowableThrowable " + t.message)
                        // Ends the loading, so that a pull can fetch again.
                        if (null != view && isAdded()) {
                            isRequestOnGoing = false
                            binding.run {
                                llLoading.visibility = View.GONE
                                swipeRefreshLayout.isRefreshing = false
                            }
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupAdapter() {
        try {
            var size: Int
            if (ordersResponse != null) {
                ordersList.clear()
                val value = ordersResponse!!
                // Takeaway and dine-in pending orders form one pool, for example 2 pending plus 1
                // pending dine-in gives 3.
                size = (value.pending_orders?.size ?: 0) + (value.pending_dinein_orders?.size ?: 0)
                if (size > 0) {
                    var list = ArrayList<RestaurantOrder>()
                    value.pending_orders?.let { list.addAll(it) }
                    value.pending_dinein_orders?.let { list.addAll(it) }
                    var newOrders = ArrayList<RestaurantOrder>()
                    var preOrders = ArrayList<RestaurantOrder>()
                    // Orders without an order type are always listed as new orders
                    for (order in list) {
                        if (!Validators.isNullOrEmpty(order.order_type)) {
                            // An order with a type goes to the pre-order section when
                            // isPreOrderWithoutStatus returns true for its delivery_date.
                            if (CommonFunctions.isPreOrderWithoutStatus(order.delivery_date)) {
                                preOrders.add(order)
                            } else {
                                newOrders.add(order)
                            }
                        } else {
                            newOrders.add(order)
                        }
                    }
                    // Sections are appended in a fixed order: "Pre order", "New order", "Order in
                    // progress", "Completed order".
                    if (preOrders.size > 0) {
                        // The header shows the section's count, for example "Pre order (2)".
                        ordersList.add(OrderStatusIndicatorHeader("Pre order (${preOrders.size})"))

                        ordersList.addAll(sortOrdersByNew(preOrders))
                    }
                    if (newOrders.size > 0) {
                        ordersList.add(OrderStatusIndicatorHeader("New order (${newOrders.size})"))
                        ordersList.addAll(sortOrdersByNew(newOrders))
                    }
                }
                // Accepted orders are not split further; both lists are merged and the header
                // count is their combined size.
                size =
                    (value.accepted_orders?.size ?: 0) + (value.accepted_dinein_orders?.size ?: 0)
                if (size > 0) {
                    var list = ArrayList<RestaurantOrder>()
                    value.accepted_orders?.let { list.addAll(it) }
                    value.accepted_dinein_orders?.let { list.addAll(it) }
                    ordersList.add(OrderStatusIndicatorHeader("Order in progress ($size)"))
                    ordersList.addAll(sortOrdersByNew(list))
                }
                size =
                    (value.completed_orders?.size ?: 0) + (value.completed_dinein_orders?.size ?: 0)
                if (size > 0) {
                    var list = ArrayList<RestaurantOrder>()
                    // The header is added before the orders are collected, but it still lands
                    // ahead of them in ordersList.
                    ordersList.add(OrderStatusIndicatorHeader("Completed order ($size)"))
                    value.completed_orders?.let { list.addAll(it) }
                    value.completed_dinein_orders?.let { list.addAll(it) }
                    ordersList.addAll(sortOrdersByNew(list))
                }
                // The list is empty only when all six order lists are null or empty; then the
                // no-data layout replaces the list.
                if (ordersList.isEmpty()) {
                    getViewDataBinding()!!.llNoDataLayout.visibility = View.VISIBLE
                    getViewDataBinding()!!.llRootData.visibility = View.GONE
                } else {
                    getViewDataBinding()!!.llRootData.visibility = View.VISIBLE
                    getViewDataBinding()!!.llNoDataLayout.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sorts the given list in place in ascending order of the parsed times and returns the same
     * list. sortWith is stable, so orders with equal times keep the order they were merged in.
     */
    private fun sortOrdersByNew(sourceList: ArrayList<RestaurantOrder>): ArrayList<RestaurantOrder> {
        sourceList.sortWith { first, second ->
            val firstDate =
                if (!Validators.isNullOrEmpty(first.order_type)) {
                    // Only the part of delivery_date before "T" is kept. It is joined with the
                    // converted delivery_time and parsed as "yyyy-MM-dd hh:mm a", so the converted
                    // time must be in 12-hour form with an AM/PM marker.
                    val deliveryDate = first.delivery_date?.split("T")!![0]
                    var dateTime =
                        deliveryDate + " " + CommonFunctions.convertTimeFormat(first.delivery_time)
                    CommonFunctions.convertStringDateToDate(
                        dateTime, "yyyy-MM-dd hh:mm a"
                    )
                } else {
                    // created is reformatted to "dd-MM-yyyy hh:mm a" and parsed back. Seconds are
                    // dropped, so two untyped orders created in the same minute compare equal.
                    val firstDateTime = CommonFunctions.formatUnknownDateTime(
                        first.created,
                        PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy hh:mm a"
                    )
                    CommonFunctions.convertStringDateToDate(
                        firstDateTime, "dd-MM-yyyy hh:mm a"
                    )
                }
            // Built the same way as firstDate. In the new-order section, a typed order keyed by
            // delivery time can therefore be compared with an untyped order keyed by creation
            // time.
            val secondDate =
                if (!Validators.isNullOrEmpty(second.order_type)) {
                    val deliveryDate = second.delivery_date?.split("T")!![0]
                    var dateTime =
                        deliveryDate + " " + CommonFunctions.convertTimeFormat(second.delivery_time)
                    CommonFunctions.convertStringDateToDate(
                        dateTime, "yyyy-MM-dd hh:mm a"
                    )
                } else {
                    val secondDateTime = CommonFunctions.formatUnknownDateTime(
                        second.created,
                        PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy hh:mm a"
                    )
                    CommonFunctions.convertStringDateToDate(
                        secondDateTime, "dd-MM-yyyy hh:mm a"
                    )
                }
            // A negative result places first ahead of second, so the earlier time comes first.
            firstDate.compareTo(secondDate)
        }
        return sourceList
    }
}
