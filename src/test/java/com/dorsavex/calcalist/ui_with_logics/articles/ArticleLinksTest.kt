/*
 * Checks how an open article routes the links in its html and the calls made through its
 * JavaScript bridge. The article is served by a local HTTP server from a temporary folder: each
 * test starts with one article's XML written there, and the server is stopped afterwards.
 * openArticle waits for the progress bar to hide, which means the article is shown, before
 * anything is tapped. tap drives the article WebView's client directly and returns the next intent
 * the activity started, so every tap must be followed by its own read.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dorsavex.calcalist.StandIn
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.WebActivity
import com.dorsavex.calcalist.ui_with_logics.caricatures.CaricatureGalleryActivity
import com.dorsavex.calcalist.ui_with_logics.caricatures.GalleryItemFragment
import com.dorsavex.calcalist.video.VideoFullScreenActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
class ArticleLinksTest {

    @get:Rule
    val data = TemporaryFolder()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = StandIn.start(data.root)
        // The XML is written under the served folder at the path articlePath builds for this guid,
        // so the article can be loaded as soon as the activity asks for it.
        StandIn.write(data.root, ArticlesStandIn.articlePath("3900001"),
                ArticlesStandIn.articleXml("3900001", "Rates rise", "Markets", "<p>Body</p>"))
    }

    @After
    fun stopServer() {
        StandIn.stop(server)
    }

    private fun openArticle(): ArticlesActivity {
        // Apart from the guid, the arguments are nulls, false flags and the string "null" as the
        // channel id. Only the guid changes what is loaded here.
        val activity = Robolectric.buildActivity(ArticlesActivity::class.java,
                ArticlesActivity.newIntent(RuntimeEnvironment.getApplication(), "3900001", null, null, "null", null,
                        false, false, false, false, null)).setup().get()
        // waitUntil polls the check. The ?. lets it return false while the view is not there yet,
        // instead of throwing.
        StandIn.waitUntil { activity.findViewById<View>(R.id.article_progress_bar)?.visibility == View.GONE }
        return activity
    }

    /** Taps a link in the article html: the app's web view client decides where it goes. */
    private fun tap(activity: ArticlesActivity, url: String): Intent {
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // Asserting true here makes every tap fail unless the client consumed the link, so this
        // helper suits only links the app handles itself.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun linksInsideTheArticleAreRouted() {
        val activity = openArticle()

        // For an article page address, the digits after L- and up to the next comma become the
        // guid: L-3900020,00 opens another ArticlesActivity for 3900020.
        val article = tap(activity, "https://www.news.example/articles/0,7340,L-3900020,00.html")
        assertEquals(ArticlesActivity::class.java.name, article.component?.className)
        assertEquals("3900020", article.getStringExtra(ArticlesActivity.GUID_KEY))

        // The share path builds an ACTION_SEND whose subject is the title of the loaded article,
        // taken from its XML.
        val share = tap(activity, "https://news.example/shareArticle/")
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Rates rise", share.getStringExtra(Intent.EXTRA_SUBJECT))

        val mail = tap(activity, "mailto:desk@mail.example").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("desk@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // A video link opens the full screen player. The file to play is given as the path
        // parameter of the link.
        val video = tap(activity, "https://news.example/video?path=http://127.0.0.1/v.mp4")
        assertEquals(VideoFullScreenActivity::class.java.name, video.component?.className)

        // A page on the news site that matches none of the routes above opens in WebActivity with
        // the same address. A page on another host goes to the system as ACTION_VIEW.
        val sitePage = tap(activity, "https://news.example/markets/page")
        assertEquals(WebActivity::class.java.name, sitePage.component?.className)
        assertEquals("https://news.example/markets/page", sitePage.getStringExtra(WebActivity.EXTRA_URL))

        val outside = tap(activity, "https://elsewhere.example/page")
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://elsewhere.example/page", outside.dataString)
    }

    @Test
    fun videoGivenOnlyByHrefIsTaken() {
        // single() fails unless the activity holds exactly one ArticleFragment.
        val fragment = openArticle().supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().single()
        // JavaScriptInterface is an inner class, so it is built on this fragment, and its calls
        // change this fragment's state.
        val bridge = fragment.JavaScriptInterface()

        // The page's .video has no data-mvideo, so the script hands null; the href is asked for.
        bridge.setVideoUrl(null)
        bridge.setVideoUrlFromHref("https://news.example/video?path=http://127.0.0.1/v.mp4")
        // Runs what is queued on the main looper before videoUrl is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The null from setVideoUrl neither clears nor blocks the href's value: the path parameter
        // becomes the video url as it stands.
        assertEquals("http://127.0.0.1/v.mp4", fragment.videoUrl)
    }

    @Test
    fun galleryLinkOpensThePhotoGallery() {
        // The gallery XML holds two items in order. The second has an empty credit.
        StandIn.write(data.root, "Common/App/IntegrationSystem/Iphone/integSys_Iphone_GalleryXML/1,,3900100,.xml", """
            <gallery><items>
              <item><path>{{server}}/img/1.jpg</path><title>Harbour at dawn</title><credit>Photo: D. Levi</credit></item>
              <item><path>{{server}}/img/2.jpg</path><title>Harbour at noon</title><credit></credit></item>
            </items></gallery>""".trimIndent())
        val activity = openArticle()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        // The return value is not checked here. The gallery intent shows up later, so it is polled
        // for below.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "gallery://3900100")

        var intent: Intent? = null
        // Each poll assigns the outer var, so when waitUntil returns, intent holds the first
        // activity started after the tap.
        StandIn.waitUntil { intent = shadowOf(activity).nextStartedActivity; intent != null }
        assertEquals(CaricatureGalleryActivity::class.java.name, intent!!.component?.className)

        // The intent the article produced starts a new gallery activity, so the checks below cover
        // what the XML items carried through.
        val gallery = Robolectric.buildActivity(CaricatureGalleryActivity::class.java, intent).setup().get()
        // userVisibleHint marks the page the pager shows. The first XML item is shown first and is
        // numbered 1 of 2, with its title and credit as written.
        val page = gallery.supportFragmentManager.fragments.filterIsInstance<GalleryItemFragment>().single { it.userVisibleHint }.requireView()
        assertEquals("1 / 2", page.findViewById<TextView>(R.id.gallery_item_page_number).text.toString())
        assertEquals("Harbour at dawn", page.findViewById<TextView>(R.id.gallery_item_title).text.toString())
        assertEquals("Photo: D. Levi", page.findViewById<TextView>(R.id.gallery_item_credit).text.toString())
    }
}
