/*
 * Starts SearchActivity with a search text extra and checks the URL its WebView loads first. It
 * then passes two links to the WebView's client. An article link must be intercepted and open
 * ArticlesActivity with the guid taken from the link. Any other link must open WebActivity with
 * the full URL.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.content.Intent
import android.webkit.WebView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun searchesAndOpensResultsInTheApp() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
                        .putExtra(SearchActivity.EXTRA_SEARCH_TEXT, "bonds")).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals("https://cse.google.com/cse?cx=YOUR_SEARCH_ENGINE_ID&q=bonds", shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        // shouldOverrideUrlLoading is called directly with the String form. true means the WebView
        // does not load the link itself, and an activity is started instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.news-portal.example/articles/0,7340,L-3900030,00.html"))
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, article.component?.className)
        // The guid is the number after L- in the article path, up to the next comma.
        assertEquals("3900030", article.getStringExtra(ArticlesActivity.GUID_KEY))

        // A link to any other host is intercepted too, and opens in WebActivity inside the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/result"))
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("https://elsewhere.example/result", page.getStringExtra(WebActivity.EXTRA_URL))
    }
}
