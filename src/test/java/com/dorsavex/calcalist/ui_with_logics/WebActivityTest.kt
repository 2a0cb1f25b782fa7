/*
 * Checks WebActivity under Robolectric by building it from an intent that carries a page address
 * and a toolbar title, then reading state back through Robolectric shadows. The first test
 * inspects what the WebView last loaded and with which extra headers. The second calls the
 * installed WebViewClient directly with share links and reads the intents the activity started,
 * one per link and in the same order.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.dorsavex.calcalist.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the page load and the toolbar
     * title are already done when this returns. The title extra is always the same fixed value.
     */
    private fun open(url: String) = Robolectric.buildActivity(WebActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
                    .putExtra(WebActivity.EXTRA_URL, url).putExtra(WebActivity.EXTRA_TITLE, "Markets")).setup().get()

    @Test
    fun loadsThePageWithTheAppHeaderUnderItsTitle() {
        val activity = open("http://127.0.0.1:8080/page.html")
        val webView = shadowOf(activity.findViewById<WebView>(R.id.web_view))

        assertEquals("http://127.0.0.1:8080/page.html", webView.lastLoadedUrl)
        // The page request must carry the mapp header with the app's fixed value, read back from
        // the extra headers of the last load.
        assertEquals("calcalistapp", webView.lastAdditionalHttpHeaders["mapp"])
        assertEquals("Markets", activity.findViewById<TextView>(R.id.toolbar_text).text.toString())
    }

    @Test
    fun shareLinksInThePageAreHandledByTheApp() {
        val activity = open("http://127.0.0.1:8080/page.html")
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val client = shadowOf(webView).webViewClient

        // A true return means the client consumed the link. The url-encoded text parameter is
        // decoded, and a line break is put before the link it contains: Rates%20rise followed by
        // an encoded link becomes "Rates rise ", a newline, then the plain link. Only the start of
        // the text is checked, so more may follow.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=Rates%20rise%20http%3A%2F%2Fnews.example%2Fa"))
        // nextStartedActivity takes the started intents off in order, so each read below belongs
        // to the link passed just before it.
        val withText = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp", withText.`package`)
        assertTrue(withText.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Rates rise \nhttp://news.example/a"))

        // A link without text= shares the link alone, not the start of the whatsapp url.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?http://news.example/b"))
        val linkOnly = shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(linkOnly.startsWith("\nhttp://news.example/b"))

        // The started intent is not the mail intent itself; that intent travels in its
        // EXTRA_INTENT, with the decoded subject.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:?subject=Rates%20rise&body=http%3A%2F%2Fnews.example%2Fc"))
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Rates rise", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // An ordinary web address returns false, so the WebView goes on loading it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/next"))
    }
}
