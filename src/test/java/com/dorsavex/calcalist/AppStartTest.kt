package com.dorsavex.calcalist

import android.os.Looper
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.splash.SplashActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The app's start (the README's start command): the stand-in server, then the launcher activity
 * under the manifest's Application, then the channels screen it opens, filled from the server.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theLauncherOpensTheChannelsScreenFilledFromTheServer() {
        val server = Class.forName("StandInServer").getMethod("start", Int::class.javaPrimitiveType, File::class.java)
                .invoke(null, 0, File("stubs/data")) as HttpServer
        System.setProperty(NetworkManager.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitUntil { splash.isFinishing }
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(ChannelsActivity::class.java.name, next.component?.className)

            val channels = Robolectric.buildActivity(ChannelsActivity::class.java, next).setup().get()
            val first = RemoteConfigListRepositoryFactory.channelsRepository!!.list!!.first { it.inSwipe }
            var fragment: ChannelFragment? = null
            waitUntil {
                fragment = channels.supportFragmentManager.fragments.filterIsInstance<ChannelFragment>()
                        .firstOrNull { it.isVisible && it.listItems.any { item -> item is ListItemArticle } }
                fragment != null
            }
            val headlines = fragment!!.listItems.filterIsInstance<ListItemArticle>().mapNotNull { it.title }
            assertTrue(headlines.isNotEmpty())

            println("Channels: " + RemoteConfigListRepositoryFactory.channelsRepository!!.list!!.joinToString(" | ") { it.title })
            println("Headlines of ${first.title}:")
            headlines.forEach { println("  $it") }
        } finally {
            System.clearProperty(NetworkManager.SERVER_URL_PROPERTY)
            server.stop(0)
        }
    }
}
