/*
 * Sets up the video with the fragment's stored URL, but only once the video item has been marked
 * as added.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

internal class JavaScriptInterfaceVideoUrlFromHrefRunnable(private val jsi: ArticleFragment.JavaScriptInterface): Runnable {
    override fun run() {
        if(jsi.fragment.isVideoItemAdded){
            jsi.fragment.articleVideoManager?.setupVideo(jsi.fragment.videoUrl)
        }
    }
}
