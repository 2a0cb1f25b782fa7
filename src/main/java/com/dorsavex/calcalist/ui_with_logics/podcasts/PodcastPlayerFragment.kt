/*
 * Shows the player for one podcast episode and keeps it in step with a bound AudioService. setData
 * stores the episode guid and channel id, onActivityCreated loads the episode through
 * ArticleViewModel, and the first result with audio (once the page is selected) binds and starts
 * the service, whose connection creates the player. The service then calls back through
 * AudioEventListener: onLoadingCompleted sizes the seek arc and marks the audio ready, and
 * onPlaybackEnded stops the updates. While playing, a Handler polls the position once per second
 * to move the seek arc. Flags shared by these methods (isSelected, isDataFetched,
 * isAudioPlayerCreated, isAudioReady) decide when the player is created and when analytics are
 * sent.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.audio.AudioEventListener
import com.dorsavex.calcalist.audio.AudioService
import com.dorsavex.calcalist.data_models.articles.ArticleItemModel
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.podcasts.PodcastSummaryDialogFragment
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseFragment
import com.dorsavex.calcalist.ui_with_logics.articles.ArticleViewModel
import com.dorsavex.calcalist.ui_with_logics.shared.views.SeekArc

/**
 * Registers itself as the AudioEventListener passed to createAudioPlayer, so the service's loading
 * and end-of-playback callbacks land in this fragment.
 */
class PodcastPlayerFragment : CalcalistBaseFragment(), AudioEventListener {

    /**
     * Null until the view model's observer delivers the episode. Player creation, sharing,
     * subscribing and analytics all read their fields from it.
     */
    var article: ArticleItemModel? = null
    private lateinit var seekArc: SeekArc
    private lateinit var progressBar: ProgressBar
    /**
     * Created in initSeekArc, which runs from onCreateView. Any post or removeCallbacks before
     * that would throw on the uninitialized lateinit.
     */
    private lateinit var seekArcUpdateHandler: Handler
    private lateinit var seekArcUpdateRunnable: Runnable
    /**
     * Non-null once a bind has been requested. initAudioPlayer uses it to avoid binding twice, and
     * releaseAudioPlayer uses it to decide whether to unbind.
     */
    private var audioIntent: Intent? = null
    /**
     * Assigned in onServiceConnected and cleared in releaseAudioPlayer. Every player action is a
     * safe call, so taps before the connection do nothing.
     */
    private var audioService: AudioService? = null
    private var guid: String? = null
    private var channelId: String? = null
    private var dcPath: String? = null
    /**
     * The length reported by audioService.getDuration. It stays 0 until onLoadingCompleted and
     * sets both the seek arc maximum and the displayed time.
     */
    private var duration: Long = 0
    /**
     * Turned off when playback ends so forward taps are ignored, and turned back on by the next
     * play tap.
     */
    private var isForwardEnabled: Boolean = true
    /**
     * Set from outside the fragment. Together with isDataFetched it gates both initAudioPlayer and
     * sendAnalyticsScreenEvent.
     */
    var isSelected: Boolean = false
    var isDataFetched: Boolean = false
    var isCreated: Boolean = false
    /**
     * Becomes true only in onLoadingCompleted. Until then a play tap starts playback without
     * starting the seek arc polling.
     */
    private var isAudioReady: Boolean = false
    /**
     * onLoadingCompleted checks this so it starts the polling loop only if a play tap has not
     * already started it.
     */
    private var isAnimationStarted = false
    private var isAudioPlayerCreated: Boolean = false
    /**
     * While true, the polling loop stops reporting played percent, so the final report comes only
     * from onPlaybackEnded.
     */
    var isPlaybackEnded: Boolean = false
    /**
     * Track which bottom panel is open. handleBottomButtonClickEvent flips these only after it has
     * animated the panel, because the toggle needs the previous state.
     */
    private var isSubscribeLayoutDisplayed = false
    private var isShareLayoutDisplayed = false
    private lateinit var shareButton: ImageView
    private lateinit var subscribeButton: ImageView
    private lateinit var shareLayout: LinearLayout
    private lateinit var subscribeLayout: LinearLayout
    private lateinit var shareButtonClickArea: View
    private lateinit var subscribeButtonClickArea: View
    private var playButton: ImageView? = null
    /**
     * Loaded on first use by setPlayButtonImage and reused afterwards. onDestroyView clears them.
     */
    private var playImageDrawable: Drawable? = null
    private var pauseImageDrawable: Drawable? = null
    private var bottomButtonsLayout: ConstraintLayout? = null
    private var audioButtonsLayout: ConstraintLayout? = null
    private lateinit var enterAnimation: Animation
    private lateinit var exitAnimation: Animation
    private lateinit var viewModel: ArticleViewModel
    var category: String? = null

