/*
 * Exercises SectionListRepository against the local server. Each test starts the server through
 * StandIn, which sets NetworkManager.SERVER_URL_PROPERTY, then loads a channel through
 * loadChannel. It checks either the parsed sections or the null the repository emits on failure.
 * The drawer test first loads four list repositories and then fetches every channel they list, so
 * stubs/data must hold a page for each. The failure tests use a stopped server or a temporary data
 * directory whose home page file is empty.
 */
package com.dorsavex.calcalist.network

import android.os.Looper
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.network.repositories.SectionListRepository
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/**
 * The app's own repository fetching a channel through NetworkManager, with the server setting
 * pointing at the stand-in server (stubs/server) serving stubs/data.
 */
@RunWith(RobolectricTestRunner::class)
class SectionListRepositoryTest {

    /**
     * Kept so tearDown can stop the server even when a test throws; it stays null in a test that
     * never starts one.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        // Clearing the property as well keeps a later test from sending requests to this test's
        // port.
        server?.stop(0)
        System.clearProperty(NetworkManager.SERVER_URL_PROPERTY)
    }

    private fun pointAtStandIn(): HttpServer {
        val started = StandIn.start()
        server = started
        return started
    }

    /** A channel's sections, or the failure's null; fails when nothing arrives in time. */
    private fun loadChannel(pageType: ChannelItem.PageType = ChannelItem.PageType.Home,
                                subPageType: ChannelItem.SubPageType = ChannelItem.SubPageType.None,
                                url: String? = "", channelId: String = "8"): SectionListModel? {
        // emitted tells a null reply (the failure path) apart from no reply at all, which result
        // alone cannot do.
        var emitted = false
        var result: SectionListModel? = null
        // observeForever needs no lifecycle owner and is not removed here. Each call builds a new
        // repository, so one call's observer does not see another call's data.
        SectionListRepository().getSectionList(pageType, subPageType, url, channelId)
                .observeForever { emitted = true; result = it }
        val end = System.currentTimeMillis() + 10000
        // Idles the main looper on each pass, because LiveData delivers to observers on the main
        // thread while the reply comes from another thread. The wait stops after 10 seconds.
        while (!emitted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("no reply from the repository", true, emitted)
        return result
    }

    @Test
    fun homeChannelIsParsedFromTheServedXml() {
        pointAtStandIn()

        val sections = loadChannel()!!.sections!!

        assertEquals(listOf("ראשי", "חדשות", "שוקי הון", "וידאו"), sections.map { it.title })
        assertEquals("3900001", sections[0].items!![0].guid)
        assertEquals(12, sections[2].type)
        assertEquals(true, sections[3].items!![0].isVideo)
    }

    @Test
    fun everyListTheDrawerAndItsCategoriesOfferIsServed() {
        pointAtStandIn()
        // run on the factory object lists the four repositories without repeating its name. Each
        // !! fails if the factory holds no such repository.
        val repositories = RemoteConfigListRepositoryFactory.run {
            listOf(channelsRepository!!, ziraRepository!!, shuraRepository!!, podcastsRepository!!)
        }
        repositories.forEach { repository ->
            var loaded = false
            // loaded only becomes true on a true reply. A false reply or no reply runs out the
            // 10-second wait, and the test moves on to the channel checks.
            repository.loadList().observeForever { loaded = it }
            val end = System.currentTimeMillis() + 10000
            while (!loaded && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        // Customer service writes a mail; every other row opens a channel list.
        val channels = repositories.flatMap { it.list!! }.filter { it.pageType != ChannelItem.PageType.CustomerService }
        // Requiring more than 15 rows keeps a mostly failed list load from leaving the per-channel
        // loop with almost nothing to check.
        assertTrue(channels.size > 15)
        channels.forEach {
            // A null model or null sections count as having no items. The channel's title is the
            // failure message, so a failure names the empty channel.
            val sections = loadChannel(it.pageType, it.subPageType, it.url, it.channelId)?.sections
            assertTrue(it.title, sections.orEmpty().any { section -> !section.items.isNullOrEmpty() })
        }
    }

    @Test
    fun serverDownEndsInTheFailurePath() {
        pointAtStandIn().stop(0)

        // loadChannel only passes if the repository still emits, here null, rather than staying
        // silent.
        assertNull(loadChannel())
    }

    @Test
    fun anEmptyListEndsInTheFailurePath() {
        val dataDir = Files.createTempDirectory("empty-list").toFile()
        // Only the home page file exists, and it is empty, so the repository must report failure
        // with null even though the server answers.
        StandIn.write(dataDir, "IntegrationSystem/SSL/MobileHomePage/0,7340,8-1,00.xml", "")
        server = StandIn.start(dataDir)

        assertNull(loadChannel())
    }
}
