// Stand-in for the Taboola SDK's TaboolaJs (com.taboola.android.js), which is not available here:
// keeps the registered web views and their click listeners; fetchContent fills nothing, so the
// article page keeps its own content only.
package com.taboola.android.js

import android.content.Context
import android.webkit.WebView
import com.taboola.android.api.TaboolaOnClickListener

class TaboolaJs private constructor() {

    companion object {
        private val instance = TaboolaJs()

        @JvmStatic
        fun getInstance(): TaboolaJs = instance
    }

    private var context: Context? = null
    private val clickListeners = HashMap<WebView, TaboolaOnClickListener?>()

    fun init(context: Context) {
        this.context = context
    }

    fun registerWebView(webView: WebView) {
        if (!clickListeners.containsKey(webView)) {
            clickListeners[webView] = null
        }
    }

    fun unregisterWebView(webView: WebView) {
        clickListeners.remove(webView)
    }

    fun setOnClickListener(webView: WebView, listener: TaboolaOnClickListener) {
        clickListeners[webView] = listener
    }

    fun fetchContent(webView: WebView) {
    }
}
