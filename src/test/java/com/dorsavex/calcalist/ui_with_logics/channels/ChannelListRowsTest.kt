/*
 * Checks single row kinds of ChannelFragment's list: the share icons on a normal article row, the
 * cookies-notice row, and the category grid, video grid, web frame and photo pager of a
 * real-estate channel. showChannel waits for the adapter so that listItems can be read at once.
 * row() runs the main looper and lays the list out again before returning a holder, because clicks
 * change or rebind rows. indexOf finds a row by its view type, so the assertions don't depend on
 * how many rows come before it. The real-estate feed writes {{server}} in its URLs, and the
 * assertions expect those URLs to come back starting with serverUrl.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.StandIn.write
import com.dorsavex.calcalist.StandIn.waitUntil
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemSubCategories
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalMainViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.FrameViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.PagerViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.RealEstateCategoriesViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoGridItemViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoGridViewHolder
import com.dorsavex.calcalist.ui_with_logics.cookies_message.CookiesMessageViewHolder
import com.dorsavex.calcalist.video.VideoFullScreenActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChannelListRowsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: HttpServer
    private lateinit var serverUrl: String
    /**
     * The Link of item 102, which every share intent is expected to start with.
     */
    private val link = "https://news-site.example/articles/0,7340,L-102,00.html"

    @Before
    fun startServer() {
        val data = folder.newFolder("data")
        // Unlike ChannelFragmentTest, the cookies notice is not closed here, so this feed's list
        // starts with the cookies row (type 20) before the section's rows.
        write(data, "IntegrationSystem/SSL/MobileHomePage/0,7340,8-1,00.xml", """
            <rss><section><sectionType>Newssection</sectionType><channelId>8</channelId><items>
              <item><guid>101</guid><itemTitle>Rates stay put</itemTitle></item>
              <item><guid>102</guid><itemTitle>Chip makers raise funds</itemTitle><Link>$link</Link></item>
            </items></section></rss>""".trimIndent())
        // A real-estate (Zira) channel with a video section, a web frame and a photo section.
        write(data, "IntegrationSystem/SSL/MobileHomePage/0,7340,5232-1,00.xml", """
            <rss>
              <section><sectionTitle>Video</sectionTitle><sectionType>Videosection</sectionType><items>
                <item><guid>301</guid><itemTitle>Clip</itemTitle><isVideo>1</isVideo><VideoURL>{{server}}/clip.mp4</VideoURL></item>
              </items></section>
              <section><sectionType>Framesection</sectionType><items>
                <item><Url>{{server}}/frame.html</Url><Width>300</Width><Height>100</Height></item>
              </items></section>
              <section><sectionTitle>Photos</sectionTitle><sectionType>Photosection</sectionType><items>
                <item><guid>401</guid><itemTitle>First photo</itemTitle></item>
                <item><guid>402</guid><itemTitle>Second photo</itemTitle></item>
              </items></section>
            </rss>""".trimIndent())
        server = StandIn.start(data)
        // serverUrl is built from the port the server actually bound and ends with a slash, so
        // "${serverUrl}clip.mp4" can be compared as-is.
        serverUrl = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    /**
     * Runs every task already due on the main looper, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun showChannel(activity: FragmentActivity, channelId: String, pageType: ChannelItem.PageType,
                            subPageType: ChannelItem.SubPageType): ChannelFragment {
        // The same fixed flags as in ChannelFragmentTest, but here subPageType varies too, and the
        // wait for the adapter is done before returning.
        val fragment = ChannelFragment.newInstance(pageType, subPageType, null, channelId,
                false, true, null, "Home", true, true, true, true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitUntil { fragment.adapter != null }
        return fragment
    }

    /** Lays the list out again (after a change) and returns the holder now showing the row. */
    private fun FragmentActivity.row(position: Int): RecyclerView.ViewHolder {
        // Idling first applies any adapter change that a click posted; otherwise the layout would
        // still show the old rows.
        idle()
        val list = findViewById<RecyclerView>(R.id.channel_recycler_view)
        list.measure(0, 0)
        // The 8000 height lets all the rows of these short feeds be bound at once.
        list.layout(0, 0, 1080, 8000)
        // The !! makes the test fail at this point if the position has no bound holder.
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /**
     * Returns -1 when no row has that view type.
     */
    private fun ChannelFragment.indexOf(viewType: Int) = listItems.indexOfFirst { it?.viewType == viewType }

    @Test
    fun aRowsShareButtonShowsTheIconsThatShareByMailWhatsappAndTwitter() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = showChannel(activity, "8", ChannelItem.PageType.Home, ChannelItem.SubPageType.None)
        // The first normal row (type 1) comes after the cookies row and the main row, so its
        // position is looked up instead of fixed.
        val position = fragment.indexOf(1)
        (activity.row(position) as ArticleNormalViewHolder).shareButton.performClick()
        // Fetched again after the share button's click, because the rebind may put the row in
        // another holder; the icons are read from that one.
        val row = activity.row(position) as ArticleNormalViewHolder
        assertTrue(row.shareMail.isShown && row.shareTwitter.isShown)

        // Mail goes through a chooser wrapping a mailto: intent. The subject is the title, and the
        // text is the link plus utm parameters naming Mail, guid 102 and Article_Main_Image.
        row.shareMail.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals("Chip makers raise funds", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("$link?utm_source=m.newsportal.example&utm_medium=Share&utm_campaign=Mail&utm_term=102" +
                "&utm_content=Article_Main_Image", mail.getStringExtra(Intent.EXTRA_TEXT))
        // ShadowLog keeps the app's log lines, and the last one under the tag GAv4 is expected to
        // be the share's analytics hit, carrying the Mail label and the action Article Main Image.
        val hit = ShadowLog.getLogsForTag("GAv4").last().msg
        assertTrue(hit, hit.contains("&el=Mail") && hit.contains("&ea=Article Main Image"))

        // WhatsApp gets an ACTION_SEND aimed at its package, with the title, a newline, and the
        // tagged link as the text.
        row.shareWhatsapp.performClick()
        val whatsapp = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, whatsapp.action)
        assertEquals("com.whatsapp", whatsapp.`package`)
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Chip makers raise funds\n$link?"))

        // Twitter gets an ACTION_VIEW on a twitter.com URL whose url parameter is the link tagged
        // for Twitter and whose text parameter is the title.
        row.shareTwitter.performClick()
        val tweet = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tweet.action)
        assertEquals("twitter.com", tweet.data!!.host)
        assertTrue(tweet.data!!.getQueryParameter("url")!!.startsWith("$link?utm_source=m.newsportal.example&utm_medium=Share&utm_campaign=Twitter"))
        assertEquals("Chip makers raise funds", tweet.data!!.getQueryParameter("text"))
    }

    @Test
    fun theCookiesRowClosesAndStaysClosedInTheNextList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = showChannel(activity, "8", ChannelItem.PageType.Home, ChannelItem.SubPageType.None)
        // Type 20, the cookies row, comes first because nothing has closed the notice in this
        // test.
        assertEquals(20, fragment.listItems[0]?.viewType)
        (activity.row(0) as CookiesMessageViewHolder).itemView.findViewById<View>(R.id.cookies_message_close).performClick()
        // Closing takes the cookies row out of the current list, leaving the section's main row
        // and normal row.
        assertEquals(listOf(0, 1), fragment.listItems.map { it?.viewType })
        assertTrue(activity.row(0) is ArticleNormalMainViewHolder)

        // A second fragment in the same activity reads the closed state that the click stored, so
        // its list has no cookies row from the start.
        val again = showChannel(activity, "8", ChannelItem.PageType.Home, ChannelItem.SubPageType.None)
        assertEquals(listOf(0, 1), again.listItems.map { it?.viewType })
    }

    @Test
    fun theOtherRowsOfARealEstateChannelRenderAndAct() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Channel 5232 opened with the Zira page and sub-page types, which is what puts the
        // category grid in front of the feed's sections.
        val fragment = showChannel(activity, "5232", ChannelItem.PageType.Zira, ChannelItem.SubPageType.Zira)

        // The category grid is put first; its header opens and closes it.
        waitUntil { fragment.listItems.firstOrNull() is ListItemSubCategories }
        // The grid's nested list is expected to hold more than one category. Clicking its header
        // area is expected to change the label to the hide-categories text, checked on the freshly
        // bound row.
        val categories = activity.row(0) as RealEstateCategoriesViewHolder
        assertTrue(categories.recyclerView.adapter!!.itemCount > 1)
        categories.clickArea.performClick()
        assertEquals(activity.getString(R.string.real_estate_arena_hide_categories),
                (activity.row(0) as RealEstateCategoriesViewHolder).showCategoriesText.text.toString())

        // The video grid's play button plays the clip full screen.
        val grid = activity.row(fragment.indexOf(11)) as VideoGridViewHolder
        (grid.articleList.findViewHolderForAdapterPosition(0) as VideoGridItemViewHolder).button.performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoFullScreenActivity::class.java.name, video.component?.className)
        // The expected URL is the feed's {{server}}/clip.mp4 with serverUrl in place of the
        // placeholder.
        assertEquals("${serverUrl}clip.mp4", video.getStringExtra(VideoFullScreenActivity.EXTRA_VIDEO_URL))

        // The web frame loads its page.
        val frame = activity.row(fragment.indexOf(31)) as FrameViewHolder
        // The Framesection's WebView is expected to have loaded the item's Url, read through the
        // WebView shadow.
        assertEquals("${serverUrl}frame.html", shadowOf(frame.webView).lastLoadedUrl)

        // The photo pager shows both photos and a tap opens the shown one.
        val pager = activity.row(fragment.indexOf(9)) as PagerViewHolder
        // Two items in the Photosection give two pages.
        assertEquals(2, pager.viewPager.adapter!!.count)
        // A DOWN and an UP at the same time and point (10, 10) make a tap on the page being shown,
        // the first one, so photo 401 is the one opened.
        val now = SystemClock.uptimeMillis()
        pager.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pager.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, article.component?.className)
        assertEquals("401", article.getStringExtra(ArticlesActivity.GUID_KEY))
    }
}
