package com.dorsavex.calcalist.network

import android.os.Looper
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.network.repositories.SectionListRepository
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's own repository fetching a channel through NetworkManager, with the server setting
 * pointing at the stand-in server (stubs/server) serving stubs/data.
 */
@RunWith(RobolectricTestRunner::class)
class SectionListRepositoryTest {

    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        System.clearProperty(NetworkManager.SERVER_URL_PROPERTY)
    }

    private fun pointAtStandIn(): HttpServer {
        val started = StandIn.start()
        server = started
        return started
    }

    /** The home channel's sections, or the failure's null; fails when nothing arrives in time. */
    private fun loadHomeChannel(): SectionListModel? {
        var emitted = false
        var result: SectionListModel? = null
        SectionListRepository().getSectionList(ChannelItem.PageType.Home, ChannelItem.SubPageType.None, "", "8")
                .observeForever { emitted = true; result = it }
        val end = System.currentTimeMillis() + 10000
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

        val sections = loadHomeChannel()!!.sections!!

        assertEquals(listOf("ראשי", "חדשות", "וידאו"), sections.map { it.title })
        assertEquals("3900001", sections[0].items!![0].guid)
        assertEquals(true, sections[2].items!![0].isVideo)
    }

    @Test
    fun serverDownEndsInTheFailurePath() {
        pointAtStandIn().stop(0)

        assertNull(loadHomeChannel())
    }
}
