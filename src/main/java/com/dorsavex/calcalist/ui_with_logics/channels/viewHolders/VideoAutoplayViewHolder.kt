/*
 * Ties an autoplay video row to a share panel and a player helper. Construction wires the share
 * buttons through ShareItemManager and sets a click area that reports the row's adapter position.
 * Binding only sets the share panel's visibility. Attaching schedules play after 1000 ms, and
 * detaching cancels any pending play and pauses. startExoPlayer and stopExoPlayer forward activity
 * start and stop to the helper.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoClickListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.video.VideoManager
import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper

class VideoAutoplayViewHolder(
        val context: Context?, view: View,
        shareLayoutListener: ShareLayoutListener?,
        val videoClickListener: VideoClickListener?,
        val exoPlayerHelper: ExoPlayerHelper?,
        val videoManager: VideoManager?) : BaseViewHolder(view) {

  private val shareButton: Button = itemView.findViewById(R.id.video_autoplay_share_button)
  private val shareLayout: ViewGroup = itemView.findViewById(R.id.video_autoplay_share_layout)
  private val shareMail: ImageView = itemView.findViewById(R.id.share_mail)
  private val shareFacebook: ImageView = itemView.findViewById(R.id.share_facebook)
  private val shareWhatsapp: ImageView = itemView.findViewById(R.id.share_whatsapp)
  private val shareTwitter: ImageView = itemView.findViewById(R.id.share_twitter)
  /**
   * Assigned to shareLayout in init and also passed to ShareItemManager when binding, so
   * visibility changes of the share panel are animated.
   */
  private val layoutTransition: LayoutTransition = LayoutTransition()

  /**
   * Becomes true as soon as a play is scheduled, not when playback starts, and is cleared only by
   * pauseExoPlayer.
   */
  private var isPlayerPlaying = false

  /**
   * A Handler created with no arguments uses the looper of the thread that builds the holder, and
   * the delayed play runs on that thread.
   */
  private val playHandler = Handler()
  private val playRunnable = Runnable { exoPlayerHelper?.playerPlay() }

  init {
    shareLayout.layoutTransition = layoutTransition
    ShareItemManager.setShareButtonsClickListener(
            shareButton, shareMail, shareFacebook, shareWhatsapp, shareTwitter, shareLayoutListener, this)
    setFullArticleClickListener()
  }

  override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    val articleItem: ListItemArticle? = listItem as? ListItemArticle
    ShareItemManager.setShareLayoutVisibility(articleItem, shareLayout, layoutTransition,
            shareButton, R.drawable.icon_share_transparent, R.drawable.icon_x_transparent)
  }

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    resumeExoPlayer()
  }

  fun startExoPlayer() {
    exoPlayerHelper?.onActivityStart()
  }

  /**
   * The flag means a second call before a pause posts nothing. For example, if attach and an
   * outside resume happen close together, only one play runs, 1000 ms after the first call.
   */
  fun resumeExoPlayer() {
    if (!isPlayerPlaying) {
      playHandler.postDelayed(playRunnable, 1000)
      isPlayerPlaying = true
    }
  }

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    pauseExoPlayer()
  }

  fun pauseExoPlayer() {
    // Removing the callback stops a play that is still waiting out its delay from starting after
    // the pause.
    isPlayerPlaying = false
    playHandler.removeCallbacks(playRunnable)
    exoPlayerHelper?.playerPause()
  }

  fun stopExoPlayer() {
    exoPlayerHelper?.onActivityStop()
  }

  /**
   * Taps on the row itself do nothing; the full-article area handles its own clicks.
   */
  override val clickListener: (ListItem?) -> Unit = { _: ListItem? -> }

  private fun setFullArticleClickListener() {
    itemView.findViewById<View>(R.id.video_autoplay_full_article_clicked_area)
            .setOnClickListener {
              // adapterPosition is read at click time and can be RecyclerView.NO_POSITION (-1)
              // while the row has no current adapter position.
              videoClickListener?.onFullArticleClicked(adapterPosition)
            }
  }
}
