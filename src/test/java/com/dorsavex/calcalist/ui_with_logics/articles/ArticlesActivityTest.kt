/*
 * Drives ArticlesActivity against a local HTTP server that serves XML files from a temporary
 * folder. Files are written before the activity opens, and rewritten when a test needs changed or
 * restored content. Because loading finishes later, each test polls with StandIn.waitUntil before
 * it asserts: for the progress bar to hide, a dialog to appear or the pager to get an adapter. The
 * tests cover pull to refresh, leaving video full screen from both normal and minimized size, the
 * retry on the connection dialog, and paging through a channel's articles.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArticlesActivityTest {

    @get:Rule
    val data = TemporaryFolder()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = StandIn.start(data.root)
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    /**
     * The channelId argument names the channel whose list is used for paging. The tests pass the
     * string "null" whenever they write no list file.
     */
    private fun open(guid: String, channelId: String) = Robolectric.buildActivity(ArticlesActivity::class.java,
            ArticlesActivity.newIntent(RuntimeEnvironment.getApplication(), guid, null, null, channelId, null,
                    false, false, false, false, null)).setup().get()

    /**
     * single() requires exactly one ArticleFragment whose userVisibleHint is true, which is the
     * page the pager shows.
     */
    private fun visibleArticle(activity: ArticlesActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().single { it.userVisibleHint }

    @Test
    fun showsTheArticleAndReloadsOnPullToRefresh() {
        StandIn.write(data.root, ArticlesStandIn.articlePath("3900001"),
                ArticlesStandIn.articleXml("3900001", "Rates rise", "Markets", "<p>First body</p><div>taboola-publisher-id</div>"))

        val activity = open("3900001", "null")
        StandIn.waitUntil { activity.findViewById<View>(R.id.article_progress_bar)?.visibility == View.GONE }

        assertEquals("Markets", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
        // The article html is loaded as data with a base URL rather than fetched by address, so
        // relative links in it resolve against the news site.
        val loaded = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL
        assertEquals("https://news.example", loaded.baseUrl)
        assertTrue(loaded.data.contains("First body"))
        // Besides the article body, the loaded html must contain the publisher id placeholder
        // token.
        assertTrue(loaded.data.contains("YOUR_TABOOLA_PUBLISHER_ID"))

        // Pull to refresh fetches the article again.
        StandIn.write(data.root, ArticlesStandIn.articlePath("3900001"),
                ArticlesStandIn.articleXml("3900001", "Rates rise", "Markets", "<p>Updated body</p>"))
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The refresh listener is held in the private mListener field. Reading it by reflection
        // lets the test call onRefresh the way a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The progress bar shows as soon as the refresh starts, then hides once the rewritten XML
        // has been loaded.
        assertEquals(View.VISIBLE, activity.findViewById<ProgressBar>(R.id.article_progress_bar).visibility)
        StandIn.waitUntil { activity.findViewById<View>(R.id.article_progress_bar).visibility == View.GONE }
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data.contains("Updated body"))
    }

    @Test
    fun leavingVideoFullScreenRestoresTheToolbarBannerAndVideoSize() {
        StandIn.write(data.root, ArticlesStandIn.articlePath("3900021"),
                ArticlesStandIn.articleXml("3900021", "On air", "Media", "<p>Clip</p>"))
        val activity = open("3900021", "null")
        StandIn.waitUntil { activity.findViewById<View>(R.id.article_progress_bar)?.visibility == View.GONE }
        val fragment = visibleArticle(activity)
        // The page reports its video; then the player's full screen button is tapped.
        fragment.JavaScriptInterface().apply {
            setVideoImageUrl("http://127.0.0.1:9/v.jpg")
            setVideoUrl("http://127.0.0.1:9/v.mp4")
        }
        // The image url and then the video url are handed to the bridge. Idling runs what those
        // calls queued on the main looper, before the full screen tap.
        shadowOf(Looper.getMainLooper()).idle()
        // Entering full screen hides the toolbar.
        fragment.onFullScreenButtonTap(0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar).visibility)

        // Leaving full screen must bring back the toolbar and the banner, and set the close
        // button's left margin and left padding back to zero.
        activity.findViewById<View>(R.id.article_video_exit_full_screen_button).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.banner_ad_container).visibility)
        val closeButton = activity.findViewById<View>(R.id.article_video_close_button)
        assertEquals(0, (closeButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals(0, closeButton.paddingLeft)

        // A playing video scrolled past is minimized; from full screen it goes back to that size.
        fragment.articleVideoManager!!.onPlayBtnTap()
        val scrollView = activity.findViewById<ScrollView>(R.id.article_scroll_view)
        // The !! above relies on the manager built from the video url given earlier. A ScrollView
        // clamps scrollTo to its content, so without this tall child the scroll would stay at 0.
        // The idle lets the new height be laid out first.
        scrollView.getChildAt(0).minimumHeight = 10_000 // an article long enough to scroll
        shadowOf(Looper.getMainLooper()).idle()
        scrollView.scrollTo(0, 40)
        // The fragment's scroll handler is called directly after the scroll. It is what minimizes
        // the playing video once it is scrolled past.
        fragment.onScrollChanged()
        val wrapper = activity.findViewById<View>(R.id.article_minimized_video_wrapper)
        // The minimized width is recorded before full screen, so the round trip can be compared
        // against it.
        val minimizedWidth = wrapper.layoutParams.width
        fragment.onFullScreenButtonTap(0)
        activity.findViewById<View>(R.id.article_video_exit_full_screen_button).performClick()
        // Lets the restore finish on the main looper before the width and margin are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(minimizedWidth, wrapper.layoutParams.width)
        assertEquals(0, (closeButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar).visibility)
    }

    @Test
    fun failedLoadShowsConnectionDialogWhoseRetryLoadsAgain() {
        val activity = open("3900009", "null")
        // No file exists yet for this guid, so the load fails and the fragment tagged "dialog"
        // appears. The file is written only afterwards, so the retry finds it.
        StandIn.waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") != null }

        StandIn.write(data.root, ArticlesStandIn.articlePath("3900009"),
                ArticlesStandIn.articleXml("3900009", "Back online", "Tech", "<p>Now here</p>"))
        // The dialog fragment wraps an AlertDialog, and its positive button is the retry.
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as CalcalistDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // article turns non-null once the retried load has parsed the new XML. The toolbar then
        // shows that XML's category.
        StandIn.waitUntil { visibleArticle(activity).article != null }
        assertEquals("Tech", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
    }

    @Test
    fun swipesBetweenTheChannelsArticles() {
        // The channel 8 list names three guids in order. Each is written below as an article with
        // its own category.
        StandIn.write(data.root, "IntegrationSystem/SSL/MobileHomePage/0,7340,8-1,00.xml", """
            <rss><section><sectionId>1</sectionId><sectionTitle>News</sectionTitle><channelId>8</channelId>
              <sectionType>Newssection</sectionType>
              <items>
                <item><guid>3900011</guid><itemTitle>One</itemTitle></item>
                <item><guid>3900012</guid><itemTitle>Two</itemTitle></item>
                <item><guid>3900013</guid><itemTitle>Three</itemTitle></item>
              </items>
            </section></rss>""".trimIndent())
        for ((guid, category) in listOf("3900011" to "World", "3900012" to "Markets", "3900013" to "Tech")) {
            StandIn.write(data.root, ArticlesStandIn.articlePath(guid), ArticlesStandIn.articleXml(guid, "Title $guid", category, "<p>$guid</p>"))
        }

        // The middle guid is opened with channel 8, so there are pages on both sides. The pager
        // gets its adapter only after the list has been read.
        val activity = open("3900012", "8")
        val pager = activity.findViewById<CalcalistViewPager>(R.id.pager)
        StandIn.waitUntil { pager.adapter != null }

        // Three articles and one ad page (list index 2), shown in reverse order.
        assertEquals(4, pager.adapter!!.count)
        assertEquals("3900012", visibleArticle(activity).guid)

        // With the order reversed, the page after the second article holds the first one, so
        // paging forward reaches 3900011 and its category World, not 3900013.
        pager.currentItem = pager.currentItem + 1
        // The new page loads its own article, so the test waits for it before reading guid and
        // toolbar.
        StandIn.waitUntil { visibleArticle(activity).article != null }
        assertEquals("3900011", visibleArticle(activity).guid)
        assertEquals("World", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
    }
}
