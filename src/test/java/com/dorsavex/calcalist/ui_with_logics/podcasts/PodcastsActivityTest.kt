/*
 * Opens PodcastsActivity with no network setup and checks that the category grid fills from the
 * bundled list, the progress bar is gone and back sets result code 2607.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastsActivityTest {

    @Test
    fun gridShowsTheCategoriesAndBackReturns2607() {
        val activity = Robolectric.buildActivity(PodcastsActivity::class.java).setup().get()
        // Runs the tasks posted while the activity was set up, so the grid is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val grid = activity.findViewById<RecyclerView>(R.id.podcasts_category_grid)
        // The bundled categories (remote config is not reachable in tests)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.podcasts_progress_bar).visibility)

        // The same result code as the finance portal's back.
        activity.onBackPressed()
        assertEquals(2607, shadowOf(activity).resultCode)
    }
}
