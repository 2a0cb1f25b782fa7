/*
 * Drives FinancePortalActivity under Robolectric against the feeds that FinancePortalFixture
 * writes and serves over HTTP. Setup opens the portal and waits until the first favourites list,
 * the first full security and every running request have finished. The helpers reach the upper
 * securities pager, the lower graph pager, one page's fragment and that page's laid-out rows. Each
 * test switches pages, taps rows, edits favourites or searches, then checks the rows,
 * activity.fullSecurity and the favourites string in SharedPrefsUtil. Every check that depends on
 * a network reply goes through waitUntil, which runs the main looper while replies arrive.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.NetworkManager
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.FAVOURITES
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.SEARCHED_ID
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.TEL_AVIV
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.waitUntil
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.FavouritesSecuritiesFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecurityPickerFragment
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FinancePortalActivityTest {
    /**
     * Rebuilt before each test, so every test gets a fresh server and data directory.
     */
    private lateinit var fixture: FinancePortalFixture
    private lateinit var activity: FinancePortalActivity

    @Before
    fun openPortal() {
        fixture = FinancePortalFixture()
        val intent = Intent().putExtra("EXTRA_TITLE", "Markets")
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when the wait below begins.
        activity = Robolectric.buildActivity(FinancePortalActivity::class.java, intent).setup().get()
        // Every first request answered, so no late reply overwrites a later selection.
        waitUntil { rows(page(6)).size == FAVOURITES.size && activity.fullSecurity != null &&
                NetworkManager.client.dispatcher().runningCallsCount() == 0 }
        // Runs the main-thread tasks posted by the last reply, so views match the loaded data
        // before a test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Shuts the server and deletes the temporary directory the fixture wrote.
     */
    @After
    fun stopServer() = fixture.stop()

    private fun pager() = activity.findViewById<CalcalistViewPager>(R.id.securitiesFragPager)
    private fun graphPager() = activity.findViewById<CalcalistViewPager>(R.id.graphFragPager)
    /**
     * The page fragment comes from the adapter by position; the cast fails if the pager ever holds
     * another adapter type.
     */
    private fun page(position: Int) = (pager().adapter as SecuritiesPagerAdapter).getItem(position)
    /**
     * Returns an empty list while the page has no view yet, so size checks inside waitUntil stay
     * false instead of throwing.
     */
    private fun rows(page: SecurityPickerFragment): List<View> {
        val recycler = page.view?.findViewById<RecyclerView>(R.id.securitiesRecycler) ?: return emptyList()
        // Robolectric does no layout pass by itself, so the recycler is measured with zero
        // (unspecified) specs and laid out in a 1000×2000 box to create and bind its children;
        // only rows that fit in that box are returned.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun opensOnMyStocksAndGraphAndBackReturns2607() {
        // Seven pages open on the last one, index 6, which is the favourites list, while the graph
        // pager starts on index 3.
        assertEquals(7, pager().adapter!!.count)
        assertEquals(6, pager().currentItem)
        assertEquals(3, graphPager().currentItem)
        val favourites = rows(page(6))
        // Names come from the fixture's short list as "Sec " plus the paper id, and the first
        // favourite starts selected.
        assertEquals("Sec 629014", text(favourites[0], R.id.securityName))
        assertTrue(favourites[0].findViewById<View>(R.id.securityItemContainer).isActivated)
        // A falling security shows its own minus once; a rising one gets a plus.
        assertEquals("-1.25", text(favourites[0], R.id.delta))
        assertEquals("+0.50", text(favourites[1], R.id.delta))
        // The full item is fetched for the selected security; the fixture names it "Full " plus
        // the id.
        assertEquals("Full 629014", activity.fullSecurity!!.items!![0].name)

        // Leaving the portal sets result code 2607, which the test checks as it stands.
        activity.onBackPressed()
        assertEquals(2607, shadowOf(activity).resultCode)
    }

    @Test
    fun tappingATableRowSelectsItAndReloadsTheBottomPages() {
        // Page 5 loads the TEL_AVIV list when shown.
        pager().currentItem = 5
        // Showing a table selects its first security.
        waitUntil { rows(page(5)).size == TEL_AVIV.size && activity.fullSecurity?.items?.get(0)?.paperId == TEL_AVIV[0] }
        val telAviv = rows(page(5))
        assertEquals("-1.25", text(telAviv[0], R.id.delta))

        // Tapping the second row requests its full item; the wait holds until that reply replaces
        // fullSecurity.
        telAviv[1].performClick()
        waitUntil { activity.fullSecurity?.items?.get(0)?.paperId == TEL_AVIV[1] }
        // Only the tapped row is marked activated; the previously selected first row loses the
        // mark.
        assertTrue(rows(page(5))[1].findViewById<View>(R.id.securityItemContainer).isActivated)
        assertFalse(rows(page(5))[0].findViewById<View>(R.id.securityItemContainer).isActivated)
        // The bottom page's name label updates from the new full item, e.g. "Full 199".
        waitUntil { activity.findViewById<TextView>(R.id.security_name_textview)?.text.toString() == "Full ${TEL_AVIV[1]}" }
    }

    @Test
    fun aTableThatFailsToLoadOffersARetry() {
        // Removing the Europe list file before page 0 asks for it makes its load fail, which opens
        // the error dialog tagged "dialog".
        fixture.shortListFile(FinancePortalFixture.EUROPE).delete()
        pager().currentItem = 0
        waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as CalcalistDialogFragment

        // The file is written back before retry, so the repeated request succeeds and the page
        // fills with the four Europe rows.
        fixture.writeShortList(FinancePortalFixture.EUROPE)
        // android.R.id.button1 is the positive button of a framework dialog, here the retry
        // action.
        dialog.dialog!!.findViewById<View>(android.R.id.button1).performClick()
        waitUntil { rows(page(0)).size == FinancePortalFixture.EUROPE.size }
    }

    @Test
    fun editedFavouritesAreSavedAndBackWhileEditingDiscards() {
        // Page 6 is the favourites fragment with the edit button.
        val favourites = page(6) as FavouritesSecuritiesFragment
        val editButton = favourites.requireView().findViewById<TextView>(R.id.editFavouritesBtn)

        // Entering edit mode hides the graph pager, leaving its space in the layout.
        editButton.performClick()
        assertEquals(View.INVISIBLE, graphPager().visibility)
        rows(favourites)[0].findViewById<View>(R.id.trashIcon).performClick()
        // The second click leaves edit mode and stores the remaining ids joined by "_", e.g.
        // "230011_281014_662577_604611".
        editButton.performClick()
        assertEquals(FAVOURITES.drop(1).joinToString("_"), SharedPrefsUtil.getValue("USER_FAVOURITES_SECURITIES_KEY", ""))
        assertEquals(View.VISIBLE, graphPager().visibility)

        // A second edit session removes another row, but leaving through back discards it: the
        // stored string keeps four ids, FAVOURITES[1] is the first row again and the activity
        // stays open.
        editButton.performClick()
        rows(favourites)[0].findViewById<View>(R.id.trashIcon).performClick()
        activity.onBackPressed()
        assertEquals(FAVOURITES.drop(1).joinToString("_"), SharedPrefsUtil.getValue("USER_FAVOURITES_SECURITIES_KEY", ""))
        assertEquals("Sec ${FAVOURITES[1]}", text(rows(favourites)[0], R.id.securityName))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSearchResultJoinsMyStocksAndIsSelected() {
        // Page 2 holds the search view.
        pager().currentItem = 2
        val search = activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView)
        // The query is set without submitting; the fixture answers it with a single suggestion.
        search.setQuery("te", false)
        val results = activity.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { results.visibility == View.VISIBLE && (results.adapter?.itemCount ?: 0) == 1 }
        // The results list is laid out by hand so its child exists to read and tap.
        results.measure(0, 0); results.layout(0, 0, 1000, 1000)
        assertEquals("Searched Ltd", (results.getChildAt(0) as TextView).text.toString())

        // Picking a result jumps to favourites and puts the id first in the stored string, e.g.
        // "1100_629014_…".
        results.getChildAt(0).performClick()
        assertEquals(6, pager().currentItem)
        assertTrue(SharedPrefsUtil.getValue("USER_FAVOURITES_SECURITIES_KEY", "").startsWith("${SEARCHED_ID}_"))
        // The favourites list is reloaded with one more row, and the new security becomes the
        // selected one.
        waitUntil { rows(page(6)).size == FAVOURITES.size + 1 && activity.fullSecurity?.items?.get(0)?.paperId == SEARCHED_ID }
        assertTrue(rows(page(6))[0].findViewById<View>(R.id.securityItemContainer).isActivated)
    }

    @Test
    fun aStockAddedToEmptiedMyStocksIsStoredAlone() {
        val favourites = page(6) as FavouritesSecuritiesFragment
        val editButton = favourites.requireView().findViewById<TextView>(R.id.editFavouritesBtn)
        editButton.performClick()
        // Each removal shifts the next row up, so trashing row 0 five times empties the list.
        repeat(FAVOURITES.size) { rows(favourites)[0].findViewById<View>(R.id.trashIcon).performClick() }
        editButton.performClick()
        // A default of "none" shows the key was written as an empty string rather than left unset.
        assertEquals("", SharedPrefsUtil.getValue("USER_FAVOURITES_SECURITIES_KEY", "none"))

        // Added to an empty list, the id is stored alone, with no "_" before or after it.
        SecuritiesManager.addSecurityToFavourites(SEARCHED_ID)
        assertEquals(SEARCHED_ID, SharedPrefsUtil.getValue("USER_FAVOURITES_SECURITIES_KEY", ""))
    }

    @Test
    fun bottomPagesShowTheSecurityAndItsNewsAndGraphPeriods() {
        // Graph page 1 shows the yield rows of the selected security's full item, 1.10 and 7.70
        // from the fixture.
        graphPager().currentItem = 1
        waitUntil { activity.findViewById<View>(R.id.WeekYield) != null }
        val weekRow = activity.findViewById<View>(R.id.WeekYield)
        assertEquals("1.10", text(weekRow, R.id.value_textview))
        assertEquals("7.70", text(activity.findViewById(R.id.Yield12), R.id.value_textview))

        // Graph page 0 lists the full item's news; tapping the article starts another activity.
        graphPager().currentItem = 0
        val news = activity.findViewById<RecyclerView>(R.id.recycler_view)
        news.measure(0, 0); news.layout(0, 0, 1000, 1000)
        assertEquals("News of 629014", text(news.getChildAt(0), R.id.title_textview))
        news.getChildAt(0).performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)

        // On graph page 3 the ten-day button loads the ten-day graph of the first favourite, whose
        // highest point is 3600.25, shown with a grouping comma.
        graphPager().currentItem = 3
        activity.findViewById<View>(R.id.tenDays).performClick()
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        waitUntil { chart.visibility == View.VISIBLE && activity.findViewById<TextView>(R.id.max_textview).text.toString() == "3,600.25" }
        // The 0.0 point is left out of the graph.
        assertEquals("3,300.00", activity.findViewById<TextView>(R.id.min_textview).text.toString())
    }
}
