/*
 * Marks the fragment's WebView as loaded and, unless the user has begun scrolling, returns the
 * article scroll view to the top.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.widget.ScrollView
import com.dorsavex.calcalist.R

internal class ArticleWebViewPageFinishedRunnable(private val client: ArticleFragment.ArticleWebViewClient): Runnable {
    override fun run() {
        client.fragment.isWebViewLoaded = true
        if(!client.fragment.isScrollingStarted){
            client.fragment.requireView().findViewById<ScrollView>(R.id.article_scroll_view)?.scrollTo(0, 0)
        }
    }
}
