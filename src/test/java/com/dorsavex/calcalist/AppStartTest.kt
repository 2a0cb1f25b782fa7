/*
 * Runs the launch path end to end under Robolectric. It starts the local server through StandIn,
 * builds SplashActivity, and waits for it to finish and start ChannelsActivity. It then builds
 * that activity from the captured intent and waits until a visible ChannelFragment holds article
 * items. The server's address reaches the app only through the system property StandIn.start sets.
 * StandIn.stop in finally clears it even when an assertion fails.
 */
package com.dorsavex.calcalist

import com.dorsavex.calcalist.StandIn.waitUntil
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (the README's start command): the stand-in server, then the launcher activity
 * under the manifest's Application, then the channels screen it opens, filled from the server.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theLauncherOpensTheChannelsScreenFilledFromTheServer() {
        val server = StandIn.start()
        try {
            // setup() drives create, start, resume and visible. The splash then works
            // asynchronously, so the test polls for isFinishing instead of asserting right away.
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            waitUntil(20000) { splash.isFinishing }
            // nextStartedActivity takes the intent the splash started; it is passed to
            // buildActivity below so ChannelsActivity gets the same extras.
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(ChannelsActivity::class.java.name, next.component?.className)

            val channels = Robolectric.buildActivity(ChannelsActivity::class.java, next).setup().get()
            // The first channel with inSwipe set is used only to label the printed headlines.
            // first throws NoSuchElementException if no channel is marked, and either !! fails if
            // the list never loaded.
            val first = RemoteConfigListRepositoryFactory.channelsRepository!!.list!!.first { it.inSwipe }
            var fragment: ChannelFragment? = null
            // A fragment can exist while hidden or still empty, so the condition checks both
            // visibility and an article item. The match is kept in fragment for the checks below.
            waitUntil(20000) {
                fragment = channels.supportFragmentManager.fragments.filterIsInstance<ChannelFragment>()
                        .firstOrNull { it.isVisible && it.listItems.any { item -> item is ListItemArticle } }
                fragment != null
            }
            // mapNotNull drops articles without a title, so the assertion needs at least one
            // titled article, not just one article.
            val headlines = fragment!!.listItems.filterIsInstance<ListItemArticle>().mapNotNull { it.title }
            assertTrue(headlines.isNotEmpty())

            println("Channels: " + RemoteConfigListRepositoryFactory.channelsRepository!!.list!!.joinToString(" | ") { it.title })
            println("Headlines of ${first.title}:")
            headlines.forEach { println("  $it") }
        } finally {
            StandIn.stop(server)
        }
    }
}
