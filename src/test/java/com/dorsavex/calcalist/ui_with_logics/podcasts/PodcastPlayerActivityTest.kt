/*
 * Starts PodcastPlayerActivity with three episodes and the guid of the middle one, then checks the
 * page it opens on and the right arrow's paging. The intent comes from
 * PodcastPlayerActivity.newIntent, so the test also covers passing ListItemArticle objects through
 * an Intent.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PodcastPlayerActivityTest {

    /**
     * Every episode is the same apart from its guid and title, so the guid alone decides the
     * starting page.
     */
    private fun episode(guid: String) = ListItemArticle(38, "Episode $guid", null, null, null, null, null, null,
            guid, null, null, null, null, "5357", "5357", ChannelItem.SubPageType.None, "5357",
            false, false, false, false, null, false)

    @Test
    fun opensOnTheChosenEpisodeAndArrowsPage() {
        val episodes = arrayListOf(episode("1"), episode("2"), episode("3"))
        val intent = PodcastPlayerActivity.newIntent(RuntimeEnvironment.getApplication(), "2", episodes)
        val activity = Robolectric.buildActivity(PodcastPlayerActivity::class.java, intent).setup().get()
        // Runs tasks the activity posted while it was set up.
        shadowOf(Looper.getMainLooper()).idle()

        val pager = activity.findViewById<CalcalistViewPager>(R.id.pager)
        // Pages run in reverse list order: episode "2" (index 1 of 3) is page 1.
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rightArrow).visibility)

        // The right arrow moves to page 2, the last of three, where it is hidden.
        activity.findViewById<View>(R.id.rightArrow).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rightArrow).visibility)
    }
}
