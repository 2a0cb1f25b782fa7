/*
 * Writes the finance XML feeds into a fresh temporary directory and serves it through StandIn, so
 * tests get fixed answers for short lists, full items, search and graphs. The init block writes
 * every file before any test code runs, and stop must be called afterwards to close the server and
 * delete the directory. A short list's file path is built from the requested ids joined by "_", so
 * a list is served only for exactly those ids in that order. Tests can delete and rewrite a list
 * file between requests to make a load fail and then succeed.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.os.Looper
import com.dorsavex.calcalist.StandIn
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/**
 * Finance feeds for the tests, served by the stand-in server from a temporary data directory:
 * a short list per securities type (the first row falls, the others rise), a full item per paper
 * id, the search answer for "te" and a ten-day graph of the first favourite and the second
 * European security.
 */
class FinancePortalFixture {
    /**
     * A new directory for each instance, so tests never see each other's files.
     */
    val dataDir: File = Files.createTempDirectory("finance").toFile()
    /**
     * Property initializers run in order before the init block, so the server is up before the
     * files exist; nothing requests them until the test starts the app.
     */
    private val server: HttpServer = StandIn.start(dataDir)

    init {
        // One short list for each group of securities the pages can request.
        LISTS.forEach { writeShortList(it) }
        (LISTS.flatten() + SEARCHED_ID).forEach { writeFullItem(it) }
        write("Common/Api/I-Invest/StockInfo/CmmApiIinvest_StocksFeedMobile/1,15263,_74_65,00.xml",
            "<suggestions><item><sug>Searched Ltd</sug><paper_id>$SEARCHED_ID</paper_id><linkto>x</linkto></item></suggestions>")
        // The favourites list with the searched id in front, matching the list requested after a
        // search result is added first.
        writeShortList(listOf(SEARCHED_ID) + FAVOURITES)
        // Ten-day graphs only for the two securities whose graphs the tests open.
        listOf(FAVOURITES[0], EUROPE[1]).forEach {
            write("Ext/Comp/I-Invest/CdaIphoneGraph/0,,${it}_1_200,00.xml", "<graph_data>" + graphPoints(TEN_DAYS) + "</graph_data>")
        }
    }

    /**
     * For TEL_AVIV this gives "…/0,,1-300-198_199_403_1335,00.xml".
     */
    fun shortListFile(ids: List<String>) =
        File(dataDir, "Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,1-300-${ids.joinToString("_")},00.xml")

    fun writeShortList(ids: List<String>) {
        // Only the first row falls (-1.25) and the rest rise (0.50), which the tests see as
        // "-1.25" and "+0.50".
        val items = ids.mapIndexed { i, id ->
            "<Item><PaperId>$id</PaperId><Name>Sec $id</Name><Rate>1,000.00</Rate>" +
                    "<DayChange>${if (i == 0) "-1.25" else "0.50"}</DayChange><IsForex>0</IsForex><IsHul>0</IsHul>" +
                    "<IsDailyGraph>1</IsDailyGraph><IsHistoryGraph>1</IsHistoryGraph></Item>"
        }.joinToString("")
        // Parent directories are created because the data directory starts empty.
        shortListFile(ids).apply { parentFile.mkdirs() }.writeText("<Content><Items>$items</Items></Content>")
    }

    /**
     * Each full item carries yields, a one-day graph and one news article titled with the id.
     */
    private fun writeFullItem(id: String) = write(
        "Ext/Comp/I-Invest/CdaIinvestIphoneXML2/0,,2-300-$id,00.xml",
        "<Content><Items><Item><PaperId>$id</PaperId><Name>Full $id</Name><Rate>1,000.00</Rate>" +
                "<DayChange>-1.25</DayChange><Close>990.00</Close><Open>995.00</Open><WeekYield>1.10</WeekYield>" +
                "<Yield12>7.70</Yield12><IsForex>0</IsForex><IsHul>0</IsHul>" +
                "<graph_data>" + graphPoints(ONE_DAY) + "</graph_data>" +
                "<News><Article><Id>3912345</Id><LaunchDate>01/05/24 10:00</LaunchDate>" +
                "<Link>https://www.example.com/articles/0,7340,L-3912345,00.html</Link><Title>News of $id</Title></Article></News>" +
                "</Item></Items></Content>"
    )

    /**
     * Point i gets a timestamp whose day is the single digit i + 1, so lists of up to nine values
     * give well-formed stamps.
     */
    private fun graphPoints(values: List<String>) = values.mapIndexed { i, value -> value to "2024-04-0${i + 1} 10:00" }
        .joinToString("") { "<data><value>${it.first}</value><timestamp>${it.second}</timestamp></data>" }

    private fun write(path: String, text: String) = StandIn.write(dataDir, path, text)

    /**
     * The server stops before its directory is deleted.
     */
    fun stop() {
        StandIn.stop(server)
        dataDir.deleteRecursively()
    }

    companion object {
        val FAVOURITES = listOf("629014", "230011", "281014", "662577", "604611")
        val TEL_AVIV = listOf("198", "199", "403", "1335")
        val EUROPE = listOf("11111031", "11111030", "11111036", "11111671")
        val NEW_YORK = listOf("11111024", "11111028", "11111026")
        /**
         * Every id list that is written as a short list at construction.
         */
        val LISTS = listOf(
            FAVOURITES, TEL_AVIV, listOf("1346", "1348", "1349", "520"), NEW_YORK, EUROPE,
            listOf("11111032", "11111033", "11111200", "11111463"), listOf("22212222", "22242222", "11111000")
        )
        const val SEARCHED_ID = "1100"
        /**
         * Highest value 3450.50, shown as "3,450.50" for a day graph.
         */
        val ONE_DAY = listOf("3400.10", "3450.50", "3420.00")
        /**
         * Highest value 3600.25; with the 0.0 point left out, the lowest is 3300.00.
         */
        val TEN_DAYS = listOf("3300.00", "3600.25", "0.0", "3500.00")

        /** Runs the main looper while the app's requests are answered, until the condition holds. */
        fun waitUntil(condition: () -> Boolean) {
            // Gives up after ten seconds; the final assert then fails the test instead of letting
            // it hang.
            val end = System.currentTimeMillis() + 10000
            while (!condition() && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                // Sleeping lets network threads deliver replies, and idling runs the callbacks
                // they posted to the main thread.
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(condition())
        }
    }
}
