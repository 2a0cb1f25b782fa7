/*
 * Builds the article's video manager once the page reports a video image URL. It wires the manager
 * to the fragment's title, link, guid, player views and ad settings, and marks the video item as
 * added.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.widget.ImageView
import com.dorsavex.calcalist.R

internal class JavaScriptInterfaceVideoImageUrlRunnable(private val jsi: ArticleFragment.JavaScriptInterface,
                                                               private val videoImageUrl: String): Runnable {
    override fun run() {
        // The video-URL runnables call setupVideo only while this flag is true.
        jsi.fragment.isVideoItemAdded = true
        jsi.fragment.articleVideoManager = ArticleVideoManager(jsi.fragment,
                jsi.fragment.article?.title,
                videoImageUrl,
                jsi.fragment.context,
                jsi.fragment.requireView().findViewById<ImageView>(R.id.video_image),
                jsi.fragment.exoPlayerContainer,
                jsi.fragment.exoPlayerView,
                jsi.fragment.shouldShowPreroll,
                jsi.fragment.article?.fullLink,
                jsi.fragment.guid,
                jsi.fragment.dcPath,
                jsi.fragment.channelId)
        // Setup happens here only if the fragment already holds a non-empty video URL.
        if(!jsi.fragment.videoUrl.isNullOrEmpty()){
            jsi.fragment.articleVideoManager?.setupVideo(jsi.fragment.videoUrl)
        }
    }
}
