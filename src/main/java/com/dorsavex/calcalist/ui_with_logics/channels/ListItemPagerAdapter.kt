/*
 * Drives a ViewPager of article pages and, through the VideoListener it implements, the
 * full-screen and pause state of one inline video player. instantiateItem inflates a page for each
 * article, reading the items list from its end, and setImage sizes the page image and loads it
 * with Picasso. setVideo builds an ExoPlayerHelper into exoPlayerHelper, and the player callbacks,
 * onPause, onResume, pause and seekTo then drive that helper. Entering and leaving full screen
 * change the layout params of videoContainer, its parent and videoView, show or hide
 * closeFullScreenButton, and turn swiping on pagerContainer off or back on.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.video.VideoListener
import com.dorsavex.calcalist.video.VideoManager

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper

/**
 * adapterPosition is fixed at construction, and this adapter reports it to videoListener when a
 * video ends or goes full screen, instead of the position those callbacks receive.
 */
class ListItemPagerAdapter(
        val context: Context?,
        val items: ArrayList<ListItemArticle>?,
        val shouldShowPreroll: Boolean,
        val videoListener: VideoListener?,
        val adapterPosition: Int,
        val pagerContainer: PagerContainer?
): PagerAdapter(), VideoListener {

    /**
     * Views that the full-screen enter and exit methods resize, recolour and show or hide.
     */
    var videoContainer: ConstraintLayout? = null
    var videoView: SimpleExoPlayerView? = null
    var closeFullScreenButton: ImageView? = null

    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; it stays 0
     * when there is no player.
     */
    var playerPosition: Long = 0
    /**
     * Created by setVideo; every use goes through ?., so player calls do nothing while it is null.
     */
    var exoPlayerHelper: ExoPlayerHelper? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)

        // Pages are shown in reverse order of the items list
        val listItemArticle = if (items != null) {
            // With 5 items, page 0 shows items[4] and page 4 shows items[0].
            items[(items.size - position - 1)]
        } else {
            null
        }

        val layout = inflater
                .inflate(R.layout.pager_item, container, false)

        setImage(context, listItemArticle, layout.findViewById(R.id.pager_item_image))

        // A null article or an isVideo that is not true hides the indicator.
        layout.findViewById<ImageView>(R.id.pager_item_video_indicator).visibility =
                if (listItemArticle?.isVideo == true) View.VISIBLE else View.GONE

        // Only view type 48 shows the title view and fills it with the subtitle; other types keep
        // the layout's default visibility.
        if (listItemArticle != null && listItemArticle.viewType == 48) {
            layout.findViewById<TextView>(R.id.pager_item_title).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.pager_item_title).text = listItemArticle.subtitle
        }


        // The inflated layout is added to the container and also returned as the page key, so
        // isViewFromObject compares by equality and destroyItem casts the key back to a View.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        // A null list gives zero pages, which matches how instantiateItem handles null.
        return if (items != null) {
            items.size
        } else {
            0
        }
    }


    /**
     * Sizes the image view to the display width minus a margin, at a height ratio that depends on
     * the view type, then loads the link with Picasso; a null or empty link leaves the view
     * untouched.
     */
    private fun setImage(context: Context?, listItemArticle: ListItemArticle?, image: ImageView) {

        val imageUrl = listItemArticle?.imageLink

        if (imageUrl.isNullOrEmpty()) {
            return
        }

        // Height-to-width ratio is 0.5 by default, 0.6142 for view type 13 and 0.6758 for view
        // type 15.
        var ratio = 0.5f

        when (listItemArticle?.viewType) {
            13 -> {
                ratio = 0.6142f
            }
            15 -> {
                ratio = 0.6758f
            }
        }

        // The margin is non-zero only for view type 48, where it adds up four dimension resources;
        // with a null context each term counts as 0.
        var margin = 0f
        when (listItemArticle?.viewType) {
            48 -> {
                margin += (context?.resources?.getDimension(com.dorsavex.calcalist.R.dimen.list_item_commercial_grid_margin_start) ?: 0f) +
                        (context?.resources?.getDimension(com.dorsavex.calcalist.R.dimen.list_item_commercial_grid_margin_end) ?: 0f) +
                        (context?.resources?.getDimension(com.dorsavex.calcalist.R.dimen.list_item_commercial_margin_start) ?: 0f) +
                        (context?.resources?.getDimension(com.dorsavex.calcalist.R.dimen.list_item_commercial_margin_end) ?: 0f)
            }
        }

        image.setSizeWithRespectToDisplayWidth(context?.applicationContext,
                margin,
                ratio)

        when (listItemArticle?.viewType) {
            46, 52, 50 -> {
                // For types 46, 52 and 50, Picasso resizes to the computed size and center-crops.
                // For example, a device 1080 px wide with no margin and ratio 0.5 gives 1080 by
                // 540. Other types use fit(), which scales to the view's measured size.
                val giphyWidth = UIUtil.getDeviceWidth(context) - margin
                val giphyHeight = giphyWidth * ratio

                Picasso.get().load(imageUrl)
                        .resize(giphyWidth.toInt(), giphyHeight.toInt())
                        .centerCrop()
                        .into(image)
            }
            else -> {
                Picasso.get().load(imageUrl)
                        .fit()
                        .into(image)
            }
        }
    }

    /**
     * Sizes videoView and builds a VideoManager to handle the player's events, ads and thumbnail,
     * then stores the ExoPlayerHelper that results.
     */
    private fun setVideo(
            context: Context?,
            listItemArticle: ListItemArticle?
    ) {
        videoView?.let { it.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 0.5625f) }

        val width = UIUtil.getDeviceWidth(context)

        // The video height is 0.5625 of the device width: 1080 px gives 607.5, which is passed on
        // as 607.
        val videoHeight = width * 0.5625f

        // The elvis return leaves the whole method when this.context is null, so no player is
        // built without a context.
        val videoManager = VideoManager(this.context ?: return, listItemArticle?.imageLink, this, width, videoHeight.toInt(), listItemArticle?.videoUrl, listItemArticle?.fullLink, listItemArticle?.title, listItemArticle?.guid, listItemArticle?.dcPath, listItemArticle?.channelIdFromXML)

        context?.let {
            // Auto-play and prepare-on-resume are both turned off; preparePlayer is called from
            // onPlayButtonTapped and onResume.
            val builder = ExoPlayerHelper.Builder (
                    this.context, videoView
            )
                    .setVideoUrls(listItemArticle?.videoUrl)
                    .setAutoPlayOn(false)
                    .setExoPlayerEventsListener(videoManager)
                    .setExoAdEventsListener(videoManager)
                    .setUiControllersVisibility(true)
                    .setThumbImageViewEnabled(videoManager)
                    .addProgressBarWithColor(ContextCompat.getColor(it, R.color.red600))
                    .setToPrepareOnResume(false)
                    .setFullScreenBtnVisible()
                    .setMuteBtnVisible()


            // Ad tag for the pre-roll ad
            if (shouldShowPreroll) {
                // String.format fills the four %s slots in order with fullLink, guid, dcPath and
                // channelIdFromXML, and writes a null value as the text null; the bracketed
                // placeholders stay as literal text.
                val tagUrl = String.format(
                        "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/YOUR_NETWORK_CODE/YOUR_AD_UNIT_PATH&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&description_url=%s&cust_params=article_id=%s&dcPath=%s&DesktopChannelId=%s&correlator=[timestamp]",
                        listItemArticle?.fullLink, listItemArticle?.guid, listItemArticle?.dcPath, listItemArticle?.channelIdFromXML)
                builder.setTagUrl(tagUrl)
            }

            // Each call replaces exoPlayerHelper, so the adapter controls only the player built
            // most recently.
            exoPlayerHelper = builder.create()
        }
    }

    override fun onVideoStartedPlaying() {}

    /**
     * Pauses the player and lets the screen sleep again; the window flag is changed only when
     * context is an Activity.
     */
    override fun onVideoPaused() {
        pause()
        if (context is Activity) context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onVideoEndedPlaying(position: Int) {
        videoListener?.onVideoEndedPlaying(adapterPosition)
    }

    override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?, title: String?, articleId: String?, dcPath: String?, desktopChannelId: String?) {}

    /**
     * Prepares the player and keeps the screen on while the video plays; onVideoPaused and
     * onPauseButtonTapped clear the flag.
     */
    override fun onPlayButtonTapped() {
        exoPlayerHelper?.preparePlayer()
        if (context is Activity) context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPauseButtonTapped() {
        if (context is Activity) context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Enters full screen. The container and its parent grow to MATCH_PARENT, and a width and
     * height of 0 make videoView fill its ConstraintLayout constraints.
     */
    override fun onFullScreenButtonTap(position: Int) {
        videoListener?.onFullScreenButtonTap(adapterPosition)
        val containerParams = videoContainer?.layoutParams
        containerParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        videoContainer?.layoutParams = containerParams
        val parentView = videoContainer?.parent as View
        val parentParams = parentView.layoutParams
        parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        parentView.layoutParams = parentParams
        val videoParams = videoView?.layoutParams as ConstraintLayout.LayoutParams
        videoParams.width = 0
        videoParams.height = 0
        videoView?.layoutParams = videoParams

        val activity = (context as? Activity)
        // Unlocking the orientation lets the device rotate, and the immersive sticky flags hide
        // the status and navigation bars.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        exoPlayerHelper?.setFullScreenBtnVisibility(false)

        closeFullScreenButton?.visibility = View.VISIBLE
        context?.let { videoContainer?.setBackgroundColor(ContextCompat.getColor(it.applicationContext, R.color.black)) }

        // Paging on pagerContainer stays off until onCloseFullScreenButtonTap calls enablePaging.
        pagerContainer?.disablePaging()
    }

    /**
     * Undoes onFullScreenButtonTap. It locks portrait and restores stable layout flags, shows the
     * fullscreen button and hides the close button. It resizes the parent, container and video to
     * 0.5625 of the display width on white. Its position argument is forwarded, and
     * CloseFullScreenClickListener sets it to adapterPosition.
     */
    override fun onCloseFullScreenButtonTap(position: Int) {
        videoListener?.onCloseFullScreenButtonTap(position)
        val activity = (context as? Activity)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        exoPlayerHelper?.setFullScreenBtnVisibility(true)

        closeFullScreenButton?.visibility = View.GONE
        (videoContainer?.parent as View).setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 0.5625f)
        videoContainer?.let {
            it.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 0.5625f)
        }
        videoView?.let {
            it.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 0.5625f)
        }
        context?.let { videoContainer?.setBackgroundColor(ContextCompat.getColor(it.applicationContext, R.color.white)) }

        pagerContainer?.enablePaging()
    }

    override fun onReleaseExoPlayerCalled() {

    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * all pages are destroyed and created again.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Reads the player position before onActivityPause so onResume can seek back to it, then
     * pauses and clears the keep-screen-on flag through onVideoPaused.
     */
    fun onPause() {
        playerPosition = exoPlayerHelper?.getCurrentPosition() ?: 0
        exoPlayerHelper?.onActivityPause()
        onVideoPaused()
    }

    /**
     * Resumes the player, seeks window 0 to the saved position, then prepares it; with no player
     * all three steps do nothing.
     */
    fun onResume() {
        exoPlayerHelper?.onActivityResume()
        seekTo(0, playerPosition)
        exoPlayerHelper?.preparePlayer()
    }

    fun pause() {
        exoPlayerHelper?.playerPause()
    }

    fun seekTo(windowIndex: Int, positionMs: Long) {
        exoPlayerHelper?.seekTo(windowIndex, positionMs)
    }
}
