/*
 * Passes a page-reported video URL to the video manager, but only after the image-URL step has
 * marked the video item added.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

internal class JavaScriptInterfaceVideoUrlRunnable(private val jsi: ArticleFragment.JavaScriptInterface,
                                                          private val videoUrl: String): Runnable {
    override fun run() {
        if(jsi.fragment.isVideoItemAdded){
            jsi.fragment.articleVideoManager?.setupVideo(videoUrl)
        }
    }
}
