/*
 * Runs scripts in the article WebView as a page starts loading. It hides the top video elements,
 * then asks the page to send the top video's image URL and its data-mvideo URL back through the
 * Android JavaScript interface. After that it shows the WebView, scrolls to the top if the user
 * has not yet scrolled, and fetches Taboola content. Each script goes through evaluateJavascript
 * on KitKat and later, and through a javascript: URL before that.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.ScrollView
import com.taboola.android.js.TaboolaJs
import com.dorsavex.calcalist.R

internal class ArticleWebViewPageStartedRunnable(private val client: ArticleFragment.ArticleWebViewClient,
                                                        private val view: WebView?): Runnable {
    override fun run() {
        //hide video on top of article
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view?.evaluateJavascript(
                    "$('.VideoTop,.VideoTopIcon').hide();",
                    null)
        } else {
            view?.loadUrl("javascript:$('.VideoTop,.VideoTopIcon').hide();")
        }

        //get image url for article video
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The image URL is sent only when the page has at least one matching element, so
            // setVideoImageUrl is not called otherwise.
            view?.evaluateJavascript("if (" +
                    "$('.topLargreVideo .galImg').length > 0 ){Android.setVideoImageUrl($('.topLargreVideo .galImg')[0].src)}",
                    null)
        } else {
            view?.loadUrl("javascript:if (" +
                    "$('.topLargreVideo .galImg').length > 0 ){Android.setVideoImageUrl($('.topLargreVideo .galImg')[0].src)}")
        }

        //get video url from data-mvideo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view?.evaluateJavascript(
                    "{Android.setVideoUrl(document.querySelector('.video').getAttribute('data-mvideo'))}",
                    null)
        } else {
            view?.loadUrl("javascript:{Android.setVideoUrl(document.querySelector('.video').getAttribute('data-mvideo'))}")
        }

        // Every step that uses view is skipped when no WebView was given.
        view?.visibility = View.VISIBLE

        if(!client.fragment.isScrollingStarted){
            client.fragment.requireView().findViewById<ScrollView>(R.id.article_scroll_view)?.scrollTo(0, 0)
        }

        //load taboola when the content appears in the app
        view?.let{ TaboolaJs.getInstance().fetchContent(it) }
    }
}
