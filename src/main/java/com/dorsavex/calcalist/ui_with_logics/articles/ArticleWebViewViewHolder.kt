/*
 * Configures an article's web view once, at construction time, with no later bind step. It
 * registers the view with Taboola, enables JavaScript and DOM storage, and exposes the fragment's
 * interface to the page. It then loads the given HTML against a fixed base URL.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.taboola.android.js.TaboolaJs
import com.dorsavex.calcalist.R

class ArticleWebViewViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup, val htmlContent: String?, articleWebViewClient: ArticleFragment.ArticleWebViewClient, javaScriptInterface: ArticleFragment.JavaScriptInterface) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
    init {
        val webView = itemView.findViewById<WebView>(R.id.web_view)
        val taboolaJsApi = TaboolaJs.getInstance()
        taboolaJsApi.registerWebView(webView)

        with (webView.settings) {
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Page scripts reach the interface's methods through window.Android.
        webView.addJavascriptInterface(javaScriptInterface, "Android")
        // mixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Set before loading, so the client receives the callbacks for the first page load.
        webView.webViewClient = articleWebViewClient
        webView.webChromeClient = WebChromeClient()
        // Starts hidden, and nothing in this holder makes it visible again.
        webView.visibility = View.INVISIBLE
        // Relative links and same-origin checks in the HTML resolve against this base URL.
        webView.loadDataWithBaseURL("https://newsportal.example", htmlContent, "text/html", "UTF-8", "")
    }
}
