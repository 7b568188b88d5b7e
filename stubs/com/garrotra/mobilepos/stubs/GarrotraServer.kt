package com.garrotra.mobilepos.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the garrotra server, on this machine's loopback. It holds orders (a JSON array read
 * from a file, or posted to /orders), answers tiffintom/orders/home/ and the socket server's
 * v1/orders/home for a restaurant_id with its orders split by status ("pending", "accepted",
 * "completed") and by dine_in into six lists, stores posted external payments and makes payment
 * links. Port 0 takes a free port.
 */
class GarrotraServer(port: Int = 8085) {
    val orders = CopyOnWriteArrayList<JsonObject>()
    val externalPayments = CopyOnWriteArrayList<JsonObject>()
    val paymentLinks = CopyOnWriteArrayList<JsonObject>()
    val requestedPaths = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/')
            requestedPaths += path
            val body = exchange.requestBody.reader().readText()
            val answer: JsonElement? = when (path) {
                "tiffintom/orders/home", "v1/orders/home" -> ordersHome(query(exchange.requestURI.rawQuery)["restaurant_id"])
                "orders" -> JsonObject().also { addOrders(JsonParser.parseString(body)) }
                "tiffintom/external_payments" -> JsonParser.parseString(body).asJsonObject.also { externalPayments += it }
                "tiffintom/payment_links" -> JsonParser.parseString(body).asJsonObject.also {
                    it.addProperty("link", "${url}pay/${paymentLinks.size + 1}")
                    paymentLinks += it
                }
                else -> null
            }
            val bytes = (answer?.toString() ?: "{\"error\":\"not found\"}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun addOrders(json: JsonElement) {
        if (json.isJsonArray) json.asJsonArray.forEach { orders += it.asJsonObject } else orders += json.asJsonObject
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun ordersHome(restaurantId: String?): JsonObject {
        val answer = JsonObject()
        for (status in listOf("pending", "accepted", "completed")) {
            for (dineIn in listOf(false, true)) {
                val list = JsonArray()
                orders.filter {
                    it.text("restaurant_id") == restaurantId && it.text("status") == status &&
                        (it.get("dine_in")?.asBoolean ?: false) == dineIn
                }.forEach { list.add(it) }
                answer.add(if (dineIn) "${status}_dinein_orders" else "${status}_orders", list)
            }
        }
        return answer
    }

    private fun JsonObject.text(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split("&")
        .filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}

/** Runs the server stand-in alone: GarrotraServerKt [orders.json] [port]. */
fun main(args: Array<String>) {
    val server = GarrotraServer(args.getOrElse(1) { "8085" }.toInt())
    args.getOrNull(0)?.let { server.addOrders(JsonParser.parseString(File(it).readText())) }
    server.start()
    println("Garrotra server stand-in on ${server.url} with ${server.orders.size} orders")
}
