/*
 * Asks the article page for the href of its first .video element and sends it to the Android
 * interface's setVideoUrlFromHref. It uses evaluateJavascript on KitKat and later, or a
 * javascript: URL before that, and does nothing without a WebView.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.os.Build

internal class JavaScriptInterfaceVideoHrefRunnable(private val jsi: ArticleFragment.JavaScriptInterface): Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            jsi.fragment.webView?.evaluateJavascript(
                    "{Android.setVideoUrlFromHref(document.querySelector('.video').getAttribute('href'))}",
                    null)
        } else {
            jsi.fragment.webView?.loadUrl("javascript:{Android.setVideoUrlFromHref(document.querySelector('.video').getAttribute('href'))}")
        }
    }
}
