/*
 * Backs a RecyclerView of channel and article rows. Each ListItem's viewType number picks a view
 * holder class and layout in onCreateViewHolder, and bind, attach, detach and recycle calls are
 * handed to the holder itself. The constructor prepares one shared autoplay video view for the
 * first viewType 10 item: it fills the title and credits and, for channel adapters, builds the
 * ExoPlayer helper and VideoManager that the first type 10 holder then receives. Taboola widgets
 * are built lazily by createHomePageMidTaboolaView and createInfiniteTaboola, and holders of types
 * 60 to 63 created after those calls reuse them. The adapter also opens a full screen player on
 * video taps and opens matching Taboola article URLs in ArticlesActivity, while releaseExoPlayer
 * frees the player helper.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.TaboolaDetectAdEventsListener
import com.taboola.android.listeners.TaboolaEventListener
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdViewHolder
import com.dorsavex.calcalist.ads.Buzz6AdViewHolder
import com.dorsavex.calcalist.ads.ChannelListAdsManager
import com.dorsavex.calcalist.ads.OnAdClosedListener
import com.dorsavex.calcalist.shared_utils.RegularExpressionGroup
import com.dorsavex.calcalist.shared_utils.TaboolaSdkHelper
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.extractGroup
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.shared_utils.showClickEffect
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseRecyclerAdapter
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.articles.TalkbackHeaderViewHolder
import com.dorsavex.calcalist.ui_with_logics.articles.TalkbackListener
import com.dorsavex.calcalist.ui_with_logics.articles.TalkbackNewViewHolder
import com.dorsavex.calcalist.ui_with_logics.articles.TalkbackViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalMainViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleNormalViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticlePodcastViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleSpecialsViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleSupplementChannelMainViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ArticleSupplementViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BuzzArticleViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.CaricatureChannelViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.CommercialTeaserViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.CommercialViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ConferenceViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.EmptyViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.FinanceViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.FrameViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.HeaderViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.ImageViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.LoadMoreViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.MediaGalleryViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.MultiTeaserFooterViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.MultiTeaserViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.OpinionArticleViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.PagerViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.RealEstateCategoriesViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.SpecialContentFooterViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.SupplementFooterViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.SupplementHeaderViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.TaboolaViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.TeaserViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.TwentyFourSevenArticleViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoAutoplayViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoChannelViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoGridViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoPlayableTopStoryViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoPlayableViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoViewHolder
import com.dorsavex.calcalist.ui_with_logics.cookies_message.CookiesMessageViewHolder
import com.dorsavex.calcalist.ui_with_logics.cookies_message.OnCookiesMessageClosedListener
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views.GraphView
import com.dorsavex.calcalist.ui_with_logics.outbrain.ChannelOutbrainManager
import com.dorsavex.calcalist.ui_with_logics.outbrain.OutbrainFooterViewHolder
import com.dorsavex.calcalist.ui_with_logics.outbrain.OutbrainViewHolder
import com.dorsavex.calcalist.video.VideoFullScreenActivity
import com.dorsavex.calcalist.video.VideoListener
import com.dorsavex.calcalist.video.VideoManager

import java.util.ArrayList

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper

/**
 * The listeners are stored as given and handed to the holders that use them; any of them may be
 * null, and a holder then receives null. The adapter implements VideoListener, so the holders and
 * the VideoManager that are given this adapter can reach onVideoTapped. It implements both Taboola
 * listener interfaces so the widgets it creates report to it. items is read by position on every
 * bind and click, so it must match what the RecyclerView was last notified about.
 */
