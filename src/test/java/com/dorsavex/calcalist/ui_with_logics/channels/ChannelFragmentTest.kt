/*
 * Drives ChannelFragment under Robolectric against a local HTTP server that StandIn.start builds
 * over a per-test temporary folder. startServer writes a home-page XML feed for channel 8 and a
 * headlines JSON channel with three pages, closes the cookies notice, and only then starts the
 * server. Each test builds a bare FragmentActivity, attaches the fragment with showChannel, and
 * waits for the list to fill, because loading runs asynchronously. It then lays the RecyclerView
 * out with layOut so view holders exist, and checks the row types or the intent that a tap starts.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.StandIn.write
import com.dorsavex.calcalist.StandIn.waitUntil
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.HeaderViewHolder
import com.dorsavex.calcalist.video.VideoSliderActivity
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

@RunWith(RobolectricTestRunner::class)
class ChannelFragmentTest {

    /**
     * The rule gives every test a new empty folder and removes it afterwards, so feed files
     * written for one test never reach another.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Paths written under this folder are the request paths the fragment is expected to fetch.
        val data = folder.newFolder("data")
        // Channel 8's feed: a TopStory section with items 101 and 102, and a Channelsection with
        // one video item 103. The first test expects this to become the rows 0, 1, 2, 1, so guid
        // 102 is at position 1.
        write(data, "IntegrationSystem/SSL/MobileHomePage/0,7340,8-1,00.xml", """
            <rss>
              <dcPathSet><dcPath>/home</dcPath><Type>Home</Type></dcPathSet>
              <section>
                <sectionTitle>Top</sectionTitle><sectionType>TopStory</sectionType><channelId>8</channelId>
                <items>
                  <item><guid>101</guid><itemTitle>Rates stay put</itemTitle><PubDate>09:30</PubDate><author>A</author></item>
                  <item><guid>102</guid><itemTitle>Chip makers raise funds</itemTitle><PubDate>09:40</PubDate><author>B</author></item>
                </items>
              </section>
              <section>
                <sectionTitle>Markets</sectionTitle><sectionType>Channelsection</sectionType><channelId>19</channelId>
                <items>
                  <item><guid>103</guid><itemTitle>Bonds rally</itemTitle><isVideo>1</isVideo></item>
                </items>
              </section>
            </rss>""".trimIndent())
        // The channel JSON names one ArticleHeadlines component with id 77, whose pages are the
        // three files below.
        write(data, "IntegrationSystem/SSL/MobileChannelJson/0,7340,L-77,00.json",
                """{"path":"77","components":[{"name":"ArticleHeadlines","componentaId":"77"}]}""")
        // Page 0 gives two articles (201, 202) and page 1 gives one (203); the second test expects
        // 202 at position 1 and 203 at position 2.
        write(data, "iphone/json/api/calcalist_auto_articles/77/0",
                """{"data":[{"articleId":"201","title":"First"},{"articleId":"202","title":"Second"}]}""")
        write(data, "iphone/json/api/calcalist_auto_articles/77/1", """{"data":[{"articleId":"203","title":"Third"}]}""")
        // The empty page 2 is what makes the load-more row go away after the second page is shown.
        write(data, "iphone/json/api/calcalist_auto_articles/77/2", """{"data":[]}""")
        // The cookies notice, closed, leaves the rows as the sections give them.
        SharedPrefsUtil.saveValue("shared_preferences_key_is_cookies_message_closed" to true, true)
        // Started last, after every file and the preference are in place, so the first request
        // already finds them.
        server = StandIn.start(data)
    }

    @After
    fun stopServer() {
        // Stopped after every test, so each test runs against its own server and folder.
        StandIn.stop(server)
    }

    /**
     * Every positional flag passed to newInstance is fixed here, and tests vary only url,
     * channelId and pageType. commitNow attaches the fragment synchronously, so its views exist on
     * return, but its data may not be loaded yet.
     */
    private fun showChannel(activity: FragmentActivity, url: String?, channelId: String,
                            pageType: ChannelItem.PageType = ChannelItem.PageType.Home): ChannelFragment {
        val fragment = ChannelFragment.newInstance(pageType, ChannelItem.SubPageType.None, url, channelId,
                false, true, null, "Home", true, true, true, true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun layOut(activity: FragmentActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.channel_recycler_view)
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both sides. The layout at 1080 by
        // 4000 then makes the RecyclerView bind holders for the rows that fit; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun showsTheChannelsSectionsAsRowsAndOpensATappedArticle() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = showChannel(activity, null, "8")
        // The adapter being set is taken as the sign that the first load has finished and
        // listItems is filled.
        waitUntil { fragment.adapter != null }
        // top story: main row then a normal row; channel section: its header, then a normal row
        assertEquals(listOf(0, 1, 2, 1), fragment.listItems.map { it?.viewType })

        val list = layOut(activity)
        // Position 2 is the Markets section's header, the third entry of 0, 1, 2, 1.
        assertTrue(list.findViewHolderForAdapterPosition(2) is HeaderViewHolder)
        val row = list.findViewHolderForAdapterPosition(1) as ArticleNormalViewHolder

        // The tapped row holds guid 102. nextStartedActivity takes the intent off the shadow's
        // queue, so each tap is checked once.
        row.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, intent.component?.className)
        assertEquals("102", intent.getStringExtra(ArticlesActivity.GUID_KEY))
    }

    @Test
    fun headlinesReplaceTheirPlaceholderAndLoadMoreAddsPagesUntilOneIsEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = showChannel(activity, "IntegrationSystem/SSL/MobileChannelJson/0,7340,L-77,00.json", "77")
        // page 0 takes the placeholder's place; page 1 has items, so a load-more row follows
        waitUntil { fragment.listItems.map { it?.viewType } == listOf(58, 58, 53) }
        // The cast holds because rows of type 58 are built as ListItemArticle.
        assertEquals("202", (fragment.listItems[1] as ListItemArticle).guid)

        // Position 2 is the load-more row; tapping it asks for page 1.
        layOut(activity).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // page 1 is shown above the row; page 2 is empty, so the row goes
        waitUntil { fragment.listItems.map { it?.viewType } == listOf(58, 58, 58) }
        assertEquals("203", (fragment.listItems[2] as ListItemArticle).guid)
    }

    @Test
    fun aTvChannelsVideoRowOpensTheVideoSliderOnThatVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The same channel-8 feed opened as a TV page, so the tap at position 1 (guid 102) goes to
        // the video slider instead of the article screen.
        val fragment = showChannel(activity, null, "8", ChannelItem.PageType.TV)
        waitUntil { fragment.adapter != null }

        layOut(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoSliderActivity::class.java.name, intent.component?.className)
        assertEquals("102", intent.getStringExtra(VideoSliderActivity.EXTRA_SELECTED_GUID))
    }
}