    /**
     * Builds the player UI and wires all click handlers. It must finish before initAudioPlayer,
     * onLoadingCompleted or releaseAudioPlayer run, because they use the lateinit progress bar,
     * seek arc and handler set here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_podcast_player, container, false) as ViewGroup

        // calculate size for the seek arc
        val params = view.findViewById<SeekArc>(R.id.podcast_player_seek_arc).layoutParams
        // Keeps the arc inside the screen by subtracting the margin from the device width. For
        // example, a width of 1080 px and a margin of 120 px give a 960 px arc.
        params.width = UIUtil.getDeviceWidth(activity?.applicationContext) - resources.getDimensionPixelSize(R.dimen.podcast_player_seek_arc_margin)
        // since we always want seek arc to be a square, set width param also to height
        params.height = params.width
        view.findViewById<SeekArc>(R.id.podcast_player_seek_arc).layoutParams = params

        // set buttons top margin according to the seek arc height (after we're sure it's measured/drawn)
        view.findViewById<SeekArc>(R.id.podcast_player_seek_arc).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val seekArcHeight = view.findViewById<SeekArc>(R.id.podcast_player_seek_arc).visibleHeight
                val buttonsTopMargin = resources.getDimensionPixelSize(R.dimen.podcast_player_audio_buttons_top_offset)
                val params = view.findViewById<View>(R.id.podcast_player_audio_buttons).layoutParams as ConstraintLayout.LayoutParams
                // For example, a visible arc height of 800 px and an offset of 40 px put the
                // buttons 840 px below the top.
                params.topMargin = seekArcHeight + buttonsTopMargin
                view.findViewById<View>(R.id.podcast_player_audio_buttons).layoutParams = params
                view.findViewById<SeekArc>(R.id.podcast_player_seek_arc).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // play button
        val playButton = view.findViewById<ImageView>(R.id.podcast_audio_button_play)
        setPlayButtonClickListener(playButton)
        // backward button
        val backwardButton = view.findViewById<ImageView>(R.id.podcast_audio_button_backward)
        setBackwardButtonClickListener(backwardButton)
        // forward button
        val forwardButton = view.findViewById<ImageView>(R.id.podcast_audio_button_forward)
        setForwardButtonClickListener(forwardButton)
        // seek arc
        seekArc = view.findViewById<SeekArc>(R.id.podcast_player_seek_arc)
        // init the seek arc
        initSeekArc()
        // progress bar
        progressBar = view.findViewById<ProgressBar>(R.id.podcast_audio_progress_bar)
        changeProgressBarColor(progressBar)
        progressBar.visibility = ProgressBar.VISIBLE
        // init audio player if the service is already bound
        if (audioService != null && !isAudioPlayerCreated) {
            audioService?.createAudioPlayer(article?.audioPath, article?.title, article?.author, article?.guid, article?.channelGuid, category, this)
            isAudioPlayerCreated = true
        }
        shareLayout = view.findViewById(R.id.shareLayout)
        subscribeLayout = view.findViewById(R.id.subscribeLayout)
        shareButton = view.findViewById(R.id.podcast_bottom_button_share)
        subscribeButton = view.findViewById(R.id.podcast_bottom_button_subscribe)
        shareButtonClickArea = view.findViewById(R.id.podcast_bottom_button_share_click_area)
        subscribeButtonClickArea = view.findViewById(R.id.podcast_bottom_button_subscribe_click_area)
        bottomButtonsLayout = view.findViewById(R.id.podcast_bottom_buttons)
        audioButtonsLayout = view.findViewById(R.id.podcast_player_audio_buttons)
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.enter_animation)
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.exit_animation)
        this.playButton = view.findViewById(R.id.podcast_audio_button_play)
        // The button starts in the play state; it switches to pause only once playback polling
        // begins.
        setPlayButtonImage(true, this.playButton!!)
        setBottomButtonsClickListeners(view)
        setShareButtonsClickListeners(view)
        setSubscribeButtonsClickListeners(view)
        // set created flag
        isCreated = true
        // in case we have a high font scale factor, we reduce the text size of those buttons by that factor
        val factor = resources?.configuration?.fontScale!!
        if (factor > 1) {
            var textSize: Float? = null
            if (activity != null) {
                textSize = activity!!.applicationContext?.resources?.getDimensionPixelSize(R.dimen.podcast_player_bottom_buttons_text_size)?.toFloat()
            }
            if (textSize != null) {
                val textSizeReduced = textSize / factor
                view.findViewById<TextView>(R.id.podcast_bottom_button_share_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeReduced)
                view.findViewById<TextView>(R.id.podcast_bottom_button_summary_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeReduced)
                view.findViewById<TextView>(R.id.podcast_bottom_button_subscribe_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeReduced)
            }
        }
        return view
    }

    /**
     * Releases the player before anything else and before super.onDestroyView. releaseAudioPlayer
     * still needs requireView, the seek arc and the play button to reset them.
     */
    override fun onDestroyView() {
        releaseAudioPlayer()
        bottomButtonsLayout?.removeAllViews()
        bottomButtonsLayout = null
        playButton?.setImageDrawable(null)
        playButton = null
        audioButtonsLayout?.removeAllViews()
        audioButtonsLayout = null
        shareLayout.removeAllViews()
        subscribeLayout.removeAllViews()
        requireView().findViewById<ConstraintLayout>(R.id.podcast_player).removeAllViews()
        playImageDrawable = null
        pauseImageDrawable = null
        super.onDestroyView()
    }

