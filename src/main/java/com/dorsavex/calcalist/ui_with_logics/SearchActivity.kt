/*
 * Loads a Google custom search page for the text in EXTRA_SEARCH_TEXT inside a WebView and routes
 * each link the page navigates to. A link matching one of three article patterns opens
 * ArticlesActivity with the value captured into RegularExpressionGroup. Any other URL opens
 * WebActivity, so the WebView stays on the results.
 */
package com.dorsavex.calcalist.ui_with_logics

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.RegularExpressionGroup
import com.dorsavex.calcalist.shared_utils.extractGroup
import com.dorsavex.calcalist.shared_utils.setup
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity

class SearchActivity : CalcalistBaseActivity() {

    companion object {
        const val EXTRA_SEARCH_TEXT = "EXTRA_SEARCH_TEXT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setup(this, applicationContext.getString(R.string.search_title))

        val webSettings : WebSettings = findViewById<WebView>(R.id.web_view).settings
        // Lets scripts on the search page run and open windows without a user gesture.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true;

        // Link navigations from the page, not the initial loadUrl, go through
        // shouldOverrideUrlLoading.
        setWebViewClient()

        // The search text goes into q URL-encoded. A missing extra is formatted as the text "null".
        val url: String = String.format("https://cse.google.com/cse?cx=YOUR_SEARCH_ENGINE_ID&q=%s", Uri.encode(intent.getStringExtra(EXTRA_SEARCH_TEXT)))

        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    fun setWebViewClient() {
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

                // A fresh helper for each navigation; extractGroup fills its group when a mask
                // matches.
                val regexHelper = RegularExpressionGroup()

                url?.let {
                    // Each mask puts the host into %s, then expects a path: /articles/ slug ending
                    // L-digits comma, /article.aspx?guid=digits, or /article/ slug.
                    val mask0 : String = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", "news-portal.example")
                    val mask1 : String = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", "news-portal.example")
                    val mask2 : String = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", "news-portal.example")
                    // || stops at the first mask that matches, so regexHelper keeps that mask's
                    // group.
                    val isExtracted = url.extractGroup(mask0, regexHelper) || url.extractGroup(mask1, regexHelper) || url.extractGroup(mask2, regexHelper)

                    if (isExtracted) {
                        val intent = ArticlesActivity.newIntent(this@SearchActivity,
                            regexHelper.group,
                            null, null, null, null,
                            true, true, true, true,
                            null, null)

                        startActivity(intent);
                        // Returning true keeps the WebView from loading the URL itself.
                        return true;
                    }
                }

                // A null url skips the article check and is passed on as a null EXTRA_URL.
                val intent = Intent(this@SearchActivity, WebActivity::class.java)
                intent.putExtra("EXTRA_URL", url)
                intent.putExtra("EXTRA_TITLE", application.getString(R.string.search_title))
                startActivity(intent)
                return true
            }

        }
    }

    /**
     * Makes the breaking-news banner sit below the action bar.
     */
    override fun hasActionBar(): Boolean {
        return true
    }
}
