package com.dorsavex.calcalist

import StandInServer
import android.os.Looper
import com.dorsavex.calcalist.network.NetworkManager
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Test support: the stand-in server (stubs/server) on a data directory, with the app's server
 * setting pointed at it.
 */
object StandIn {

    fun start(dataDir: File = File("stubs/data")): HttpServer {
        val server = StandInServer.start(0, dataDir)
        System.setProperty(NetworkManager.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        return server
    }

    fun stop(server: HttpServer) {
        System.clearProperty(NetworkManager.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    fun write(dataDir: File, path: String, text: String) {
        File(dataDir, path).apply { parentFile?.mkdirs() }.writeText(text)
    }

    /** Runs the main looper until condition holds (the replies arrive on other threads). */
    fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
