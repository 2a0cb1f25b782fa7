/*
 * Binds one video item of an article. The still image is shown when videoMode is 1. Otherwise the
 * image is hidden, and in mode 0 a player view supplied from outside is moved into this item. An
 * ExoPlayerHelper is then built around whichever player view applies, with an optional pre-roll ad
 * tag. The helper calls back into onThumbImageViewReady to fill its thumbnail at a 16:9 size.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import net.alexandroid.utils.exoplayerhelper.ExoAdListener
import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener
import net.alexandroid.utils.exoplayerhelper.ExoThumbListener

class ArticleVideoViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup, val linkForPreroll: String?, var videoUrl: String?, val imageUrl: String?,
                             var videoMode: Int, var exoPlayerView: SimpleExoPlayerView?, var exoPlayerListener: ExoPlayerListener, var exoAdListener: ExoAdListener,
                             val shouldShowPreroll: Boolean?, val articleId: String?, val dcPath: String?, val desktopChannelId: String?)
    : androidx.recyclerview.widget.RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)), ExoThumbListener {

    /**
     * Built on the first bind that has a non-null context and kept for later binds, so rebinding
     * does not rebuild the player.
     */
    var exoPlayerHelper: ExoPlayerHelper? = null
    /**
     * When true, every bind builds a new helper even if one already exists.
     */
    var shouldCreateVideoPlayer = false

    fun onBindViewHolder() {
        val videoImage = itemView.findViewById<ImageView>(R.id.video_image)
        if (videoMode == 1)
            videoImage.visibility = View.VISIBLE
        else {
            videoImage.visibility = View.GONE
            // Only mode 0 with a supplied view moves the player in; other modes keep the layout's
            // own player view.
            if (videoMode == 0 && exoPlayerView != null) {
                // Move the shared player view into this item's container
                val playerContainer = itemView.findViewById<ConstraintLayout>(R.id.exo_player_container)
                // The layout's own player view is removed first so the container holds only the
                // supplied one. The supplied view is then detached from its previous parent,
                // because a View that still has a parent cannot be added elsewhere.
                playerContainer.removeView(itemView.findViewById<SimpleExoPlayerView>(R.id.exo_player_view))
                (exoPlayerView?.parent as? ViewGroup)?.removeView(exoPlayerView)
                // Index 0 places the player beneath the container's other children in drawing
                // order.
                playerContainer.addView(exoPlayerView, 0)
                // Clears any touch listener left on the overlay by the view's previous host.
                exoPlayerView?.overlayFrameLayout?.setOnTouchListener(null)
            }
        }

        if (context != null) {
            // An empty URL is passed to Picasso as null rather than as a blank path.
            Picasso.get().load(imageUrl?.takeIf { it.isNotEmpty() }).into(itemView.findViewById<ImageView>(R.id.video_image))
            // Falls back to the layout's own player view when no view was supplied.
            val playerView = exoPlayerView ?: itemView.findViewById<SimpleExoPlayerView>(R.id.exo_player_view)
            if (exoPlayerHelper == null || shouldCreateVideoPlayer) {
                val helperBuilder = ExoPlayerHelper.Builder(context, playerView)
                        .setUiControllersVisibility(true)
                        .setAutoPlayOn(false)
                        .setExoPlayerEventsListener(exoPlayerListener)
                        .setExoAdEventsListener(exoAdListener)
                        .setThumbImageViewEnabled(this)
                        .enableLiveStreamSupport()
                        .addProgressBarWithColor(ContextCompat.getColor(context.applicationContext, R.color.red600))
                        .setFullScreenBtnVisible()
                        .setMuteBtnVisible()

                // A null or empty URL leaves the builder without any video URL.
                if (videoUrl?.isNotEmpty() == true)
                    helperBuilder.setVideoUrls(videoUrl)
                // A null flag counts as false.
                if (shouldShowPreroll != null && shouldShowPreroll) {
                    // The four %s placeholders are filled in order by linkForPreroll, articleId,
                    // dcPath and desktopChannelId. A null argument appears as the text "null", and
                    // the bracketed tokens pass through String.format untouched.
                    val adTag = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=" + "/AD_UNIT_ID/preroll.vast" + "&impl=s&gdfp_req=1&env="
                            + "vp" + "&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=%s&cust_params=article_id=%s&dcPath=%s&DesktopChannelId=%s&correlator=[timestamp]",
                            linkForPreroll, articleId, dcPath, desktopChannelId)
                    helperBuilder.setTagUrl(adTag)
                }
                // Sent whenever a helper is built, not when playback actually begins.
                AnalyticsManager.sendEvent("video", "start", "")
                exoPlayerHelper = helperBuilder.create()
            }
            // 0.5625 is 9/16, the same ratio the thumbnail uses below.
            playerView?.setSizeWithRespectToDisplayWidth(context.applicationContext, 0f, 0.5625f)
        }
    }

    /**
     * Example: a device width of 1080 gives a height of 1080·9/16 = 607.5, truncated to 607.
     * centerCrop fills that box, and nothing is loaded when imageUrl is null or empty.
     */
    override fun onThumbImageViewReady(imageView: ImageView) {
        if (!imageUrl.isNullOrEmpty()) {
            val width = UIUtil.getDeviceWidth(context?.applicationContext)
            Picasso.get().load(imageUrl).resize(width, ((width * 9f) / 16f).toInt()).centerCrop().into(imageView)
        }
    }
}