    /**
     * Creates the view model and subscribes to the episode. Nothing is loaded if setData did not
     * supply a guid before this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ArticleViewModel::class.java)
        guid?.let {
            viewModel.init(it)
        }
        // For this one channel id the button with id subscribeSpotify is hidden. Its click
        // handler's lookup table has no link for that id.
        if (channelId == "5461") {
            run {
                requireView().findViewById<ImageView>(R.id.subscribeSpotify).visibility = View.GONE
            }
        }
        // On each non-null result the fragment copies channelId onto the article, because the
        // background image and subscribe lookups read it from channelGuid. It then fills the title
        // and author, marks the data as fetched and tries to create the player.
        viewModel.article?.observe(this, androidx.lifecycle.Observer { rootModel ->
            rootModel?.let {
                val article = it.article?.item
                if (article != null) {
                    article.channelGuid = channelId
                    this.article = article
                    setBackgroundImage()
                    requireView().findViewById<TextView>(R.id.podcast_player_title).text = article.title
                    requireView().findViewById<TextView>(R.id.podcast_player_author).text = article.author
                    isDataFetched = true
                    this.initAudioPlayer()
                    // Only the selected page reports its title height to PodcastPlayerActivity.
                    // This waits for one layout pass so the height is real rather than 0.
                    if (isSelected) {
                        requireView().findViewById<TextView>(R.id.podcast_player_title).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                (activity as PodcastPlayerActivity).setArrowsLayoutHeight(requireView().findViewById<TextView>(R.id.podcast_player_title).height)
                                requireView().findViewById<TextView>(R.id.podcast_player_title).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        })
                    }
                    // This sends nothing yet if the audio has not finished loading.
                    // onLoadingCompleted sends it later in that case.
                    sendAnalyticsScreenEvent()
                }
            }
        })
    }

    // play button click handling
    private fun setPlayButtonClickListener(playButton: ImageView) {
        // Toggles playback, but only once the service is bound. The ended and forward flags are
        // reset first so a replay after the end can skip ahead and report progress again.
        playButton.setOnClickListener {
            isForwardEnabled = true
            isPlaybackEnded = false
            if (audioService != null) {
                if (audioService?.isPlaying()!!) {
                    audioService?.pause()
                    // change image to play
                    setPlayButtonImage(true, playButton)
                } else {
                    // If the audio is not loaded yet, play is still requested but polling and the
                    // pause icon are left to onLoadingCompleted, which checks isPlaying.
                    if (isAudioReady) {
                        isAnimationStarted = true
                        // handle seek arc updates manually, once per second
                        seekArcUpdateHandler.postDelayed(seekArcUpdateRunnable, 1000)
                        // change image to pause
                        setPlayButtonImage(false, playButton)
                    }
                    // Called in both the ready and not-ready cases, so a tap while loading still
                    // queues playback on the service.
                    audioService?.play()
                }
            }
        }
    }

    // backward button click handling
    private fun setBackwardButtonClickListener(backwardButton: ImageView) {
        // Jumping back is always allowed while bound, even after playback has ended.
        backwardButton.setOnClickListener {
            audioService?.backward()
        }
    }

    // forward button click handling
    private fun setForwardButtonClickListener(forwardButton: ImageView) {
        // Ignored after playback ends until play is tapped again.
        forwardButton.setOnClickListener {
            if (isForwardEnabled) {
                audioService?.forward()
            }
        }
    }

    // set play / pause button image
    private fun setPlayButtonImage(shouldDisplayPlayImage: Boolean, playButton: ImageView) {
        // Picks the drawable and its matching padding for the play or pause state. Nothing is
        // applied while the fragment has no activity, and the drawable stays null if it was never
        // loaded.
        var dimen: Int
        var drawable: Drawable? = null
        if (shouldDisplayPlayImage) {
            dimen = R.dimen.podcast_player_play_button_padding
            if (playImageDrawable == null && activity != null) {
                playImageDrawable = ContextCompat.getDrawable(activity!!.applicationContext!!, R.drawable.podcast_play)
            }
            drawable = playImageDrawable
        } else {
            dimen = R.dimen.podcast_player_pause_button_padding
            if (pauseImageDrawable == null && activity != null) {
                pauseImageDrawable = ContextCompat.getDrawable(activity!!.applicationContext!!, R.drawable.podcast_pause)
            }
            drawable = pauseImageDrawable
        }

        if (activity != null) {
            playButton.setImageDrawable(drawable)
            dimen = resources.getDimensionPixelSize(dimen)
            playButton.setPadding(dimen, dimen, dimen, dimen)
        }
    }

    /**
     * The runnable reposts itself every 1000 ms. The loop keeps running until onPlaybackEnded or
     * releaseAudioPlayer removes it.
     */
    private fun initSeekArc() {
        seekArcUpdateHandler = Handler()
        seekArcUpdateRunnable = Runnable {
            if (audioService != null) {
                // If the service returns no position, 0 is used. The Long position is narrowed to
                // Int to match the arc's progress.
                val currentPosition = audioService?.getCurrentPosition()?.toInt() ?: 0
                seekArc.setProgress(currentPosition, false)
                // Syncs the icon with the service's actual state on every tick. It shows play
                // whenever the service is not playing, even if the pause did not come from this
                // button.
                playButton?.let { setPlayButtonImage(!audioService!!.isPlaying(), it) }
                seekArcUpdateHandler.postDelayed(seekArcUpdateRunnable, 1000)
                if (!isPlaybackEnded) {
                    // Progress is reported each second until playback ends. After that,
                    // onPlaybackEnded sends the final report instead.
                    audioService?.sendPlayedPercentToAnalytics(false)
                }
            }
        }
        // Seeks only when the change is flagged as coming from the user. Progress set by the
        // polling loop therefore does not trigger a seek.
        seekArc.setOnSeekArcChangeListener(object : SeekArc.OnSeekArcChangeListener {
            override fun onProgressChanged(seekArc: SeekArc, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioService?.seekTo(progress.toLong())
                }
            }
        })
    }

    // change progress bar color
    private fun changeProgressBarColor(progressBar: ProgressBar) {
        // The local copy lets the null check smart-cast the activity for the color lookup.
        val activity = activity
        if (activity != null) {
            progressBar.indeterminateDrawable.setColorFilter(ContextCompat.getColor(activity.applicationContext, R.color.white), PorterDuff.Mode.SRC_IN)
        }
    }

    // set click listeners for the bottom buttons (share / summary / subscribe)
    private fun setBottomButtonsClickListeners(rootView: View) {
        rootView.findViewById<View>(R.id.podcast_bottom_button_share_click_area).setOnClickListener { handleBottomButtonClickEvent(R.id.podcast_bottom_button_share_click_area) }
        // The summary dialog opens only when both a fragment manager and an activity exist. The
        // analytics event is sent even if the dialog was not shown.
        rootView.findViewById<View>(R.id.podcast_bottom_button_summary_click_area).setOnClickListener {
            // open summary dialog
            val dialog = PodcastSummaryDialogFragment.newInstance(article?.summary)
            val context = activity
            val fragmentManager = fragmentManager
            if (fragmentManager != null && context != null) {
                dialog.show(fragmentManager, "podcast_summary")
            }
            audioService?.sendAnalyticsEvent("Brief")
        }
        rootView.findViewById<View>(R.id.podcast_bottom_button_subscribe_click_area).setOnClickListener {
            handleBottomButtonClickEvent(R.id.podcast_bottom_button_subscribe_click_area)
        }
    }

    // handle click events of the bottom buttons (share / subscribe) - implement the slide up / down of the
    // extended layouts of those clicks
    private fun handleBottomButtonClickEvent(buttonId: Int) {
        // Only one panel can be open at a time. If the other panel is open while this one is
        // closed, the other is closed first, then this one is toggled. For example, with share
        // open, tapping subscribe closes share, sets isShareLayoutDisplayed false, opens subscribe
        // and sets isSubscribeLayoutDisplayed true.
        if (activity != null) {
            var changedLayout: LinearLayout?
            var changedButton: ImageView?
            var changedButtonClickArea: View?
            var changedButtonDrawable = R.drawable.podcast_share_button
            var isChangedLayoutDisplayed: Boolean
            var otherLayout: LinearLayout? = null
            var otherButton: ImageView? = null
            var otherButtonClickArea: View? = null
            var otherButtonDrawable = R.drawable.podcast_subscribe_button
            var isOtherLayoutDisplayed = false
            // setBottomButtonsClickListeners passes only the share and subscribe click-area ids.
            when (buttonId) {
                R.id.podcast_bottom_button_share_click_area -> {
                    changedLayout = shareLayout
                    changedButton = shareButton
                    changedButtonClickArea = shareButtonClickArea
                    changedButtonDrawable = R.drawable.podcast_share_button
                    isChangedLayoutDisplayed = isShareLayoutDisplayed

                    otherLayout = subscribeLayout
                    otherButton = subscribeButton
                    otherButtonClickArea = subscribeButtonClickArea
                    otherButtonDrawable = R.drawable.podcast_subscribe_button
                    isOtherLayoutDisplayed = isSubscribeLayoutDisplayed
                }
                R.id.podcast_bottom_button_subscribe_click_area -> {
                    changedLayout = subscribeLayout
                    changedButton = subscribeButton
                    changedButtonClickArea = subscribeButtonClickArea
                    changedButtonDrawable = R.drawable.podcast_subscribe_button
                    isChangedLayoutDisplayed = isSubscribeLayoutDisplayed

                    otherLayout = shareLayout
                    otherButton = shareButton
                    otherButtonClickArea = shareButtonClickArea
                    otherButtonDrawable = R.drawable.podcast_share_button
                    isOtherLayoutDisplayed = isShareLayoutDisplayed

                    // Sent on every subscribe tap, whether it opens or closes the panel.
                    audioService?.sendAnalyticsEvent("Sign Up")
                }
                else -> {
                    changedLayout = null
                    changedButton = null
                    changedButtonClickArea = null
                    changedButtonDrawable = 0
                    otherLayout = null
                    otherButton = null
                    otherButtonClickArea = null
                    otherButtonDrawable = 0
                    isChangedLayoutDisplayed = false
                }
            }

            // if there's already another layout displayed - hide it first
            if (!isChangedLayoutDisplayed && isOtherLayoutDisplayed) {
                // Passing isOtherLayoutDisplayed, which is true here, makes the toggle run its
                // closing branch for the other panel.
                toggleLayoutVisibility(isOtherLayoutDisplayed, otherButtonDrawable, 0, otherLayout, otherButton, otherButtonClickArea)
                if (buttonId == R.id.podcast_bottom_button_share_click_area) {
                    isSubscribeLayoutDisplayed = false
                } else if (buttonId == R.id.podcast_bottom_button_subscribe_click_area) {
                    isShareLayoutDisplayed = false
                }
            }
            // Receives the state before the tap, so an open panel closes and a closed one opens.
            // The matching flag is flipped just below.
            toggleLayoutVisibility(isChangedLayoutDisplayed, changedButtonDrawable, 0, changedLayout, changedButton, changedButtonClickArea)
            if (buttonId == R.id.podcast_bottom_button_share_click_area) {
                isShareLayoutDisplayed = !isShareLayoutDisplayed
            } else if (buttonId == R.id.podcast_bottom_button_subscribe_click_area) {
                isSubscribeLayoutDisplayed = !isSubscribeLayoutDisplayed
            }
        }
    }

    /**
     * isLayoutDisplayed is the state before the change. When true, the panel plays the exit
     * animation, is hidden, and the button returns to its own icon and share-button size. When
     * false, the panel plays the enter animation, is shown, and the button becomes a square close
     * icon.
     */
    private fun toggleLayoutVisibility(isLayoutDisplayed: Boolean, buttonDrawableId: Int, buttonBottomMarginDimensionId: Int,
                                       layout: LinearLayout?, button: ImageView?, buttonLayout: View?) {
        val context = activity
        if (context != null) {
            var animation: Animation?
            val layoutVisibility: Int
            val dimenId: Int
            val dimenIdAfterChange: Int
            val buttonAfterAnimationDrawable: Int
            if (isLayoutDisplayed) {
                animation = exitAnimation
                layoutVisibility = View.GONE
                dimenId = R.dimen.podcast_player_share_button_width
                dimenIdAfterChange = R.dimen.podcast_player_share_button_height
                buttonAfterAnimationDrawable = buttonDrawableId
            } else {
                animation = enterAnimation
                layoutVisibility = View.VISIBLE
                dimenId = R.dimen.podcast_player_close_button_size
                dimenIdAfterChange = R.dimen.podcast_player_close_button_size
                buttonAfterAnimationDrawable = R.drawable.icon_close_menu
            }
            if (animation != null) {
                layout!!.startAnimation(animation)
            }
            layout!!.visibility = layoutVisibility
            button!!.setImageDrawable(ContextCompat.getDrawable(context, buttonAfterAnimationDrawable))
            // The button's size is set from the chosen dimensions: width and height resources for
            // closing, and the close button size for both when opening.
            var params = button.layoutParams as ConstraintLayout.LayoutParams
            params.width = context.resources.getDimensionPixelSize(dimenId)
            params.height = context.resources.getDimensionPixelSize(dimenIdAfterChange)
            button.layoutParams = params
            params = buttonLayout!!.layoutParams as ConstraintLayout.LayoutParams
            buttonLayout.layoutParams = params
        }
    }

    /**
     * Each share icon passes the episode title, link and guid with the podcast source type. Taps
     * while detached do nothing, and taps before the data arrives pass null fields.
     */
    private fun setShareButtonsClickListeners(rootView: View) {
        rootView.findViewById<ImageView>(R.id.shareMail).setOnClickListener {
            if (activity != null) {
                SharingUtil.shareEmail(context, article?.title, article?.fullLink, getString(R.string.share_mail_dialog_title),
                    article?.guid, ShareSourceType.PODCAST)
            }
        }
        rootView.findViewById<ImageView>(R.id.shareFacebook).setOnClickListener {
            val activity = activity
            if (activity != null) {
                SharingUtil.shareFacebook(activity, article?.fullLink, article?.guid, ShareSourceType.PODCAST)
            }
        }
        rootView.findViewById<ImageView>(R.id.shareWhatsapp).setOnClickListener {
            if (activity != null) {
                SharingUtil.shareWhatsapp(context, article?.title, article?.fullLink, fragmentManager, article?.guid, ShareSourceType.PODCAST)
            }
        }
        rootView.findViewById<ImageView>(R.id.shareTwitter).setOnClickListener {
            val activity = activity
            if (activity != null) {
                SharingUtil.shareTwitter(activity, article?.fullLink, article?.title, article?.guid, ShareSourceType.PODCAST)
            }
        }
    }

    /**
     * The link is chosen from the article's channelGuid, so taps do nothing before the episode is
     * fetched. A channel without an entry in the table leaves uri null and no browser opens.
     */
    private fun setSubscribeButtonsClickListeners(rootView: View) {
        rootView.findViewById<ImageView>(R.id.subscribeRss).setOnClickListener {
            var uri: String? = null
            var channelId: String? = null
            if (article != null) {
                channelId = article!!.channelGuid
            }
            val activity = activity
            if (activity != null) {
                if (channelId != null) {
                    when (channelId) {
                        "4022" -> uri = "https://feeds.podcasts.example/channel-4022.rss"
                        "30982" -> uri = "https://feeds.podcasts.example/channel-30982.rss"
                        "5519" -> uri = "https://feeds.podcasts.example/channel-4022.rss"
                        "5467" -> uri = "https://feeds.podcasts.example/channel-5467.rss"
                        "27995" -> uri = "https://feeds.podcasts.example/channel-27995.rss"
                        "5314" -> uri = "https://feeds.podcasts.example/channel-5314.rss"
                        "5792" -> uri = "https://feeds.podcasts.example/channel-5792.rss"
                        "5357" -> uri = "https://feeds.podcasts.example/channel-5357.rss"
                        "5766" -> uri = "https://feeds.podcasts.example/channel-5766.rss"
                        "5693" -> uri = "https://feeds.podcasts.example/channel-5693.rss"
                        "31242" -> uri = "https://feeds.podcasts.example/channel-31242.rss"
                        "5461" -> uri = "https://feeds.podcasts.example/channel-5461.rss"
                    }
                }
                if (uri != null) {
                    WebUtil.openUrlInExternalBrowser(activity, uri)
                }
            }
        }
        // The same lookup for the second subscribe button. This table has no entry for the channel
        // whose button onActivityCreated hides.
        rootView.findViewById<ImageView>(R.id.subscribeSpotify).setOnClickListener {
            var uri: String? = null
            var channelId: String? = null
            if (article != null) {
                channelId = article!!.channelGuid
            }
            val activity = activity
            if (activity != null) {
                if (channelId != null) {
                    when (channelId) {
                        "4022" -> uri = "https://listen.podcasts.example/show/channel-4022"
                        "30982" -> uri = "https://listen.podcasts.example/show/channel-30982"
                        "5519" -> uri = "https://listen.podcasts.example/show/channel-4022"
                        "5467" -> uri = "https://listen.podcasts.example/show/channel-5467"
                        "27995" -> uri = "https://listen.podcasts.example/show/channel-27995"
                        "5314" -> uri = "https://listen.podcasts.example/show/channel-5314"
                        "5792" -> uri = "https://listen.podcasts.example/show/channel-5792"
                        "5357" -> uri = "https://listen.podcasts.example/show/channel-5357"
                        "5766" -> uri = "https://listen.podcasts.example/show/channel-5766"
                        "5693" -> uri = "https://listen.podcasts.example/show/channel-5693"
                        "31242" -> uri = "https://listen.podcasts.example/show/channel-31242"
                    }
                }
                if (uri != null) {
                    WebUtil.openUrlInExternalBrowser(activity, uri)
                }
            }
        }
    }

    /**
     * Finds a drawable by name at runtime from the channel guid. For example, guid 123 gives
     * podcasts_123, and a null guid is formatted as podcasts_null. getIdentifier returns 0 when no
     * drawable has that name.
     */
    fun setBackgroundImage() {
        val imageName = String.format("podcasts_%s", article?.channelGuid)
        var imageResource: Int? = null
        imageResource = context?.resources?.getIdentifier(imageName ?: "", "drawable", context?.packageName)
        if (imageResource != null) {
            requireView().findViewById<ImageView>(R.id.podcast_player_background_image).setImageResource(imageResource)
        }
    }

    // init audio service
    fun initAudioPlayer() {
        // The player is created only once the page is selected, the data has arrived, no player
        // exists and the episode has an audio path. The player itself is built later in
        // onServiceConnected.
        if (isSelected && isDataFetched && !isAudioPlayerCreated && !article?.audioPath.isNullOrEmpty()) {
            progressBar.visibility = ProgressBar.VISIBLE
            if (audioIntent == null && activity != null) {
                // Binds with BIND_AUTO_CREATE and also starts the service. This is why
                // releaseAudioPlayer has to both unbind and stop it.
                audioIntent = Intent(activity, AudioService::class.java)
                activity?.bindService(this.audioIntent, this.serviceConnection, Context.BIND_AUTO_CREATE)
                activity?.startService(audioIntent)
            }
            // Set immediately, before the connection arrives, so repeated calls do not bind a
            // second time.
            isAudioPlayerCreated = true
            // set the seek arc maximum and mark the duration as ready
            seekArc.max = duration.toInt()
            seekArc.setDurationUpdated(true)
        }
    }

    /**
     * Called by the service once the audio is loaded. It shows the length, sizes the arc to it and
     * marks the audio ready.
     */
    override fun onLoadingCompleted() {
        // hide the progress bar
        progressBar.visibility = ProgressBar.GONE
        duration = audioService?.getDuration() ?: 0
        // set the total duration
        requireView().findViewById<TextView>(R.id.podcast_player_duration).text = DateUtil.getFormattedTime(duration)
        // set seek arc maximum to the loaded audio duration
        requireView().findViewById<SeekArc>(R.id.podcast_player_seek_arc).max = duration.toInt()
        // set duration is ready
        requireView().findViewById<SeekArc>(R.id.podcast_player_seek_arc).setDurationUpdated(true)
        isAudioReady = true
        // if the audio is already playing and the seek arc updates weren't started yet, start them here
        if (audioService != null && audioService!!.isPlaying() && !isAnimationStarted) {
            isAnimationStarted = true
            seekArcUpdateHandler.postDelayed(seekArcUpdateRunnable, 1000)
            // change image to pause
            setPlayButtonImage(false, requireView().findViewById(R.id.podcast_audio_button_play))
        }
        // Now that isAudioReady is true, this sends the screen event that the observer's earlier
        // call skipped.
        sendAnalyticsScreenEvent()
    }

    /**
     * Fills the arc to the full duration, stops polling, disables forward and sends the final
     * played-percent report.
     */
    override fun onPlaybackEnded() {
        isForwardEnabled = false
        isPlaybackEnded = true
        seekArc.setProgress(duration.toInt(), false)
        seekArcUpdateHandler.removeCallbacks(seekArcUpdateRunnable)
        // change button to play
        setPlayButtonImage(true, requireView().findViewById(R.id.podcast_audio_button_play))
        audioService?.sendPlayedPercentToAnalytics(true)
    }


    // release the audio player, unbind and stop the audio service
    fun releaseAudioPlayer() {
        // Unbinding only when binding was requested avoids unbinding a connection that was never
        // bound, which Android rejects.
        if (audioService != null || audioIntent != null) {
            if (activity != null)
                activity?.unbindService(serviceConnection)
        }
        // Resetting these flags lets a later initAudioPlayer bind and create the player again.
        audioService?.release()
        isAudioPlayerCreated = false
        isAudioReady = false
        isAnimationStarted = false
        // Unbinding alone does not stop a service that was started with startService, so it is
        // stopped explicitly here.
        if (activity != null)
            activity!!.stopService(Intent(activity, AudioService::class.java))
        audioService = null
        audioIntent = null
        // change button to play
        setPlayButtonImage(true, requireView().findViewById(R.id.podcast_audio_button_play))
        // change seek arc progress
        seekArc.setProgress(0, false)
        // remove the pending seek arc update requests
        seekArcUpdateHandler.removeCallbacks(seekArcUpdateRunnable)
    }

    /**
     * Returns 0 if the title has not been laid out yet.
     */
    fun getTitleHeight(): Int {
        return requireView().findViewById<TextView>(R.id.podcast_player_title).height
    }

    /**
     * Must be called before onActivityCreated so the guid reaches viewModel.init. The category
     * comes from the matching remote-config channel's title and is null if there is no match.
     */
    fun setData(guid: String?, channelId: String?, dcPath: String?) {
        this.guid = guid
        this.channelId = channelId
        this.dcPath = dcPath
        val channelItem = findPodcastChannel()
        this.category = channelItem?.title
    }

    /**
     * Sends only when the data is fetched, the page is selected and the audio is ready. Both the
     * observer and onLoadingCompleted call this, so the event goes out from whichever of them
     * finishes last.
     */
    fun sendAnalyticsScreenEvent() {
        // if the data wasn't received / the page isn't selected / the audio isn't ready yet, don't send the analytics event
        if (isDataFetched && isSelected && isAudioReady) {
            // Removes the site host prefix from the canonical URL so only the path is sent. A
            // missing canonical is sent as an empty string.
            val url = article?.canonical?.replace("https://www.news-portal.example", "") ?: ""
            val title = article?.title ?: ""
            val dc = dcPath ?: ""
            val publishedDate = DateUtil.formatDate(article?.analyticsPubDate, null, false, true, false, false, false) ?: ""
            val modifiedDate = DateUtil.formatDate(article?.analyticsModifiedDate, null, false, true, false, false, false) ?: ""
            val guid = article?.guid
            val author = article?.author
            val category = this.category ?: ""
            val audioDuration = DateUtil.getFormattedTime(duration)
            AnalyticsManager.sendGoogleAnalyticsScreenEvent(url, title, dc, guid, author, publishedDate, modifiedDate, true, category, audioDuration)
        }
    }

    fun sendBrowseAnalyticsEvent() {
        // Goes through the service, so nothing is sent while it is not bound.
        audioService?.sendAnalyticsEvent("Browse ")
    }

    companion object {
        /**
         * Stores the guid and channel id under the EXTRA_GUID and EXTRA_CHANNEL_ID keys in the
         * fragment arguments.
         */
        fun newInstance(guid: String?, channelId: String?): PodcastPlayerFragment {
            val podcastDetailsFragment = PodcastPlayerFragment()
            val args = Bundle()
            args.putString("EXTRA_GUID", guid)
            args.putString("EXTRA_CHANNEL_ID", channelId)
            podcastDetailsFragment.arguments = args
            return podcastDetailsFragment
        }
    }

    /**
     * Returns the first channel whose id matches channelId exactly, case included. It returns null
     * when the repository or list is null or nothing matches.
     */
    private fun findPodcastChannel(): ChannelItem? {
        val channelList = RemoteConfigListRepositoryFactory.podcastsRepository?.list
        var channel: ChannelItem? = null
        channelList?.let { channels ->
            channel = channels.find { it.channelId.equals(channelId, ignoreCase = false) }
        }
        return channel
    }

    /**
     * On connection it keeps the service and creates the player from the current article. Binding
     * only happens after the data has arrived, so the article is already set by then.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            audioService = (service as AudioService.AudioBinder).getService()
            audioService?.createAudioPlayer(article?.audioPath, article?.title, article?.author,
                article?.guid, article?.channelGuid, category, this@PodcastPlayerFragment)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }
}
