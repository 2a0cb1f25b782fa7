/*
 * Exercises VideoSliderAdapter on a real RecyclerView under Robolectric. The slider helper builds
 * an activity, gives the list a SliderLayoutManager and the adapter, then measures and lays it out
 * at a fixed size so view holders are created and bound before any assertion. One test checks
 * which item starts selected and how its view looks. The other rebinds a playing holder and checks
 * that its former player was replaced and left idle.
 */
package com.dorsavex.calcalist.video

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.SliderLayoutManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoViewHolder
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoSliderAdapterTest {

    private fun video(guid: String) = ListItemArticle(21, "Video $guid", null, null, null, null, null, null,
            guid, null, null, "http://127.0.0.1:9/$guid.mp4", null, null, "3", ChannelItem.SubPageType.None, "3",
            true, true, true, false, null, false)

    /**
     * Every callback is empty because neither test touches the share layout.
     */
    private val shareListener = object : ShareLayoutListener {
        override fun onToggleShareLayoutVisibility(position: Int) {}
        override fun onShareMail(position: Int) {}
        override fun onShareFacebook(position: Int) {}
        override fun onShareWhatsapp(position: Int) {}
        override fun onShareTwitter(position: Int) {}
    }

    /** Lays out a slider of the given videos, opened on the second. */
    private fun slider(items: ArrayList<ListItem>): Pair<RecyclerView, VideoSliderAdapter> {
        // A plain Activity is enough here, because the list is built in code and set as its
        // content view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = SliderLayoutManager(activity)
        activity.setContentView(list)
        val adapter = VideoSliderAdapter(items, activity, shareListener,
                object : VideoSliderAdapter.OnScreenModeChangedListener {
                    override fun onScreenModeChanged(position: Int, isFullScreen: Boolean) {}
                }, "2", false, null)
        list.adapter = adapter
        // A RecyclerView with no size lays out no children, so an exact 1080 by 1920 measure and
        // layout is what makes findViewHolderForAdapterPosition return holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Runs any work posted to the main looper during layout, so the selection and alpha the
        // adapter sets are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return list to adapter
    }

    @Test
    fun opensOnTheChosenVideoSelectedAndOpaque() {
        val items = arrayListOf<ListItem>(video("1"), video("2"), video("3"))
        val (list, adapter) = slider(items)

        // currentSelected is an index from zero: 1 is the second of the three items.
        assertEquals(1, adapter.currentSelected)
        assertTrue((items[1] as ListItemArticle).isSelectedItem)
        assertFalse((items[0] as ListItemArticle).isSelectedItem)
        assertEquals(1f, list.findViewHolderForAdapterPosition(1)!!.itemView.alpha)
    }

    @Test
    fun aVideoBoundAgainReleasesItsFormerPlayer() {
        val (list, adapter) = slider(arrayListOf(video("1"), video("2"), video("3")))
        // The cast fails the test if the adapter makes a different holder type for a video item.
        val holder = list.findViewHolderForAdapterPosition(1) as VideoViewHolder
        holder.prepareAndPlay()
        val former = holder.playerView.player!!

        // Binds the same holder again at the same position, as RecyclerView does when an item is
        // refreshed.
        adapter.onBindViewHolder(holder, 1)
        // assertNotSame compares object identity, so the test fails if the adapter reuses the same
        // player object, even after resetting it.
        assertNotSame(former, holder.playerView.player)
        // STATE_IDLE is how the test tells that the old player was stopped rather than left
        // playing.
        assertEquals(Player.STATE_IDLE, former.playbackState)
    }
}
