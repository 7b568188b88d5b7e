/*
 * Robolectric tests of the online orders screen against GarrotraServer: status sections and their
 * order, refresh without duplicates, the no-data layout, use of the stored socket URL, and the end
 * of loading on a failed fetch. dateRules checks CommonFunctions' date helpers directly.
 */
package com.garrotra.mobilepos

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrotra.mobilepos.model.OrderStatusIndicatorHeader
import com.garrotra.mobilepos.model.RestaurantOrder
import com.garrotra.mobilepos.ui.MainActivity
import com.garrotra.mobilepos.ui.base.MyApp
import com.garrotra.mobilepos.ui.online_order.OnlineOrder
import com.garrotra.mobilepos.utils.CommonFunctions
import com.garrotra.mobilepos.utils.PHP_DATE_TIME_FORMAT_ZULU
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class OnlineOrderTest {
    private val server = startServer()
    /**
     * UTC is set before today is taken, so today and the +00:00 order dates fall on the same day;
     * let drops setDefault's Unit.
     */
    private val today = TimeZone.setDefault(TimeZone.getTimeZone("UTC")).let { LocalDate.now() }

    @After
    fun stopServer() = server.stop()

    /**
     * A null type is sent as JSON null, but a null date or time becomes text: the table order
     * carries delivery_date "nullT00:00:00+00:00" and delivery_time "null".
     */
    private fun order(id: String, status: String, type: String?, date: LocalDate?, time: String?, dineIn: Boolean = false) =
        JsonParser.parseString(
            """{"id":"$id","restaurant_id":"1","status":"$status","dine_in":$dineIn,"order_type":${type?.let { "\"$it\"" }},
               "delivery_date":"${date}T00:00:00+00:00","delivery_time":"$time","created":"${today}T09:00:00Z"}"""
        )

    /** The headers' titles and the orders' ids, as the list holds them. */
    private fun shownItems(activity: MainActivity): List<String> {
        // ordersList is read by reflection, and its size must match the adapter's item count.
        val items = OnlineOrder::class.java.getDeclaredField("ordersList").apply { isAccessible = true }
            .get(activity.screen()) as List<*>
        assertEquals(items.size, activity.findViewById<RecyclerView>(R.id.rvOrders)!!.adapter!!.itemCount)
        // Headers map to their titles and orders to their ids; an item of any other type would
        // throw.
        return items.map { if (it is OrderStatusIndicatorHeader) it.title else (it as RestaurantOrder).id!! }
    }

    /** Pulls the list down and waits until the refresh spinner stops. */
    private fun pullToRefresh(activity: MainActivity) {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !swipe.isRefreshing }
    }

    @Test
    fun listsOrdersInSectionsOldestFirstAndRefreshesWithoutDuplicates() {
        server.addOrders(order("later", "pending", "delivery", today.plusDays(1), "12:00"))
        server.addOrders(order("today-late", "pending", "delivery", today, "19:30"))
        server.addOrders(order("today-early", "pending", "collection", today, "08:15"))
        server.addOrders(order("table", "pending", null, null, null, dineIn = true))
        server.addOrders(order("accepted", "accepted", "delivery", today, "10:00"))
        server.addOrders(order("done", "completed", "delivery", today, "07:00"))
        logIn()
        val activity = startApp()
        waitUntil { activity.findViewById<View>(R.id.llRootData)!!.visibility == View.VISIBLE }
        // Tomorrow's pending order is a pre order. Today's pending orders, with the dine-in table
        // order, are expected as 08:15, table, 19:30. Each header counts its orders.
        val expected = listOf(
            "Pre order (1)", "later",
            "New order (3)", "today-early", "table", "today-late",
            "Order in progress (1)", "accepted",
            "Completed order (1)", "done"
        )
        assertEquals(expected, shownItems(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llLoading)!!.visibility)
        // The server trims slashes, so the path has none; the home orders path must be the app's
        // last request.
        assertEquals("tiffintom/orders/home", server.requestedPaths.last())

        server.addOrders(order("new", "pending", "delivery", today, "23:59"))
        pullToRefresh(activity)
        // Index 2 held "New order (3)" and now holds (4); "new" at 23:59 goes to index 6, after
        // today-late at 5, and no order appears twice.
        val refreshed = expected.toMutableList().apply { set(2, "New order (4)"); add(6, "new") }
        assertEquals(refreshed, shownItems(activity))
    }

    @Test
    fun noOrdersShowsTheNoDataLayout() {
        logIn()
        val activity = startApp()
        waitUntil { activity.findViewById<View>(R.id.llNoDataLayout)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llRootData)!!.visibility)
    }

    @Test
    fun storedSocketServerIsAskedWhenEnabled() {
        logIn()
        MyApp.ourInstance.myPreferences.socketUrl = server.url
        MyApp.ourInstance.isOnlineOrderBySocket = true
        val activity = startApp()
        waitUntil { activity.findViewById<View>(R.id.llNoDataLayout)!!.visibility == View.VISIBLE }
        // With the socket option on, the socket server's v1/orders/home is the only request.
        assertEquals(listOf("v1/orders/home"), server.requestedPaths)
    }

    @Test
    fun emptyAnswerOrFailedFetchEndsTheLoading() {
        logIn()
        // Under missing/ every path answers 404, yet the loading layout must still close.
        MyApp.ourInstance.myPreferences.socketUrl = "${server.url}missing/"
        MyApp.ourInstance.isOnlineOrderBySocket = true
        val activity = startApp()
        waitUntil { activity.findViewById<View>(R.id.llLoading)!!.visibility == View.GONE }
        // With the server stopped, the refresh fetch fails; pullToRefresh times out unless the
        // spinner still stops.
        server.stop()
        pullToRefresh(activity)
    }

    @Test
    fun dateRules() {
        // A date after today counts as a pre order, while today or null does not; null and
        // unparsable text give "" from the formatters.
        assertTrue(CommonFunctions.isPreOrderWithoutStatus("${today.plusDays(1)}T00:00:00+00:00"))
        assertFalse(CommonFunctions.isPreOrderWithoutStatus("${today}T00:00:00+00:00"))
        assertFalse(CommonFunctions.isPreOrderWithoutStatus(null))
        assertEquals("07:30 PM", CommonFunctions.convertTimeFormat("19:30:00"))
        assertEquals("12:05 AM", CommonFunctions.convertTimeFormat("00:05"))
        assertEquals("", CommonFunctions.convertTimeFormat(null))
        assertEquals("01-05-2024 06:30 PM", CommonFunctions.formatUnknownDateTime("2024-05-01T18:30:00Z", PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy hh:mm a"))
        assertEquals("", CommonFunctions.formatUnknownDateTime("yesterday", PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy hh:mm a"))
    }
}