class ListItemAdapter(private val items: ArrayList<ListItem?>,
                      private val context: Context?,
                      private val isChannelAdapter: Boolean,
                      private val talkbackListener: TalkbackListener? = null,
                      private val onCookiesMessageClosedListener: OnCookiesMessageClosedListener? = null,
                      private val shareLayoutListener: ShareLayoutListener? = null,
                      private val pagerListener: PagerViewHolder.PagerListener? = null,
                      private val videoClickListener: VideoClickListener? = null,
                      private val adsManager: ChannelListAdsManager? = null,
                      private val onAdClosedListener: OnAdClosedListener? = null,
                      private val onChannelClickedListener: OnChannelClickedListener? = null,
                      private val onCaricatureClickedListener: CaricatureChannelViewHolder.OnCaricatureClickedListener? = null,
                      private val outbrainListener: ChannelOutbrainManager.OutbrainListener? = null,
                      private val onRealEstateCategoriesStateChangedListener: RealEstateCategoriesViewHolder.OnRealEstateCategoriesStateChangedListener? = null,
                      private val onSupplementFooterClickedListener: SupplementFooterViewHolder.OnSupplementFooterClickedListener? = null,
                      private val videoListener: VideoListener? = null,
                      private val onPlayableVideoPlayedListener : VideoPlayableViewHolder.OnPlayableVideoPlayedListener? = null,
                      private val onLoadMoreClickedListener: OnLoadMoreClickedListener? = null,
                      private val onTaboolaAttachedListener: TaboolaViewHolder.OnTaboolaAttachedListener? = null,
                      private val shouldShowPreroll: Boolean? = true,
                      private val isJson: Boolean = false) : CalcalistBaseRecyclerAdapter<BaseViewHolder>(), VideoListener, TaboolaEventListener, TaboolaDetectAdEventsListener {

    // Inflated once, with no parent, before the init block runs. The first view type 10 holder wraps
    // this view, and later ones inflate their own, so the player and credits set here are what
    // the first holder shows.
    private var videoAutoplayView: View = LayoutInflater.from(context).inflate(R.layout.video_autoplay_item, null, false) // for video autoplay view holder using
    // Becomes true when the first type 10 holder is created and is never reset in this class, so
    // the prebuilt view and its player go to that one holder only.
    private var isVideoAutoplayViewUsed = false

    // Non-null only after createExoPlayerHelper ran with a context and an article whose videoUrl
    // is non-null; releaseExoPlayer acts on it.
    private var exoPlayerHelper: ExoPlayerHelper? = null
    // Created for a channel adapter with a context and a type 10 item even when there is no video
    // URL; the player helper also uses it as its events listener and thumbnail source.
    private var videoManager: VideoManager? = null

    // Built at most once by createHomePageMidTaboolaView and then shared by every type 60 holder
    // created afterwards.
    private var homeTaboolaView: TaboolaWidget? = null
    // Built at most once by createInfiniteTaboola; the viewType passed to that first call fixes
    // its page type and placement for good.
    private var infiniteTaboolaView: TaboolaWidget? = null
    // Assigned once in init from the current time in milliseconds as text. It is a public var, and
    // both Taboola create methods read it when they are called, so a value set before them is the
    // one they use.
    var taboola_view_id: String?

    init {
        // Without a context no autoplay view is prepared, but taboola_view_id is still assigned
        // below.
        if(context != null){
            // Only the first non-null item with viewType 10 fills the shared view; later type 10
            // items go to freshly inflated holders in onCreateViewHolder.
            val item = findItemForViewType(10)
            if (item != null) {
                // A type 10 item that is not a ListItemArticle becomes null here, so the title and
                // credits below are all set to null text.
                val article = item as? ListItemArticle
                // The player helper and VideoManager are built only for channel adapters;
                // otherwise the first type 10 holder receives null for both.
                if(isChannelAdapter){
                    createExoPlayerHelper(article)
                }
                val title = videoAutoplayView.findViewById<TextView>(R.id.video_autoplay_title)
                val date = videoAutoplayView.findViewById<TextView>(R.id.date)
                val author = videoAutoplayView.findViewById<TextView>(R.id.author)

                title.text = article?.title

                // In JSON mode the date view is left untouched, and the separator is hidden below
                // regardless of the credits.
                if(!isJson){
                    date.text = article?.date
                }
                author.text = article?.author

                if(isJson){
                    videoAutoplayView.findViewById<TextView>(R.id.separator)?.visibility = View.GONE
                } else{
                    // Outside JSON mode the separator's visibility depends on whether both date
                    // and author are present.
                    setVideoAutoplayCreditsSeparatorVisibility(article)
                }
                // Runs in both modes after the text is set, forcing all three credit views to
                // white.
                setVideoAutoplayCreditsTextColor(context.applicationContext)
            }
        }

        // id passed to TaboolaSdkHelper when creating the taboola widgets
        taboola_view_id = System.currentTimeMillis().toString()
    }

    // region: Getters

    fun getContext(): Context? {
        return context
    }

    // Returns the same list the adapter reads, not a copy, so changes made through it appear once
    // the caller notifies the adapter.
    fun getItems(): ArrayList<ListItem?> {
        return items
    }

    fun isChannelAdapter(): Boolean {
        return isChannelAdapter
    }

    fun getTalkbackListener(): TalkbackListener? {
        return talkbackListener
    }

    fun getOnCookiesMessageClosedListener(): OnCookiesMessageClosedListener? {
        return onCookiesMessageClosedListener
    }

    fun getShareLayoutListener(): ShareLayoutListener? {
        return shareLayoutListener
    }

    fun getPagerListener(): PagerViewHolder.PagerListener? {
        return pagerListener
    }

    fun getVideoClickListener(): VideoClickListener? {
        return videoClickListener
    }

    fun getAdsManager(): ChannelListAdsManager? {
        return adsManager
    }

    fun getOnAdClosedListener(): OnAdClosedListener? {
        return onAdClosedListener
    }

    fun getOnChannelClickedListener(): OnChannelClickedListener? {
        return onChannelClickedListener
    }

    fun getOnCaricatureClickedListener(): CaricatureChannelViewHolder.OnCaricatureClickedListener? {
        return onCaricatureClickedListener
    }

    fun getOutbrainListener(): ChannelOutbrainManager.OutbrainListener? {
        return outbrainListener
    }

    fun getOnRealEstateCategoriesStateChangedListener(): RealEstateCategoriesViewHolder.OnRealEstateCategoriesStateChangedListener? {
        return onRealEstateCategoriesStateChangedListener
    }

    fun getOnSupplementFooterClickedListener(): SupplementFooterViewHolder.OnSupplementFooterClickedListener? {
        return onSupplementFooterClickedListener
    }

    fun getVideoListener(): VideoListener? {
        return videoListener
    }

    fun getOnPlayableVideoPlayedListener(): VideoPlayableViewHolder.OnPlayableVideoPlayedListener? {
        return onPlayableVideoPlayedListener
    }

    fun getOnLoadMoreClickedListener(): OnLoadMoreClickedListener? {
        return onLoadMoreClickedListener
    }

    fun getOnTaboolaAttachedListener(): TaboolaViewHolder.OnTaboolaAttachedListener? {
        return onTaboolaAttachedListener
    }

    // Returns the raw value, which may be null; every use inside this class treats null as true.
    fun getShouldShowPreroll(): Boolean? {
        return shouldShowPreroll
    }

    fun isJson(): Boolean {
        return isJson
    }

    // endregion

    // region: private functions

    private fun findItemForViewType(viewType: Int): ListItem?{
        // Linear scan in list order. It returns null when the list is empty, holds only nulls, or
        // has no item of that type.
        var item: ListItem? = null
        for (i in items){
            if(i != null && i.viewType == viewType){
                item = i
                break
            }
        }
        return item
    }

    private fun getMargin(context: Context?): Float{
        val margin_left = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val margin_right = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        // getDimension yields pixels, so a left margin of 16 and a right margin of 16 give 32. A
        // null context, or a null result from either lookup, gives 0.
        return if(margin_left != null && margin_right != null) margin_left + margin_right else 0F
    }

    private fun createExoPlayerHelper(article: ListItemArticle?){
        if (context != null) {
            val playerView = videoAutoplayView.findViewById<SimpleExoPlayerView>(R.id.video_autoplay_player)
            // The player view is sized from the display width minus the margins with the same
            // 0.5625 factor used for the height handed to VideoManager below, so both work with
            // one frame size.
            playerView.setSizeWithRespectToDisplayWidth(context.applicationContext, getMargin(context.applicationContext), 0.5625F)
            val width = UIUtil.getDeviceWidth(context) - getMargin(context.applicationContext)
            // With a device width of 1080 and margins totalling 32, width is 1048 and height is
            // 589.5, which toInt truncates to 589 when passed on.
            val height = 0.5625F * width
            videoManager = VideoManager(context, article?.imageLink, this, width.toInt(),
                    height.toInt(), article?.videoUrl, article?.fullLink, article?.title, article?.guid, article?.dcPath, article?.desktopChannelId)
            // Without a video URL no helper is built, so the player view stays unprepared and
            // releaseExoPlayer later does nothing.
            if (article?.videoUrl != null) {
                // The builder adds a mute button, turns looping on, hides the UI controllers,
                // sends player events and thumbnail handling to videoManager, and prepares the
                // player. The player's volume is then set to zero, and the cast requires the
                // view's player to be a SimpleExoPlayer.
                exoPlayerHelper = ExoPlayerHelper.Builder(context, playerView)
                        .addMuteButton(true, true)
                        .setVideoUrls(article?.videoUrl)
                        .setRepeatModeOn(true)
                        .setExoPlayerEventsListener(videoManager)
                        .setUiControllersVisibility(false)
                        .setThumbImageViewEnabled(videoManager)
                        .addProgressBarWithColor(ContextCompat.getColor(context.applicationContext, R.color.red600))
                        .createAndPrepare()
                ((playerView.player) as SimpleExoPlayer).volume = 0F
            }
        }
    }

    private fun setVideoAutoplayCreditsSeparatorVisibility(article: ListItemArticle?){
        val separator = videoAutoplayView.findViewById<TextView>(R.id.separator)
        // isNullOrEmpty is true for a null article as well, so the separator shows only when both
        // date and author are non-empty.
        if(article?.date.isNullOrEmpty() || article?.author.isNullOrEmpty()){
            separator.visibility = View.GONE
        } else{
            separator.visibility = View.VISIBLE
        }
    }

    private fun setVideoAutoplayCreditsTextColor(context: Context?){
        // With a null context the credit colours are left as the layout set them.
        context?.let {
            val color = ContextCompat.getColor(it, R.color.white)
            videoAutoplayView.findViewById<TextView>(R.id.date).setTextColor(color)
            videoAutoplayView.findViewById<TextView>(R.id.author).setTextColor(color)
            videoAutoplayView.findViewById<TextView>(R.id.separator).setTextColor(color)
        }
    }

    // Does nothing when no helper was built; otherwise it calls releasePlayer and then
    // onActivityDestroy on the helper.
    fun releaseExoPlayer(){
        if(exoPlayerHelper != null){
            exoPlayerHelper?.releasePlayer()
            exoPlayerHelper?.onActivityDestroy()
        }
    }

    fun hideVideoSurfaceView(){
        // Acts only on the shared prebuilt view, so type 10 holders with their own inflated views
        // are unaffected. When videoSurfaceView is null, nothing changes.
        val playerView = videoAutoplayView.findViewById<SimpleExoPlayerView>(R.id.video_autoplay_player)
        playerView.videoSurfaceView?.visibility = View.GONE
    }

    fun showVideoSurfaceView(){
        // Reverses hideVideoSurfaceView on the same shared view.
        val playerView = videoAutoplayView.findViewById<SimpleExoPlayerView>(R.id.video_autoplay_player)
        playerView.videoSurfaceView?.visibility = View.VISIBLE
    }

    fun createHomePageMidTaboolaView() {
        // Creates the widget once per adapter; later calls keep the first widget. Type 60 holders
        // share it only if this runs before they are created.
        if (homeTaboolaView == null) {
            homeTaboolaView = TaboolaSdkHelper.createTaboolaView(taboola_view_id,
                context?.applicationContext,
                "YOUR_TABOOLA_PUBLISHER_ID",
                "alternating-thumbnails-4x1",
                "https://www.news-site.example",
                "homepage",
                "Taboola Mid Page",
                true)

            // Registers this adapter so item clicks reach taboolaViewItemClickHandler and ad
            // events reach the callbacks below.
            homeTaboolaView?.setTaboolaEventListener(this)
            homeTaboolaView?.setTaboolaDetectAdEventsListener(this)
        }
    }

    fun createInfiniteTaboola(viewType: Int) {

        // These defaults apply to view type 62 and any other value: category page type with the
        // standard category placement.
        var pageType = "category"
        var placement = "Below Category Thumbnails"

        // For 61 both values switch to the homepage pair; for 63 the page type stays category and
        // only the placement changes to the dark variant.
        when (viewType) {
            61 -> {
                placement = "Below Homepage Thumbnails"
                pageType = "homepage"
            }
            63 -> placement = "Below Category Thumbnails Dark"
        }

        // After the first build, later calls with a different viewType change nothing, because
        // pageType and placement are only read here.
        if (infiniteTaboolaView == null) {
            infiniteTaboolaView = TaboolaSdkHelper.createInfiniteTaboolaView(taboola_view_id,
                context?.applicationContext,
                "YOUR_TABOOLA_PUBLISHER_ID",
                pageType,
                "https://www.news-site.example",
                placement,
                true)

            // Only the event listener is set on this widget; unlike the mid page widget, it gets
            // no ad events listener.
            infiniteTaboolaView?.setTaboolaEventListener(this)
        }
    }

    // endregion

    // region: VideoListener overridden functions

    override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?,
                               title: String?, articleId: String?, dcPath: String?, desktopChannelId: String?) {
        // A null shouldShowPreroll is passed as true. The activity starts only when context is
        // non-null.
        val intent = VideoFullScreenActivity.newIntent(context, videoUrl, imageLink, articleFullLink, shouldShowPreroll ?: true, title, articleId, dcPath, desktopChannelId)
        context?.startActivity(intent)
    }

    // The remaining VideoListener callbacks do nothing in this adapter.
    override fun onVideoStartedPlaying() {}

    override fun onPlayButtonTapped() {}

    override fun onPauseButtonTapped() {}

    override fun onFullScreenButtonTap(currentPosition: Int) {}

    override fun onCloseFullScreenButtonTap(currentPosition: Int) {}

    override fun onReleaseExoPlayerCalled() {}

    override fun onVideoEndedPlaying(sumVideoDuration: Int) {}

    override fun onVideoPaused() {}

    // endregion

    // region: RecyclerView.Adapter overridden functions

    override fun getItemCount(): Int {
        // Null entries are counted too; they are shown through the fallback holder in
        // onCreateViewHolder.
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null item yields -1, which matches no branch in onCreateViewHolder and so gets the
        // else holder.
        val item = items[position]
        return item?.viewType ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Several numbers share a holder. 1 and 58 share the normal article holder, 9, 14, 16 and
        // 50 the pager, and 11, 12 and 54 the video grid. 65 and 67 build the same footer holder,
        // while 46 and 52 use MediaGalleryViewHolder with different layouts. Unlisted numbers fall
        // back to the normal article holder.
        val baseViewHolder: BaseViewHolder = when (viewType) {
            0 -> ArticleNormalMainViewHolder(context, R.layout.article_list_item_main,
                parent, shareLayoutListener, onChannelClickedListener)
            1, 58 -> ArticleNormalViewHolder(context, R.layout.article_list_item_normal,
                parent, shareLayoutListener, onChannelClickedListener)
            2 -> HeaderViewHolder(context, R.layout.header_list_item,
                parent, onChannelClickedListener)
            3, 45 -> SupplementHeaderViewHolder(context, R.layout.header_list_item_supplement,
                parent, onChannelClickedListener)
            4, 5 -> ArticleSupplementViewHolder(context, R.layout.supplement_article_list_item,
                parent, onChannelClickedListener)
            6, 44 -> SupplementFooterViewHolder(context, R.layout.footer_list_item_supplement,
                parent, onSupplementFooterClickedListener)
            7 -> BuzzArticleViewHolder(context, R.layout.buzz_article_list_item,
                parent, onChannelClickedListener)
            // A null preroll flag is passed as true here, as in the other holders that take it.
            9, 14, 16, 50 -> PagerViewHolder(context, R.layout.pager_list_item,
                parent, pagerListener, shouldShowPreroll ?: true, videoListener, onChannelClickedListener)
            // The first holder receives the prebuilt shared view together with whatever player
            // helper and manager the constructor produced, possibly null. Later holders get a
            // freshly inflated view with no helper or manager.
            10 -> if (!isVideoAutoplayViewUsed) {
                isVideoAutoplayViewUsed = true
                VideoAutoplayViewHolder(context, videoAutoplayView,
                    shareLayoutListener, videoClickListener, exoPlayerHelper, videoManager)
            } else {
                VideoAutoplayViewHolder(context, LayoutInflater.from(context).inflate(R.layout.video_autoplay_item, parent, false),
                    shareLayoutListener, videoClickListener, null, null)
            }
            11, 12 -> VideoGridViewHolder(context, R.layout.video_grid,
                parent, onChannelClickedListener)
            17 -> TalkbackViewHolder(context, R.layout.talkback_list_item,
                parent)
            18 -> TalkbackHeaderViewHolder(context, R.layout.talkback_list_item_header,
                parent, talkbackListener)
            19 -> TalkbackNewViewHolder(context, R.layout.new_talkback,
                parent, talkbackListener)
            20 -> CookiesMessageViewHolder(context, R.layout.cookies_message,
                parent, onCookiesMessageClosedListener)
            // This adapter is passed in, together with the preroll flag defaulting to true and the
            // view type itself.
            21 -> VideoViewHolder(context, R.layout.video_slider_item,
                parent,
                shareLayoutListener,
                this, shouldShowPreroll ?: true, videoClickListener, viewType)
            22 -> AdViewHolder(context, R.layout.ad_list_item,
                parent, adsManager, onAdClosedListener)
            26 -> TwentyFourSevenArticleViewHolder(context, R.layout.twenty_four_seven_article_list_item,
                parent, onChannelClickedListener)
            27, 28 -> ImageViewHolder(context, R.layout.image_list_item,
                parent, onChannelClickedListener)
            29 -> ArticleSupplementChannelMainViewHolder(context, R.layout.channel_supplement_article_list_item_main,
                parent, onChannelClickedListener)
            30 -> ArticleSpecialsViewHolder(context, R.layout.specials_article_list_item,
                parent, onChannelClickedListener)
            31, 32 -> FrameViewHolder(context, R.layout.frame_list_item, parent)
            33 -> CaricatureChannelViewHolder(context, R.layout.caricature_channel_list_item,
                parent,
                shareLayoutListener, onCaricatureClickedListener)
            36 -> VideoChannelViewHolder(context, R.layout.video_channel_list_item,
                parent, shareLayoutListener, videoClickListener, onChannelClickedListener)
            // This adapter is passed to the podcast holder as well, between the share and channel
            // listeners.
            38 -> ArticlePodcastViewHolder(context, R.layout.article_list_item_podcast, parent, shareLayoutListener, this, onChannelClickedListener)
            39 -> OutbrainViewHolder(context, R.layout.outbrain_list_item,
                parent, outbrainListener)
            40 -> OutbrainFooterViewHolder(context, R.layout.outbrain_list_item_footer, parent)
            // The graph view is built in code rather than inflated, so parent is not used; it
            // fills the row width and wraps its content height.
            41 -> {
                val graphView = GraphView(context)
                graphView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                FinanceViewHolder(graphView)
            }
            42 -> Buzz6AdViewHolder(context, R.layout.buzz_6_ad_list_item, parent, adsManager)
            43 -> RealEstateCategoriesViewHolder(context, R.layout.real_estate_categories_list_item,
                parent, onChannelClickedListener, onRealEstateCategoriesStateChangedListener)
            46 -> MediaGalleryViewHolder(context, R.layout.media_gallery_list_item,
                parent, pagerListener, onChannelClickedListener)
            47 -> OpinionArticleViewHolder(context, R.layout.opinion_article_list_item, parent, onChannelClickedListener)
            48 -> CommercialViewHolder(context, R.layout.commercial_list_item, parent, pagerListener)
            49 -> VideoPlayableViewHolder(context, R.layout.video_playable_list_item,
                parent, shareLayoutListener, onPlayableVideoPlayedListener, onChannelClickedListener)
            52 -> MediaGalleryViewHolder(context, R.layout.media_gallery_top_story_list_item,
                parent, pagerListener, onChannelClickedListener)
            51 -> VideoPlayableTopStoryViewHolder(context, R.layout.video_playable_top_story_view_holder,
                parent, shareLayoutListener, onPlayableVideoPlayedListener, onChannelClickedListener)
            53 -> LoadMoreViewHolder(context, R.layout.load_more_list_item, parent, onLoadMoreClickedListener)
            54 -> VideoGridViewHolder(context, R.layout.video_grid, parent, onChannelClickedListener)
            55 -> EmptyViewHolder(context, R.layout.empty_list_item, parent)
            56 -> TeaserViewHolder(context, R.layout.teaser_list_item, parent, onChannelClickedListener)
            57 -> ConferenceViewHolder(context, R.layout.conference_list_item, parent, onChannelClickedListener)
            59 -> SpecialContentFooterViewHolder(context, R.layout.special_content_footer_list_item, parent)
            60 -> {
                // a new widget is used unless the home page widget was already created
                var taboolaViewHolder = TaboolaViewHolder(TaboolaWidget(context?.applicationContext), viewType, onTaboolaAttachedListener)
                // A widget made on the line above is replaced whenever homeTaboolaView exists.
                // Widgets made fresh here never have this adapter registered as a listener.
                homeTaboolaView?.let { taboolaViewHolder = TaboolaViewHolder(it, viewType, onTaboolaAttachedListener) }
                taboolaViewHolder
            }
            61, 62, 63 -> {
                // a new widget is used unless the infinite widget was already created
                var taboolaViewHolder = TaboolaViewHolder(TaboolaWidget(context?.applicationContext), viewType, onTaboolaAttachedListener)
                // All three types share the single infinite widget. Its page type and placement
                // come from the viewType given to createInfiniteTaboola, not from this holder's
                // type.
                infiniteTaboolaView?.let { taboolaViewHolder = TaboolaViewHolder(it, viewType, onTaboolaAttachedListener) }
                taboolaViewHolder
            }
            64 -> MultiTeaserViewHolder(context, R.layout.multi_teaser_list_item, parent, onChannelClickedListener, shareLayoutListener)
            65 -> MultiTeaserFooterViewHolder(context, R.layout.multi_teaser_footer_list_item, parent, onChannelClickedListener)
            66 -> CommercialTeaserViewHolder(context, R.layout.commercial_teaser_list_item, parent, pagerListener)
            67 -> MultiTeaserFooterViewHolder(context, R.layout.multi_teaser_footer_list_item, parent, onChannelClickedListener)
            else -> ArticleNormalViewHolder(context, R.layout.article_list_item_normal,
                parent, shareLayoutListener, onChannelClickedListener)
        }

        return baseViewHolder.apply {
            // Type 17 talkback rows get no row click handler; every other holder gets the click
            // effect and its own clickListener.
            if(viewType != 17) {
                itemView.setOnClickListener {
                    baseViewHolder.itemView.showClickEffect()
                    // The position is read at click time, not bind time, so the current item is
                    // passed. Clicks on a row that has been removed or is not yet laid out are
                    // ignored, and so are null items.
                    if (baseViewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                        items[baseViewHolder.adapterPosition]?.let { baseViewHolder.clickListener.invoke(it) }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The item may be null. Holders get the application context rather than the context given
        // to the adapter, and get null when that context is null.
        val item = items[position]
        holder.onBindViewHolder(context?.applicationContext, item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Attach, detach and recycle are forwarded to the holder, which receives itself as the
        // argument.
        holder.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        holder.onViewRecycled(holder)
    }

    // endregion

    // region: TaboolaEventListener overridden functions

    override fun onTaboolaDidFailAd(count: String?) {}

    // The ad receive, failure and resize callbacks do nothing here.
    override fun onTaboolaDidReceiveAd(count: TaboolaWidget?) {}

    override fun taboolaViewResizeHandler(taboolaView: TaboolaWidget?, resizeHeight: Int) {}

    override fun taboolaViewItemClickHandler(articleUrl: String?, forceOrganicClick: Boolean): Boolean {
        // Only organic clicks with a non-empty URL are handled inside the app; every other click
        // opens nothing.
        if(forceOrganicClick && !articleUrl.isNullOrEmpty()) {

            // Filled by extractGroup with the group captured by whichever pattern matched.
            val regexGroup = RegularExpressionGroup()

            // Two URL shapes are tried first, and each needs the host or a non-word character
            // before the path. The first is an /articles/ path whose slug ends in L-, digits and a
            // comma, as in /articles/abc,L-42, where 42 is captured. The second is article.aspx
            // with a numeric guid query. The || stops at the first match.
            var matchesRegexPattern =
                articleUrl.extractGroup(String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", "news-site.example"), regexGroup) ||
                        articleUrl.extractGroup(String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", "news-site.example"), regexGroup)
            
            if (!matchesRegexPattern) {
                // The third shape is tried only when both fail: /article/ followed by letters,
                // digits, underscores, hyphens or commas.
                matchesRegexPattern = articleUrl.extractGroup(String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", "news-site.example"), regexGroup)
            }

            // forceOrganicClick is true at this point, so an unmatched URL returns false without
            // opening anything.
            if (!matchesRegexPattern) {
                return !forceOrganicClick
            }

            // The captured group goes to ArticlesActivity.newIntent along with fixed flags. The
            // activity starts only when context is non-null.
            val intent: Intent = ArticlesActivity.newIntent(context, regexGroup.group, null, null, null, null,
                    true, true, true, true, null, null)
            context?.startActivity(intent)
        }
        // Returns false for every organic click, whether or not it matched, and true for all
        // others.
        return !forceOrganicClick
    }

    // endregion
}
