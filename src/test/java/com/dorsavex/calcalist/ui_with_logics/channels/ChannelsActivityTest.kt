/*
 * Tests ChannelsActivity as a whole screen under Robolectric. Before each test a StandIn server is
 * started with no data folder, the bundled channel and menu lists are loaded as the splash would,
 * and the stock ticker is switched off. open() builds and sets up the activity and keeps its
 * controller, so that stopServer can take it down through pause, stop and destroy before stopping
 * the server. The tests drive the pager, the drawer, the toolbar, the bottom bar, incoming intents
 * and the connection-error dialog. They run the main looper with idle, with idleFor for timed
 * behaviour, and with DrawerLayout.settle for drawer animation.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.StandIn.waitUntil
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.dorsavex.calcalist.ui_with_logics.shared.views.StockQuoteView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChannelsActivityTest {

    private lateinit var server: HttpServer
    /**
     * Nullable, so teardown simply skips it when a test never built an activity.
     */
    private var controller: ActivityController<ChannelsActivity>? = null

    @Before
    fun startServer() {
        server = StandIn.start()
        // What the splash leaves behind when remote config can't be had: the bundled lists.
        RemoteConfigListRepositoryFactory.channelsRepository?.loadListFromBackupFile()
        RemoteConfigListRepositoryFactory.menuOptionsRepository?.loadListFromBackupFile()
        // The ticker scrolls without end; it is switched off (the Settings switch) except where tested.
        SharedPrefsUtil.saveValue("stock exchange bar" to false, true)
    }

    @After
    fun stopServer() {
        // Takes the activity through its end-of-life callbacks before the server stops.
        controller?.pause()?.stop()?.destroy()
        StandIn.stop(server)
    }

    /**
     * setClass keeps the passed intent's action, data and extras but always targets
     * ChannelsActivity. setup() runs create, start, postCreate, resume and visible.
     */
    private fun open(intent: Intent = Intent()) = Robolectric.buildActivity(ChannelsActivity::class.java,
            intent.setClass(RuntimeEnvironment.getApplication(), ChannelsActivity::class.java)).also { controller = it }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the drawer's slide to its end, frame by frame, as drawing the screen would. */
    private fun DrawerLayout.settle() = repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        computeScroll()
    }

    private fun ChannelsActivity.pager() = findViewById<CalcalistViewPager>(R.id.pager)
    /**
     * Compares only this view's own visibility, not that of its parents.
     */
    private fun ChannelsActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Taps a row of the menu drawer list, as laid out from the bundled channels list. */
    private fun ChannelsActivity.tapMenuRow(position: Int) {
        // Measured exactly at 600 by 4000 so the drawer's list binds its rows even while the
        // drawer is closed.
        val list = findViewById<RecyclerView>(R.id.channel_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling lets the work a row's click posts (pager moves, fragment transactions) take
        // effect before the caller checks.
        idle()
    }

    @Test
    fun theFirstChannelOpensFirstAndSwipingChangesTitleAndNewspaperButton() {
        val activity = open()
        // Swipe list: 8, 24/7, ad page, 4, buzz; the pager runs right to left.
        assertEquals(4, activity.pager().currentItem)
        // Channel 8 shows the toolbar image and the newspaper button; the 24/7 page shows a text
        // title and no newspaper button.
        assertTrue(activity.visible(R.id.toolbar_image))
        assertTrue(activity.visible(R.id.newspaper_layout))

        activity.pager().currentItem = 3
        idle()
        assertTrue(activity.visible(R.id.toolbar_text))
        assertEquals(activity.getString(R.string.channel_title_24_7), activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
        assertFalse(activity.visible(R.id.newspaper_layout))
    }

    @Test
    fun aChannelListedWithoutItsTypesOpensAsAPlainChannel() {
        // The remote list may leave out fields; this channel gives neither pageType nor subPageType.
        RemoteConfigListRepositoryFactory.channelsRepository = null
        SharedPrefsUtil.saveValue("Channels" to """{"Array":[{"title":"Markets","channelId":"4","inSwipe":true}]}""")
        val activity = open()
        assertEquals("Markets", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
    }

    @Test
    fun anAdPageThatGetsNoAdIsRemovedAfterTenSeconds() {
        val activity = open()
        // Swiping one page at a time, as a user does: the ad page is built before it is shown.
        activity.pager().currentItem = 3
        idle()
        activity.pager().currentItem = 2
        assertEquals(activity.getString(R.string.ad_page_title), activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
        // The banner container is hidden while the ad page is shown.
        assertFalse(activity.visible(R.id.banner_ad_container))

        // No ad fills here; the page goes and the pager moves on to the next channel (4).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(4, activity.pager().adapter!!.count)
        assertEquals("טכנולוגיה", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
    }

    @Test
    fun aMenuRowOfASwipeChannelMovesThePagerAndClosesTheDrawer() {
        val activity = open()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(Gravity.RIGHT, false)

        // Rows: search, divider, then the channels in list order (8, 24/7, 4, buzz, ...).
        activity.tapMenuRow(5)
        // Closing is animated, so it is run to its end before the drawer's state is read.
        drawer.settle()
        assertEquals(0, activity.pager().currentItem)
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT))
    }

    @Test
    fun aChannelOutsideTheSwipeOpensOverThePagerAndBackReturnsToThePager() {
        val activity = open()
        // Position 6 is the first channel after buzz, which is not in the swipe. It is pushed as a
        // ChannelFragment onto fragment_container with one back-stack entry.
        activity.tapMenuRow(6)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is ChannelFragment)
        assertTrue(activity.visible(R.id.toolbar_text))

        // Back pops that entry instead of finishing, and the toolbar image of channel 8 shows
        // again.
        activity.onBackPressed()
        idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.visible(R.id.toolbar_image))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backClosesTheDrawerBeforeLeavingTheScreen() {
        val activity = open()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(Gravity.RIGHT, false)

        // The first back only closes the drawer; the second finishes the screen.
        activity.onBackPressed()
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT))
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theToolbar247ButtonOpensThe247Channel() {
        val activity = open()
        activity.findViewById<View>(R.id.toolbar_24_7_button).performClick()
        idle()
        // The 24/7 button selects pager index 3.
        assertEquals(3, activity.pager().currentItem)
    }

    @Test
    fun theBottomBarFinanceItemOpensTheFinancePortalAndIsMarkedSelected() {
        val activity = open()
        val bottomBar = activity.findViewById<BottomBarView>(R.id.bottom_bar)
        // The first bottom-bar item is expected to start FinancePortalActivity for a result with
        // code 2606, marking itself at alpha 1 and dimming the last item to 0.6.
        bottomBar.items.first().performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FinancePortalActivity::class.java.name, started.intent.component?.className)
        assertEquals(2606, started.requestCode)
        assertEquals(1f, bottomBar.items.first().alpha)
        assertEquals(0.6f, bottomBar.items.last().alpha)
    }

    @Test
    fun aChannelChosenInThePodcastsScreenOpensWhenItComesBack() {
        val activity = open()
        val bottomBar = activity.findViewById<BottomBarView>(R.id.bottom_bar)
        // The second item starts the podcasts screen for a result with code 2607.
        bottomBar.items[1].performClick()
        val podcasts = shadowOf(activity).nextStartedActivityForResult
        assertEquals(2607, podcasts.requestCode)

        // The returned intent says channel 3673 is in the swipe, and the pager is then expected at
        // index 0.
        shadowOf(activity).receiveResult(podcasts.intent, 2606, Intent()
                .putExtra(ChannelsActivity.EXTRA_IS_IN_SWIPE, true).putExtra(ChannelsActivity.EXTRA_CHANNEL_ID, "3673"))
        idle()
        assertEquals(0, activity.pager().currentItem)
    }

    @Test
    fun theStocksMarqueeShowsTheServedQuotes() {
        // Turns the ticker back on, before the activity reads the setting.
        SharedPrefsUtil.saveValue("stock exchange bar" to true, true)
        val activity = open()
        val marquee = activity.findViewById<StockQuoteView>(R.id.stocks_marquee)
        // Polled until the adapter holds at least one quote from the server.
        waitUntil { (marquee.adapter?.itemCount ?: 0) > 0 }
        assertTrue(activity.visible(R.id.stocks_marquee))
    }

    @Test
    fun breakingNewsFromANotificationShowsItsTextForTwentySeconds() {
        // Checked as soon as the screen is resumed: the banner's timer runs on the looper clock.
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity::class.java).putExtra("EXTRA_IS_BREAKING_NEWS", true).putExtra("text", "Rates cut"))
                .also { controller = it }.create().start().resume().get()
        assertTrue(activity.visible(R.id.breaking_news_container))
        assertEquals("Rates cut", activity.findViewById<TextView>(R.id.breaking_news_text).text.toString())

        // 21 seconds of looper time is past the twenty-second display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertFalse(activity.visible(R.id.breaking_news_container))
    }

    @Test
    fun aNotificationWithAnArticleIdOpensTheArticle() {
        // An extradata extra carrying an article id is expected to start ArticlesActivity with
        // that id.
        val activity = open(Intent().putExtra("extradata", "3801234"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, started.component?.className)
        assertEquals("3801234", started.getStringExtra(ArticlesActivity.GUID_KEY))
    }

    @Test
    fun anArticleDeepLinkOpensTheArticle() {
        // The id asserted is the number after L- in the link's path.
        val activity = open(Intent(Intent.ACTION_VIEW, Uri.parse("https://news-site.example/articles/0,7340,L-3801234,00.html")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, started.component?.className)
        assertEquals("3801234", started.getStringExtra(ArticlesActivity.GUID_KEY))
    }

    @Test
    fun aLinkThatIsNoArticleOpensNoArticle() {
        // A link with no article id starts no activity, so the queue is empty.
        val activity = open(Intent(Intent.ACTION_VIEW, Uri.parse("https://news-site.example/about")))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun retryingAfterAConnectionErrorClearsTheErrorState() {
        val activity = open()
        // The flag is set by hand, as though an error had already been reported. The dialog is
        // then found under the tag "dialog", and its positive button is expected to clear the
        // flag.
        activity.isErrorMessageDisplayed = true
        ConnectionErrorManager.showMessage(activity.supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL)
        idle()

        val dialog = (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(activity.isErrorMessageDisplayed)
    }
}
