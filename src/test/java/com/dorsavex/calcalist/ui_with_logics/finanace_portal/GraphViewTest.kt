/*
 * Puts a GraphView alone inside a plain AppCompatActivity and checks that its market buttons swap
 * the securities list and that a picked row and a period button redraw the graph. The fixture
 * serves the feeds and is stopped in finally, so the server and its directory are released even
 * when an assertion fails.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.EUROPE
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.NEW_YORK
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalFixture.Companion.waitUntil
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views.GraphView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphViewTest {

    @Test
    fun marketButtonsSwitchTheListAndAPickedRowDrivesTheGraph() {
        // Created first so the server is ready when the view sends its opening requests.
        val fixture = FinancePortalFixture()
        try {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            // The view builds its own layout, so the list and labels can be looked up on it
            // directly.
            val cell = GraphView(activity)
            activity.setContentView(cell)
            val list = cell.findViewById<RecyclerView>(R.id.recycler_view)
            val maxLabel = cell.findViewById<TextView>(R.id.max_textview)
            // New York is picked when the cell opens, and its first security's day graph is drawn.
            waitUntil { list.adapter?.itemCount == NEW_YORK.size && maxLabel.text.toString() == "3,450.50" }

            // Switching to Europe sends a new list request; the adapter count changes when it is
            // answered.
            cell.findViewById<View>(R.id.europe_button).performClick()
            waitUntil { list.adapter?.itemCount == EUROPE.size }
            // Rows exist only after a layout pass, so the list is laid out before a child is
            // tapped.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // The second Europe row is one of the two securities the fixture serves a ten-day
            // graph for.
            list.getChildAt(1).performClick()
            // Laid out again so the rebound rows show the new activated state.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            assertTrue(list.getChildAt(1).findViewById<View>(R.id.securityItemContainer).isActivated)

            cell.findViewById<View>(R.id.tenDays).performClick()
            // The ten-day graph's highest point, 3600.25, replaces the day graph's 3,450.50.
            waitUntil { maxLabel.text.toString() == "3,600.25" }
            assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.graph_layout).visibility)
        } finally {
            fixture.stop()
        }
    }
}
