/*
 * Serves one connection at a time on a daemon thread, appending until the sender closes; stop()
 * ends the loop.
 */
package com.garrotra.mobilepos.stubs

import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Stand-in for a ZoneRich network printer: listens on this machine's loopback, port 9100 by
 * default, and appends every byte that it receives to file.
 */
class NetworkPrinter(val file: File, port: Int = 9100) {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    fun start(): NetworkPrinter {
        file.parentFile?.mkdirs()
        thread(isDaemon = true) {
            while (!server.isClosed) {
                try {
                    server.accept().use { client ->
                        FileOutputStream(file, true).use { client.getInputStream().copyTo(it) }
                    }
                } catch (e: Exception) {
                    if (!server.isClosed) e.printStackTrace()
                }
            }
        }
        return this
    }

    fun stop() = server.close()
}

/** Runs the printer stand-in alone: NetworkPrinterKt [file]. */
fun main(args: Array<String>) {
    val file = File(args.getOrElse(0) { "target/printouts/zonerich.bin" })
    NetworkPrinter(file).start()
    println("Network printer listening on 127.0.0.1:9100, saving to $file")
    Thread.currentThread().join()
}
