/*
 * Binds an article list item to a video row: it shows the title, dims unselected rows, and builds
 * an ExoPlayerHelper whose event, ad and thumbnail callbacks go to a fresh VideoManager. The
 * holder is itself the VideoListener that manager reports to, and it passes end-of-video and
 * full-screen taps on to the outer videoListener with the adapter position. The screen's lifecycle
 * calls are relayed to the helper; view type 49 also saves the playback position on stop, seeks
 * back to it on resume and releases on recycle. isSelected decides whether play, pause and
 * full-screen taps are acted on (type 49 always is), and the keep-screen-on window flag is set
 * while playing and cleared on pause.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.VideoClickListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.video.VideoListener
import com.dorsavex.calcalist.video.VideoManager

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import kotlin.coroutines.CoroutineContext

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper

class VideoViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup,
                      shareLayoutListener: ShareLayoutListener?,
                      val videoListener: VideoListener?,
                      val shouldShowPreroll: Boolean,
                      videoClickListener: VideoClickListener?,
                      val viewType: Int) :
        BaseViewHolder(context, layoutId, parent), VideoListener, CoroutineScope {

    var videoManager: VideoManager? = null

    var playerView: SimpleExoPlayerView = itemView.findViewById(R.id.video_player)
    val title: TextView = itemView.findViewById(R.id.video_title)
    val shareButton: Button = itemView.findViewById(R.id.video_share_button)
    val shareLayout: ViewGroup = itemView.findViewById(R.id.video_share_layout)
    val shareMail: ImageView = itemView.findViewById(R.id.share_mail)
    val shareFacebook: ImageView = itemView.findViewById(R.id.share_facebook)
    val shareWhatsapp: ImageView = itemView.findViewById(R.id.share_whatsapp)
    val shareTwitter: ImageView = itemView.findViewById(R.id.share_twitter)
    var exoPlayerHelper: ExoPlayerHelper? = null
    var isSelected: Boolean = false
    /**
     * The setter clears isAnalyticsCoroutineCreated whenever playback stops, so the next start or
     * play tap begins with that flag false.
     */
    private var isPlayerPlaying: Boolean = false
        set(value) {
            field = value
            if (!value) {
                isAnalyticsCoroutineCreated = false
            }
        }

    private var isVideoEnded: Boolean = false
    var playerPosition: Long = 0
    val layoutTransition: LayoutTransition = LayoutTransition()
    val closeFullScreenButton: ImageView = itemView.findViewById(R.id.video_close_full_screen)

    private var isAnalyticsCoroutineCreated: Boolean = false

    /**
     * With a SupervisorJob, a failing child does not cancel the job or its siblings, and release()
     * only cancels children, so the scope stays usable after a release.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {

        // The player width is the display width less both side margins, and its height is 9/16 of
        // that; closing full screen repeats this call to restore the size.
        this.playerView.setSizeWithRespectToDisplayWidth(context?.applicationContext, getMargin(context), 9F / 16F)
        shareLayout.layoutTransition = layoutTransition

        ShareItemManager.setShareButtonsClickListener(shareButton, shareMail, shareFacebook, shareWhatsapp, shareTwitter, shareLayoutListener, this)

        closeFullScreenButton.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // follows later moves in the list.
            onCloseFullScreenButtonTap(adapterPosition)
        }

        title.setOnClickListener {
            videoClickListener?.onFullArticleClicked(adapterPosition)
        }

    }

    /**
     * Row taps do nothing here; the title and share buttons carry their own listeners set in init.
     */
    override val clickListener: (ListItem) -> Unit = { }

    override fun onBindViewHolder(context: Context?, item: ListItem?) {
            val article = item as? ListItemArticle
            title.text = article?.title
            // A null or non-article item counts as unselected.
            isSelected = article?.isSelectedItem ?: false

            // view type 49 is always shown fully opaque, whether selected or not
            if (!isSelected && viewType != 49) {
                itemView.alpha = 0.2F
            } else {
                itemView.alpha = 1F
            }

            // For example, a device width of 1080 and margins of 16 and 16 give a player width of
            // 1048 and a height of 589.5, which becomes 589 below.
            val playerWidth = UIUtil.getDeviceWidth(context) - getMargin(context)
            val playerHeight = 9F / 16F * playerWidth


            // A new VideoManager is made on every bind, falling back to the view's own context
            // when the constructor context is null.
            videoManager = VideoManager(context = this.context ?: itemView.context,
                    imageLink = article?.imageLink,
                    videoListener = this,
                    width = playerWidth.toInt(), height = playerHeight.toInt(),
                    videoUrl = article?.videoUrl, articleFullLink = article?.fullLink, title = article?.title,
                    articleId = article?.guid, dcPath = article?.dcPath, desktopChannelId = article?.channelIdFromXML)

            // The player is built only when the bind context is non-null and the item is a
            // ListItemArticle; otherwise any existing helper is kept.
            if (context != null) {
                if (article != null) {
                    // The player is rebuilt on every bind of type 21 after the first, because the
                    // flag is set to true further down, and the one it replaces is released. Other
                    // types build it only when there is no helper yet.
                    if ((article.shouldCreateExoPlayer && viewType == 21) || exoPlayerHelper == null) {
                        // The helper is built with the constructor context, while the progress bar
                        // color below is resolved from the bind context.
                        val builder = ExoPlayerHelper.Builder(this.context, playerView)
                            .setVideoUrls(article.videoUrl)
                            .setAutoPlayOn(false)
                            .setExoPlayerEventsListener(videoManager)
                            .setExoAdEventsListener(videoManager)
                            .setUiControllersVisibility(true)
                            .setThumbImageViewEnabled(videoManager)
                            .addProgressBarWithColor(ContextCompat.getColor(context, R.color.red600))
                            .setToPrepareOnResume(false)
                            .setFullScreenBtnVisible()
                            .setMuteBtnVisible()


                        if(shouldShowPreroll){
                            // The ad tag is filled, in order, with the article's full link, guid,
                            // dcPath and channel id from the XML.
                            val tagUrl = String.format("https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/AD_UNIT_ID_PLACEHOLDER&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=%s&cust_params=article_id=%s&dcPath=%s&DesktopChannelId=%s&correlator=[timestamp]", article.fullLink, article.guid, article.dcPath, article.channelIdFromXML)
                            builder.setTagUrl(tagUrl)
                        }

                        // The previous player is released before its reference is overwritten.
                        exoPlayerHelper?.releasePlayer()
                        exoPlayerHelper = builder.create()
                    }
                    article.shouldCreateExoPlayer = true
                }
            }
            // The share layout and the share/close icon are set from the article's state on every
            // bind, even when no player is built.
            ShareItemManager.setShareLayoutVisibility(article, shareLayout, layoutTransition, shareButton, R.drawable.icon_share, R.drawable.icon_x)
    }

    private fun getMargin(context: Context?): Float {
        val listItemArticleMarginLeft = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val listItemArticleMarginRight = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        // Both margins must resolve; with a null context the margin is 0.
        return if (listItemArticleMarginLeft != null && listItemArticleMarginRight != null) listItemArticleMarginLeft + listItemArticleMarginRight else 0F
    }

    /**
     * The player is prepared first, then playback starts.
     */
    fun prepareAndPlay() {
        exoPlayerHelper?.preparePlayer()
        exoPlayerHelper?.playerPlay()
    }

    fun pause() {
        exoPlayerHelper?.playerPause()
    }

    /**
     * Only type 49 drops the helper reference, so its next bind finds exoPlayerHelper null and
     * builds a new one; other types keep the released helper object.
     */
    fun release() {
        exoPlayerHelper?.releasePlayer()
        exoPlayerHelper?.onActivityDestroy()
        coroutineContext.cancelChildren()
        if (viewType == 49) {
            this.exoPlayerHelper = null
        }
    }

    fun seekTo(windowIndex: Int, positionMs: Long) {
        exoPlayerHelper?.seekTo(windowIndex, positionMs)
    }

    /**
     * Type 49 seeks to the position saved in onStop and prepares the player without starting
     * playback.
     */
    fun onResume() {
        this.exoPlayerHelper?.onActivityResume()
        if (viewType == 49) {
            seekTo(0, playerPosition)
            exoPlayerHelper?.preparePlayer()
        }
    }

    fun onStart() {
        this.exoPlayerHelper?.onActivityStart()
    }

    fun onPause() {
        this.exoPlayerHelper?.onActivityPause()
        // Routing through onVideoPaused clears the playing state and the keep-screen-on flag, and
        // pauses a type 49 player.
        onVideoPaused()
    }

    fun onStop() {
        if (viewType == 49) {
            // The position is read before onActivityStop runs; with no helper it is saved as 0.
            playerPosition = exoPlayerHelper?.currentPosition ?: 0L
        }
        this.exoPlayerHelper?.onActivityStop()
    }

    fun onDestroy() {
        release()
    }

    fun setAlpha(alpha: Float) {
        this.itemView.alpha = alpha
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Only type 49 rows release their player when recycled; other types keep theirs.
        if (viewType == 49) {
            release()
        }
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?, title: String?, articleId: String?, dcPath: String?, desktopChannelId: String?) {
    }

    override fun onVideoStartedPlaying() {
        isPlayerPlaying = true
        isVideoEnded = false
        // The keep-screen-on flag can be set only when the holder's context is an Activity.
        if(context is Activity){
            context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        createAnalyticsCoroutine()
    }

    override fun onVideoPaused() {
        isPlayerPlaying = false
        if (viewType == 49){
            pause()
        }

        if(context is Activity){
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onReleaseExoPlayerCalled() {
    }


    override fun onVideoEndedPlaying(position: Int) {
        isVideoEnded = true
        // The row's adapterPosition is passed on instead of the position the manager gave.
        videoListener?.onVideoEndedPlaying(adapterPosition)
    }

    override fun onPlayButtonTapped() {
        // Unselected rows of types other than 49 ignore play taps.
        if (isSelected || viewType == 49) {

            isPlayerPlaying = true
            isVideoEnded = false
            // The player is prepared here, not played.
            exoPlayerHelper?.preparePlayer()
            if(context is Activity){
                context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            createAnalyticsCoroutine()
        }
    }

    override fun onPauseButtonTapped() {
        if (isSelected || viewType == 49) {

            isPlayerPlaying = false

            if(context is Activity){
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    override fun onFullScreenButtonTap(position: Int) {
        if (isSelected || viewType == 49) {
            videoListener?.onFullScreenButtonTap(adapterPosition)

            // Full screen stretches the row to the parent height, sets the player to 0 by 0 (match
            // constraints in ConstraintLayout), lets the activity rotate freely and hides the
            // system bars in sticky immersive mode.
            val itemViewParams = itemView.layoutParams
            itemViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = itemViewParams
            val playerViewParams = playerView.layoutParams as ConstraintLayout.LayoutParams
            playerViewParams.width = 0
            playerViewParams.height = 0
            playerView.layoutParams = playerViewParams

            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            (context as? Activity)?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            shareButton.visibility = View.GONE
            exoPlayerHelper?.setFullScreenBtnVisibility(false)
            // The close button replaces both the share button and the helper's own full-screen
            // button until full screen is closed.
            closeFullScreenButton.visibility = View.VISIBLE
            if(viewType == 49){
                if (context != null) {
                    // Only type 49 rows turn black in full screen, and onCloseFullScreenButtonTap
                    // turns them white again.
                    itemView.setBackgroundColor(ContextCompat.getColor(context.applicationContext, R.color.black))
                }
            }
        }
    }

    override fun onCloseFullScreenButtonTap(position: Int) {
        if (isSelected || viewType == 49) {
            // The position argument is passed on as given; the close button supplies
            // adapterPosition.
            videoListener?.onCloseFullScreenButtonTap(position)

            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            (context as? Activity)?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            shareButton.visibility = View.VISIBLE
            exoPlayerHelper?.setFullScreenBtnVisibility(true)
            closeFullScreenButton.visibility = View.GONE
            val itemViewParams = itemView.layoutParams
            itemViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = itemViewParams
            this.playerView.setSizeWithRespectToDisplayWidth(context?.applicationContext, getMargin(context), 9F / 16F)
            if(viewType == 49) {
                if (context != null) {
                    itemView.setBackgroundColor(ContextCompat.getColor(context.applicationContext, R.color.white))
                }
            }
        }
    }

    private fun createAnalyticsCoroutine(){
    }
}
