/*
 * Opens CaricatureGalleryActivity with three caricature list items and a start index. It then
 * moves through the pager with the arrow buttons and opens the share panel. page() looks up the
 * single visible GalleryItemFragment each time it is called, so after each idle it reflects the
 * pager's current page.
 */
package com.dorsavex.calcalist.ui_with_logics.caricatures

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaricatureGalleryActivityTest {

    /**
     * Each item gets a title and an image address built from its guid. Most other fields are null.
     */
    private fun caricature(guid: String, title: String) = ListItemArticle(1, title, "http://127.0.0.1/$guid.jpg", null, null,
            null, null, null, guid, null, null, null, null, null, null, ChannelItem.SubPageType.None, null,
            true, true, true, true, null, false)

    @Test
    fun browsesTheCaricaturesWithNumberedPagesAndArrows() {
        val items = arrayListOf(caricature("1", "Monday"), caricature("2", "Tuesday"), caricature("3", "Wednesday"))
        // Index 1 selects the second list item. The last argument is passed on as given.
        val intent = CaricatureGalleryActivity.newIntent(RuntimeEnvironment.getApplication(), items, 1, "2")
        val activity = Robolectric.buildActivity(CaricatureGalleryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.caricature_gallery_pager)

        fun page() = activity.supportFragmentManager.fragments.filterIsInstance<GalleryItemFragment>().single { it.userVisibleHint }.requireView()

        // Pages run in reverse list order: item 2 of 3 is pager page 1.
        assertEquals(1, pager.currentItem)
        assertEquals("2 / 3", page().findViewById<TextView>(R.id.gallery_item_page_number).text.toString())
        assertEquals("Tuesday", page().findViewById<TextView>(R.id.gallery_item_title).text.toString())
        // These items give no credit, so the credit view is hidden.
        assertEquals(View.GONE, page().findViewById<View>(R.id.gallery_item_credit).visibility)

        // Pages are reversed, so the right arrow moves toward list item 1, which is the last page.
        // There the right arrow hides and the left one shows.
        activity.findViewById<View>(R.id.caricature_gallery_right_button).performClick()
        // Lets the page change and the arrow visibility settle on the main looper before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1 / 3", page().findViewById<TextView>(R.id.gallery_item_page_number).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.caricature_gallery_right_button).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.caricature_gallery_left_button).visibility)

        // isShown is true only if the view and all of its parents are visible, so this proves the
        // share panel opened.
        activity.findViewById<View>(R.id.caricature_gallery_share_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<View>(R.id.share_whatsapp).isShown)
    }
}
