/*
 * Shows one news article in a fragment. It reads its arguments, loads the article through
 * ArticleViewModel and, once the article arrives, renders its HTML in a JavaScript-enabled
 * WebView, builds the components adapter, starts page tracking and analytics, and requests a
 * banner ad. Every link the page opens goes through ArticleWebViewClient, which routes it to
 * sharing, talkbacks, other articles, galleries, video, podcast or a browser, while
 * JavaScriptInterface receives video data back from the page. An inline video player can move
 * between normal, minimized and full-screen modes: videoMode and previousVideoMode record the
 * state, and the player view is moved between the inline container and a floating wrapper.
 * Lifecycle callbacks are forwarded to articleVideoManager, and the page tracker is paused or
 * resumed only while the fragment is the one visible in the pager.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.SmartFeed.OBSmartFeedListener
import com.welredor.android.PageTracker
import com.taboola.android.api.TaboolaOnClickListener
import com.taboola.android.js.TaboolaJs
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsUtil
import com.dorsavex.calcalist.ads.ChannelListAdsManager
import com.dorsavex.calcalist.ads.OnAdClosedListener
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.articles.ArticleItemModel
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.getLaunchIntentForPackageOrGoToStore
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.OnSwipeTouchListener
import com.dorsavex.calcalist.shared_utils.RegularExpressionGroup
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.extractGroup
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.caricatures.CaricatureGalleryActivity
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsManager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.podcasts.PodcastPlayerActivity
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.video.VideoFullScreenActivity
import com.dorsavex.calcalist.video.VideoListener

/**
 * Besides being a fragment, the class acts as the ad, smart-feed, video and dialog callback, and
 * observeArticle passes this instance to ArticleComponentsAdapter three times so the adapter can
 * call back into it.
 */
@Suppress("JavascriptInterface")
class ArticleFragment : Fragment(), OnAdClosedListener, ChannelListAdsManager.OnAdLoadedListener, OBSmartFeedListener, VideoListener, CalcalistDialogFragment.Callback {

    /**
     * Set by ArticleWebViewClient.onPageStarted to the WebView that began loading, and null until
     * the first page starts.
     */
    var webView: WebView? = null
    lateinit var viewModel: ArticleViewModel
    var dcPath: String? = null
    /**
     * Filled from the arguments in onActivityCreated; observeArticle falls back to the article's
     * channelGuid when the argument is null or empty.
     */
    var channelId: String? = null
    var guid: String? = null
    /**
     * Holds the current banner; loadVilonAd destroys the old one before replacing it, and
     * onDestroy and the ad close button destroy it as well.
     */
    var adView: PublisherAdView? = null

    /**
     * Created in observeArticle once the article arrives and null before that, so the calls
     * through it in onAdClosed and closeVideo do nothing until then.
     */
    private var adapter: ArticleComponentsAdapter? = null

    private lateinit var onBackStackChangedListener: FragmentManager.OnBackStackChangedListener

    private lateinit var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener

    /**
     * Mirrors setUserVisibleHint and gates title updates, analytics and the page tracker, so that
     * only the fragment shown in the pager reports.
     */
    private var isCurrentVisibleFragment: Boolean = false
    /**
     * Becomes true on the first non-null article; setUserVisibleHint sends the analytics screen
     * event only after this.
     */
    private var isArticleLoaded: Boolean = false
    /**
     * Last scroll position seen by onScrollChanged, used to tell downward scrolling from upward
     * scrolling.
     */
    private var previousScrollY: Int = 0

    var isWebViewLoaded: Boolean = false

    var videoUrl: String? = null
    var isVideoItemAdded: Boolean = false

    var article: ArticleItemModel? = null

    var articleVideoManager: ArticleVideoManager? = null

    private var pageTracker: PageTracker? = null

    private var isJson = false

    /**
     * Holds one of the VIDEO_MODE_ constants and is changed only by the video methods further
     * down.
     */
    private var videoMode = VIDEO_MODE_NORMAL
    /**
     * The mode in effect before changeToFullScreen, so that changeFromFullScreen can return the
     * player to the inline or the minimized position.
     */
    private var previousVideoMode: Int = videoMode

    private var swipeDisabled: Boolean = false

    /**
     * Set on the first downward scroll; after that, onAdLoaded skips its delayed jump back to the
     * top.
     */
    var isScrollingStarted: Boolean = false

    private var shouldShowOutbrain: Boolean = true

    /**
     * Starts from the argument and can only be switched off, by updateShouldShowVilon.
     */
    private var shouldShowVilon: Boolean = true
    /**
     * Has three states: it is null when the caller gave no value, and updateShouldShowPreroll
     * treats that null like true and resolves it against the channel settings.
     */
    var shouldShowPreroll: Boolean? = null

    private var pubDate: String? = null

    var exoPlayerContainer: ConstraintLayout? = null
    var exoPlayerView: SimpleExoPlayerView? = null

    companion object {

        // The tag for the back stack
        const val BACK_STACK_NAME: String = "TALKBACK"

        /**
         * The video layout states: inline in the article, floating in a small corner window, or
         * filling article_container.
         */
        const val VIDEO_MODE_NORMAL: Int = 0
        const val VIDEO_MODE_MINIMIZED: Int = 1
        const val VIDEO_MODE_FULL_SCREEN: Int = 2

        /**
         * JavaScript snippets for evaluation in the article page, each calling back into the
         * interface registered as Android in setupWebView. The WebViewClient compares incoming
         * URLs against the last three to ignore the page events they trigger.
         */
        const val VIDEO_URL_LIVE_JAVASCRIPT: String = "{Android.setVideoUrlFromHref(document.querySelector('.video').getAttribute('href'))}"
        const val VIDEO_URL_JAVASCRIPT: String = "{Android.setVideoUrl(document.querySelector('.video').getAttribute('data-mvideo'))}"
        const val VIDEO_IMAGE_JAVASCRIPT: String = "if ($('.topLargreVideo .galImg').length > 0 ){Android.setVideoImageUrl($('.topLargreVideo .galImg')[0].src)}"
        const val HIDE_VIDEO_JAVASCRIPT: String = "$('.VideoTop,.VideoTopIcon').hide();"

        /**
         * Packs every parameter into the arguments bundle so that the framework can recreate the
         * fragment; onActivityCreated reads them back.
         */
        fun newInstance(guid: String, link: String?, dcPath: String?, desktopChannelId: String?, shouldShowVilon: Boolean, shouldShowPreroll: Boolean?, pubDate: String?, isJson: Boolean): ArticleFragment {
            val articleFragment = ArticleFragment()

            val bundle = Bundle()
            bundle.putString("guid", guid)
            bundle.putString("link", link)
            bundle.putString("dcPath", dcPath)
            bundle.putString("desktopChannelId", desktopChannelId)
            bundle.putBoolean("shouldShowVilon", shouldShowVilon)

            // The key is left out when the value is null, so that onActivityCreated, which checks
            // containsKey, keeps shouldShowPreroll null instead of reading false.
            if (shouldShowPreroll != null) {
                bundle.putBoolean("shouldShowPreroll", shouldShowPreroll)
            }

            bundle.putString("pubDate", pubDate)
            bundle.putBoolean("isJson", isJson)

            articleFragment.arguments = bundle

            return articleFragment
        }

    }

    // region Lifecycle management

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val articleView = inflater.inflate(R.layout.article_fragment, container, false) as ViewGroup

        onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
            val stackCount = fragmentManager?.backStackEntryCount ?: 0
            // Two entries with the last one named TALKBACK give true; an empty stack gives false,
            // so the banner comes back and the video resumes.
            val isTalkbackFragmentDisplayed = if (stackCount > 0) {
                val entry = fragmentManager?.getBackStackEntryAt(stackCount - 1)
                entry?.name == BACK_STACK_NAME
            } else {
                false
            }
            if (isTalkbackFragmentDisplayed) {
                (activity as ArticlesActivity).hideBannerAdContainer()
                articleVideoManager?.onPause()
            } else {
                (activity as ArticlesActivity).showBannerAdContainer()
                articleVideoManager?.onResume()
            }
        }
        // Registered here and removed in onDestroyView, which ties the listener to the lifetime of
        // the view.
        fragmentManager?.addOnBackStackChangedListener(onBackStackChangedListener)

        // region Video
        articleView.findViewById<ImageView>(R.id.article_video_full_screen_button).setOnClickListener {
            changeToFullScreen()
        }

        articleView.findViewById<ImageView>(R.id.article_video_exit_full_screen_button).setOnClickListener {
            changeFromFullScreen()
        }

        articleView.findViewById<ImageView>(R.id.article_video_close_button).setOnClickListener {
            closeVideo()
        }
        // endregion

        handleCookiesMessage(articleView)

        // Closing hides the whole ad block and destroys the current banner.
        articleView.findViewById<ImageView>(R.id.ad_close_button).setOnClickListener {
            requireView().findViewById<View>(R.id.article_fragment_ad).visibility = View.GONE
            adView?.destroy()
        }

        val scrollView = articleView.findViewById<ScrollView>(R.id.article_scroll_view)
        // The listener is kept in a field because onDestroyView needs this same instance to
        // unregister it.
        onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            onScrollChanged()
        }
        scrollView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)

        // This is the inline home of the player. The video methods remove exoPlayerView from it
        // when minimizing or going full screen, and add it back when returning to normal.
        exoPlayerContainer = articleView.findViewById<View>(R.id.article_video) as? ConstraintLayout
        exoPlayerView = articleView.findViewById(R.id.exo_player_view)

        return articleView
    }

    /**
     * Undoes the registrations made in onCreateView and setupWebView and closes the page tracker
     * before the view is torn down.
     */
    override fun onDestroyView() {
        fragmentManager?.removeOnBackStackChangedListener(onBackStackChangedListener)
        view?.findViewById<ScrollView>(R.id.article_scroll_view)?.viewTreeObserver?.removeOnScrollChangedListener(onScrollChangedListener)
        view?.findViewById<WebView>(R.id.web_view)?.let { TaboolaJs.getInstance().unregisterWebView(it) }
        pageTracker?.close()
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val apiVersion = android.os.Build.VERSION.SDK_INT

        // The guid argument is required, and the cast throws if it is missing. The two flag reads
        // that follow throw only when the arguments bundle itself is absent.
        guid = arguments?.getString("guid") as String
        shouldShowOutbrain = arguments?.getBoolean("shouldShowOutbrain") ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Boolean")
        shouldShowVilon = arguments?.getBoolean("shouldShowVilon") ?: throw TypeCastException("null cannot be cast to non-null type kotlin.Boolean")

        // The value is read only when the key is present, so a missing key keeps shouldShowPreroll
        // null.
        if (arguments != null) {
            if (arguments!!.containsKey("shouldShowPreroll")) {
                shouldShowPreroll = arguments!!.getBoolean("shouldShowPreroll")
            }
        }

        channelId = arguments?.getString("desktopChannelId")
        dcPath = arguments?.getString("dcPath")
        pubDate = arguments?.getString("pubDate")
        isJson = arguments?.getBoolean("isJson") ?: false

        // The view model is scoped to this fragment, so it and its loaded article survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ArticleViewModel::class.java)

        guid?.let { viewModel.init(it) }

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pull-to-refresh is handled by a separate listener that is given this fragment.
        swipeRefreshLayout.setOnRefreshListener(ArticleFragmentRefreshListener(this))

        // Every emission, including a failed load that yields null, goes to observeArticle, which
        // either renders the article or shows a connection error.
        viewModel.article?.observe(this, Observer {
            observeArticle(it?.article?.item)
        })
    }

    /**
     * Handles one result from the view model. A non-null article drives the whole setup in this
     * order: page tracker, banner ad, list of component types, channel fallback, preroll decision,
     * WebView setup and adapter. A null result shows the single-article connection error, unless
     * one is already on screen.
     */
    fun observeArticle(article: ArticleItemModel?) {
        if (article != null) {
            isArticleLoaded = true

            requireView().findViewById<ProgressBar>(R.id.article_progress_bar).visibility = View.GONE

            this.article = article

            // The link passed in the arguments overwrites whatever link the loaded model carried.
            val link = arguments?.getString("link")
            this.article?.link = link

            // Each load gets a fresh tracker. The previous one is closed first so two trackers do
            // not run side by side, and the new one starts only if this page is visible.
            val tracker = IdxUtil.createPageTracker(IdxData(article.title, article.fullLink, null, dcPath, article.summary, article.author))
            pageTracker?.close()
            pageTracker = tracker
            if (isCurrentVisibleFragment) {
                pageTracker?.resume()
            }

            // The Vilon decision is made before the ad is loaded and before the adapter is built,
            // because the adapter also receives shouldShowVilon.
            updateShouldShowVilon()
            if (shouldShowVilon) {
                loadVilonAd()
            }

            // Sets the component order for the adapter: ad, then WebView, with the cookies notice
            // put at the front when it has not been dismissed, which gives [COOKIES_MESSAGE, AD,
            // WEB_VIEW].
            val intList = arrayListOf(ArticleComponentsAdapter.VIEW_TYPE_AD, ArticleComponentsAdapter.VIEW_TYPE_WEB_VIEW)
            // A value stored under this key with another type raises ClassCastException, and that
            // case is treated as not dismissed.
            val isCookiesMessageClosed = try {
                SharedPrefsUtil.sharedPreferences.getBoolean("shared_preferences_key_is_cookies_message_closed", false)
            } catch (e: ClassCastException) {
                false
            }
            if (!isCookiesMessageClosed) {
                intList.add(0, ArticleComponentsAdapter.VIEW_TYPE_COOKIES_MESSAGE)
            }

            // Fills channelId before updateShouldShowPreroll reads it and before it is handed to
            // the adapter.
            if (channelId.isNullOrEmpty()) {
                channelId = article.channelGuid
            }

            updateShouldShowPreroll()

            setupWebView()

            adapter = ArticleComponentsAdapter(context, intList, article.htmlContent,
                    ArticleWebViewClient(), JavaScriptInterface(), this, this, dcPath, arguments?.getString("guid"),
                    channelId, article.fullLink, this, shouldShowVilon, shouldShowPreroll, article.title)

            // The title and analytics are sent here only if the page is already visible; otherwise
            // setUserVisibleHint sends them when the page becomes visible.
            if (isCurrentVisibleFragment) {
                (activity as? ArticlesActivity)?.updateTitle(article.category)
                sendAnalyticsScreenEvent(article.canonical, article.title, dcPath, article.guid, article.author, article.analyticsPubDate, article.analyticsModifiedDate)
            }

        } else {
            // checkAndUpdateErrorMessageState returns true if a dialog is already shown and marks
            // it as shown, so sibling fragments that fail together produce a single dialog.
            if (!checkAndUpdateErrorMessageState()) {
                // The dialog is not shown on an activity that is finishing.
                activity?.let {
                    if (!it.isFinishing) {
                        ConnectionErrorManager.showMessage(fragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_SINGLE_ARTICLE)
                    }
                }
            }
        }
    }

    /**
     * Prepares the article WebView. It registers the view with Taboola and installs the click
     * handler, enables JavaScript and DOM storage, exposes JavaScriptInterface as Android and
     * installs ArticleWebViewClient. It then loads the article HTML while the view stays
     * invisible.
     */
    private fun setupWebView() {
        TaboolaJs.getInstance().registerWebView(requireView().findViewById(R.id.web_view))

        val taboolaOnClickListener: TaboolaOnClickListener = object : TaboolaOnClickListener {

            override fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, organic: Boolean): Boolean {

                // Only organic recommendations with a URL are examined; sponsored ones go straight
                // to the final return.
                if (organic && !clickUrl.isNullOrEmpty()) {

                    val regularExpressionGroup = RegularExpressionGroup()
                    // Three URL shapes are tried in turn: /articles/...L-<digits>, then
                    // /article.aspx?guid=<digits>, then /article/<slug>. The first match leaves
                    // the article code in regularExpressionGroup; if none match, the method
                    // returns without opening anything.
                    val regularExpressionPattern = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", "news.example")
                    if (clickUrl.extractGroup(regularExpressionPattern, regularExpressionGroup)) {

                    } else {
                        val legacyRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", "news.example")
                        if (!clickUrl.extractGroup(legacyRegularExpressionPattern, regularExpressionGroup)) {
                            val slugRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", "news.example")
                            if (!clickUrl.extractGroup(slugRegularExpressionPattern, regularExpressionGroup)) {
                                // For an organic URL that matches no pattern this returns false,
                                // the same value the end of the method gives.
                                return !organic
                            }
                        }
                    }

                    // The matched code opens in a new ArticlesActivity.
                    val articleCode = regularExpressionGroup.group
                    val intent = ArticlesActivity.newIntent(context, articleCode, null, null, null, null, true, true, true, true, null, null)
                    context?.startActivity(intent)
                }

                // Returns false for organic items and true for sponsored ones.
                return !organic
            }
        }

        TaboolaJs.getInstance().setOnClickListener(requireView().findViewById(R.id.web_view), taboolaOnClickListener)

        val webSettings = requireView().findViewById<WebView>(R.id.web_view).settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // The page calls Android.setVideoUrl and the other interface methods through this name, as
        // the JavaScript constants in the companion object show.
        requireView().findViewById<WebView>(R.id.web_view).addJavascriptInterface(JavaScriptInterface(), "Android")

        // From Lollipop on, the WebView blocks mixed content by default; compatibility mode lets
        // an https page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        requireView().findViewById<WebView>(R.id.web_view).webViewClient = ArticleWebViewClient()

        requireView().findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()

        // INVISIBLE rather than GONE, so the view keeps its layout space while the content loads.
        requireView().findViewById<WebView>(R.id.web_view).visibility = View.INVISIBLE

        // Null or empty content is passed through unchanged; otherwise the Taboola publisher-id
        // token in the HTML is replaced before loading.
        val htmlContent = if (article?.htmlContent.isNullOrEmpty()) article?.htmlContent else article?.htmlContent?.replace("taboola-publisher-id", "YOUR_TABOOLA_PUBLISHER_ID")

        // The base URL lets relative links and resources in the article HTML resolve against the
        // site's host.
        requireView().findViewById<WebView>(R.id.web_view).loadDataWithBaseURL("https://news.example", htmlContent, "text/html", "UTF-8", "")
    }

    /**
     * Can only switch Vilon off. It stays on only if both the channel and the article's category
     * allow it, and an initial false skips both checks.
     */
    private fun updateShouldShowVilon() {
        if (shouldShowVilon) {
            shouldShowVilon = ChannelsManager.shouldShowVilonForChannel(channelId)
            if (shouldShowVilon) {
                shouldShowVilon = ChannelsManager.shouldShowVilonForChannel(article?.categoryGuid)
            }
        } else {
            return
        }
    }

    /**
     * An explicit false is kept. Otherwise the channel decides, and a true from the channel is
     * checked again against the article's category. For example, null, then channel true, then
     * category false ends as false.
     */
    private fun updateShouldShowPreroll() {
        if (shouldShowPreroll != false) {
            shouldShowPreroll = ChannelsManager.shouldShowPrerollForChannel(channelId)
            if (shouldShowPreroll == true) {
                shouldShowPreroll = ChannelsManager.shouldShowPrerollForChannel(article?.categoryGuid)
            }
        }
    }

    /**
     * Turns every field into a non-null string before sending. The published and modified dates
     * are formatted as relative dates, using the JSON date format when isJson is set.
     */
    private fun sendAnalyticsScreenEvent(articleCanonical: String?, articleTitle: String?, articleDcPath: String?,
                                         articleGuid: String?, articleAuthor: String?,
                                         articlePublishedDate: String?, articleModifiedDate: String?) {
        val urlPath = articleCanonical?.replace("https://www.news.example", "") ?: ""
        val title = articleTitle ?: ""
        val dcPath = articleDcPath ?: ""
        val guid = articleGuid ?: ""
        val author = articleAuthor ?: ""

        val publishedDate = DateUtil.formatDate(articlePublishedDate, displayRelativeDate = true, isJson = isJson) ?: ""
        val modifiedDate = DateUtil.formatDate(articleModifiedDate, displayRelativeDate = true, isJson = isJson) ?: ""

        // A path of /a/b with dcPath x gives /a/b?path=x; with an empty dcPath the path is used
        // alone.
        val screenName = if (urlPath.isNotEmpty() && dcPath.isNotEmpty()) "$urlPath?path=$dcPath" else urlPath

        AnalyticsManager.sendGoogleAnalyticsScreenEvent(screenName, title, dcPath, guid, author, publishedDate, modifiedDate)
    }

    /**
     * Returns whether the activity already shows the error dialog and sets the flag in the same
     * step, so only the first caller sees false. Without an ArticlesActivity it returns false and
     * changes nothing.
     */
    private fun checkAndUpdateErrorMessageState(): Boolean {
        val hasErrorDialog: Boolean
        if (activity != null && activity is ArticlesActivity) {
            val articlesActivity = activity as ArticlesActivity
            hasErrorDialog = articlesActivity.isErrorMessageDisplayed
            articlesActivity.isErrorMessageDisplayed = true
        } else {
            hasErrorDialog = false
        }
        return hasErrorDialog
    }

    override fun onDestroy() {
        super.onDestroy()

        adView?.destroy()
    }

    /**
     * Each lifecycle step is forwarded to articleVideoManager, which is null until a video manager
     * has been assigned.
     */
    override fun onStart() {
        super.onStart()
        articleVideoManager?.onStart()
    }

    override fun onResume() {
        super.onResume()
        articleVideoManager?.onResume()

        if (isCurrentVisibleFragment) {
            pageTracker?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        articleVideoManager?.onPause()

        // Once the fragment pauses the screen may sleep, even in the middle of a video.
        clearKeepScreenOnFlag()

        // The tracker follows the lifecycle only while this page is the visible one.
        if (isCurrentVisibleFragment) {
            pageTracker?.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        articleVideoManager?.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        articleVideoManager?.onDetach()
    }

    // endregion

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Hook for visibility in the pager. Becoming visible updates the title, sends the screen
        // event if the article is loaded and resumes tracking. Becoming hidden pauses the player
        // and the tracker.
        super.setUserVisibleHint(isVisibleToUser)

        isCurrentVisibleFragment = isVisibleToUser

        if (isVisibleToUser) {
            (activity as? ArticlesActivity)?.updateTitle(article?.category)

            if (isArticleLoaded) {
                sendAnalyticsScreenEvent(article?.canonical, article?.title, dcPath, article?.guid,
                        article?.author, article?.analyticsPubDate, article?.analyticsModifiedDate)
            }

            pageTracker?.resume()
        } else {
            // Pause the video player
            articleVideoManager?.pauseExoPlayer()
            pageTracker?.pause()
        }
    }

    // region Actions

    fun openTalkbacksPage(isNewTalkbackDisplayed: Boolean) {

        // Adds the talkbacks screen over this one under BACK_STACK_NAME, which the back-stack
        // listener uses to hide the banner and pause the video.
        val talkbacksFragment = TalkbacksFragment.newInstance(article?.guid, article?.talkbackType, article?.categoryGuid, article?.title, isNewTalkbackDisplayed)

        val transaction = fragmentManager?.beginTransaction()
        transaction?.add(R.id.container, talkbacksFragment)
        transaction?.addToBackStack(BACK_STACK_NAME)
        transaction?.commit()
    }

    fun openArticle(articleCode: String?) {
        // Opens the article code in a new ArticlesActivity; in-page article links, Taboola items
        // and Outbrain items all come through this path.
        val intent = ArticlesActivity.newIntent(context, articleCode, null, null, null, null, true, true, true, true, null, null)
        context?.startActivity(intent)
    }

    /**
     * Moves news.example links to the m. host before opening them in an external browser, so
     * http(s)://news.example/x becomes http(s)://m.news.example/x. The prefix check ignores case,
     * and other URLs are opened unchanged.
     */
    fun openStocksLink(url: String) {

        var updatedUrl = url

        if (!url.toLowerCase().startsWith("https://news.example")) {
            if (url.toLowerCase().startsWith("http://news.example")) {
                updatedUrl = url.replace("news.example", "m.news.example")
            }
        } else {
            updatedUrl = url.replace("news.example", "m.news.example")
        }

        WebUtil.openUrlInExternalBrowser(context, updatedUrl)
    }

    /**
     * Hands a market: URL to whichever app handles ACTION_VIEW for it.
     */
    fun openMarketLink(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        context?.startActivity(intent)
    }

    // region Videos intents

    // Parses an "intent://video...#Intent;scheme=...;package=...;end" link
    fun openVideoIntent(url: String) {
        val regularExpressionPattern = ";"

        // Splits at the first '#': the part before it is the link, and the part after it holds the
        // ';'-separated key=value details.
        val indexOfHash = url.indexOf('#')
        val hrefVideoUrl = url.substring(0, indexOfHash)
        val uri = Uri.parse(hrefVideoUrl)

        var isFacebookPackage = false
        var launchUrl = hrefVideoUrl
        val urlDetails = url.substring(indexOfHash + 1)

        for (detail in urlDetails.split(regularExpressionPattern)) {

            val keyValueRegularExpressionPattern = "="
            if (detail.contains(keyValueRegularExpressionPattern)) {

                val keyValueSegments = detail.split(keyValueRegularExpressionPattern)

                if (keyValueSegments[0] == "scheme") {
                    uri.scheme?.let {
                        launchUrl = keyValueSegments[1] + launchUrl.substring(it.length)
                    }
                } else if (keyValueSegments[0] == "package" && keyValueSegments[1] == "com.facebook.katana") {
                    isFacebookPackage = true
                }

            }
        }

        // Only links that name that package are acted on; other intent links are ignored.
        if (isFacebookPackage) {
            openFacebookLink(launchUrl)
        }
    }

    /**
     * Asks for a launch intent for the Facebook package and, when one is returned, opens the URL
     * in the external browser.
     */
    fun openFacebookLink(url: String) {

        val packageManager = context?.packageManager

        if (packageManager != null) {
            val launchIntent = packageManager.getLaunchIntentForPackageOrGoToStore(context, "com.facebook.katana")
            if (launchIntent != null) {
                WebUtil.openUrlInExternalBrowser(context, url)
            }
        }
    }

    // endregion

    // region Ads
    fun loadVilonAd() {

        // Requests a fresh banner for this article. The listener puts the loaded view into
        // ad_container and shows the ad block, or hides the block if loading fails.
        val adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()

                // The banner is detached from any earlier parent before addView, since a view may
                // have only one parent; removeAllViews empties that parent completely.
                if (adView?.parent != null) {
                    (adView?.parent as ViewGroup).removeAllViews()
                }

                requireView().findViewById<FrameLayout>(R.id.ad_container).addView(adView)

                requireView().findViewById<View>(R.id.article_fragment_ad).visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                requireView().findViewById<View>(R.id.article_fragment_ad).visibility = View.GONE
            }
        }

        val adRequestBuilder = createAdRequestBuilder()
        // The previous banner is destroyed before the reference is replaced.
        adView?.destroy()
        adView = AdsUtil.loadAd(context, "YOUR_VILON_AD_UNIT_ID", true, null, null, adListener, adRequestBuilder)

    }

    /**
     * Builds the custom targeting sent with the request: dcPath only when it is non-empty, a fixed
     * Type of Article, ArticleId in the form Article.Id.<guid> (guid 123 gives Article.Id.123),
     * and the article's channel guid.
     */
    private fun createAdRequestBuilder(): PublisherAdRequest.Builder {

        val adRequestBuilder = PublisherAdRequest.Builder()

        // Add targets

        val dcPathVar = arguments?.getString("dcPath")
        if (dcPathVar != null && dcPathVar.isNotEmpty()) {
            adRequestBuilder.addCustomTargeting("dcPath", dcPathVar)
        }

        adRequestBuilder.addCustomTargeting("Type", "Article")

        val articleId = String.format("Article.Id.%s", arguments?.getString("guid"))
        adRequestBuilder.addCustomTargeting("ArticleId", articleId)

        adRequestBuilder.addCustomTargeting("DesktopChannelId", article?.channelGuid)

        return adRequestBuilder
    }

    // endregion

    // region Image and video

    fun openImage(url: String) {
        val indexOfSlash = url.indexOf("imageurl/", 0)
        val imageUrl = url.substring(indexOfSlash + 9)

        val finalUrl = "https://$imageUrl"

        var listItemArticle = ListItemArticle(
                1, article?.title, finalUrl, null, null, null,
                null, null, article?.guid, article?.link, null,
                null, null, null, null, ChannelItem.SubPageType.None, null, true,
                true, true, true, null, false)

        val photoGalleryArray = ArrayList<ListItemArticle>()
        photoGalleryArray.add(listItemArticle)
        val intent = CaricatureGalleryActivity.newIntent(activity, photoGalleryArray, 0, guid)

        activity?.startActivity(intent)
    }

    /**
     * Loads the gallery by guid and opens it in CaricatureGalleryActivity with one entry per
     * photo, each carrying the item's title and credit. A null result shows the gallery
     * connection-error dialog with the guid as its parameter, and result() retries with that guid.
     */
    fun openGallery(guid: String?) {
        val viewModel: PhotoGalleryViewModel = ViewModelProviders.of(this).get(PhotoGalleryViewModel::class.java)
        if (guid != null) {
            viewModel.init(guid)
            viewModel.photoGallery?.observe(this, Observer { photoGalleryModel ->
                if (photoGalleryModel != null) {

                    val photoGalleryArray = ArrayList<ListItemArticle>()

                    for (photoGalleryItem in photoGalleryModel.items ?: emptyList()) {
                        val listItemArticle = ListItemArticle(1, article?.title, photoGalleryItem.path, null,
                                null, null, null, null, article?.guid, article?.link,
                                null, null, null, null, null, ChannelItem.SubPageType.None, null,
                                true, true, true, true, null, false, false, false, false,
                                false, photoGalleryItem.title, photoGalleryItem.credit)

                        photoGalleryArray.add(listItemArticle)
                    }
                    val intent = CaricatureGalleryActivity.newIntent(activity, photoGalleryArray, 0, article?.guid)
                    activity?.startActivity(intent)
                } else {
                    val parameters = ArrayList<String>()
                    if (guid != null) {
                        parameters.add(guid)
                    }
                    activity?.let {
                        if (!it.isFinishing) {
                            ConnectionErrorManager.showMessage(fragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_PHOTO_GALLERY, this, parameters)
                        }
                    }
                }
            })
        }
    }

    /**
     * Everything after video?path= (11 characters) is taken as the video path, so
     * .../video?path=abc gives abc. The activity also receives the preroll decision and the
     * article's identifiers.
     */
    fun openVideoFullScreen(url: String) {
        val indexOfPath = url.indexOf("video?path=", 0)
        val videoPath = url.substring(indexOfPath + 11)

        val intent = VideoFullScreenActivity.newIntent(activity, videoPath,
                null, article?.fullLink, shouldShowPreroll,
                article?.title, guid, dcPath, channelId)

        activity?.startActivity(intent)
    }

    /**
     * Cuts out the code between id- and .html, so .../id-12345.html gives 12345.
     */
    fun openArticleById(url: String) {
        val articleUrl = url
        val indexOfAid = articleUrl.indexOf("id-", 0)
        val indexOfHtml = articleUrl.indexOf(".html", 0)
        val articleCode = url.substring(indexOfAid + 3, indexOfHtml)

        openArticle(articleCode)
    }

    // endregion

    fun openPodcast() {
        // Nothing happens without an audio path; otherwise the article becomes a one-item playlist
        // passed to PodcastPlayerActivity.
        if (article?.audioPath == null) {
            return
        }

        val audiosParameter = ArrayList<ListItemArticle>()
        val audio = ListItemArticle(38, article?.title, null, null, article?.author,
                null, null, null, article?.guid, null, null, null, dcPath,
                article?.categoryGuid, article?.categoryGuid, ChannelItem.SubPageType.None,
                article?.categoryGuid, false, false, false, false, null,
                false)

        audiosParameter.add(audio)

        val intent = PodcastPlayerActivity.newIntent(activity, audio.guid, audiosParameter)
        activity?.startActivity(intent)
    }

    //endregion

    fun handleCookiesMessage(view: ViewGroup) {
        // This is the same preference read as in observeArticle: a type mismatch counts as not
        // dismissed, so the notice is shown.
        val isCookiesMessageClosed = try {
            SharedPrefsUtil.sharedPreferences.getBoolean("shared_preferences_key_is_cookies_message_closed", false)
        } catch (e: ClassCastException) {
            false
        }

        val cookiesMessageLayout = view.findViewById<ConstraintLayout>(R.id.cookies_message)
        if (isCookiesMessageClosed) {
            cookiesMessageLayout.visibility = View.GONE
        } else {
            cookiesMessageLayout.visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.cookies_message_read_more).setOnClickListener {
            WebUtil.openUrlInExternalBrowser(context, "https://m.news.example/Content/resources/documents/privacy.pdf")
        }

        // The dismissal is persisted, so articles loaded later build their adapter without the
        // cookies view type.
        view.findViewById<TextView>(R.id.cookies_message_close).setOnClickListener {
            cookiesMessageLayout.visibility = View.GONE
            SharedPrefsUtil.sharedPreferences.edit().putBoolean("shared_preferences_key_is_cookies_message_closed", true).apply()
        }
    }

    /**
     * The adapter drops its ad item when the ad reports that it was closed.
     */
    override fun onAdClosed(position: Int) {
        adapter?.removeAdItem()
    }

    /**
     * Waits 700 ms, then scrolls back to the top unless the user has already started scrolling.
     * The view lookup is null-safe because the view may be gone by then.
     */
    override fun onAdLoaded(adUnitId: String?) {
        Handler().postDelayed(Runnable {
            if (!isScrollingStarted) {
                val scrollView = view?.findViewById<ScrollView>(R.id.article_scroll_view)
                scrollView?.scrollTo(0, 0)
            }
        }, 700)
    }

    // region Outbrain

    override fun userTappedOnRecommendation(recommendation: OBRecommendation?) {

        // Article URLs from recommendations, in any of the three known shapes, open in the app,
        // and the first pattern that matches wins. Other URLs open in Chrome Custom Tabs when the
        // item is paid and in the external browser otherwise.
        if (recommendation != null) {
            val outbrainUrl = Outbrain.getUrl(recommendation)
            val regularExpressionGroup = RegularExpressionGroup()
            val articleCodeRegularExpressionPattern = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", "news.example")
            val legacyArticleCodeRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", "news.example")
            val slugArticleCodeRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", "news.example")

            if (outbrainUrl.extractGroup(articleCodeRegularExpressionPattern, regularExpressionGroup) ||
                    outbrainUrl.extractGroup(legacyArticleCodeRegularExpressionPattern, regularExpressionGroup) ||
                    outbrainUrl.extractGroup(slugArticleCodeRegularExpressionPattern, regularExpressionGroup)) {
                openArticle(regularExpressionGroup.group)
            } else {
                if (recommendation.isPaid) {
                    WebUtil.openUrlInChromCustomTabs(context, outbrainUrl)
                } else {
                    WebUtil.openUrlInExternalBrowser(context, outbrainUrl)
                }
            }
        }
    }

    override fun userTappedOnAboutOutbrain() {
        WebUtil.openUrlInChromCustomTabs(context, Outbrain.getOutbrainAboutURL())
    }

    override fun userTappedOnAdChoicesIcon(adChoiceIconUrl: String?) {
        if (adChoiceIconUrl != null) {
            WebUtil.openUrlInChromCustomTabs(context, adChoiceIconUrl)
        }
    }

    override fun userTappedOnVideo(videoUrl: String?) {
        if (videoUrl != null) {
            WebUtil.openUrlInChromCustomTabs(context, videoUrl)
        }
    }

    //endregion

    // region Video

    fun onScrollChanged() {

        // A downward scroll in normal mode (for example from 0 to 40) marks scrolling as started
        // and tries to minimize the video. Returning to exactly 0 while minimized restores it.
        // Upward scrolls that stay above 0 change nothing.
        val scrollView = requireView().findViewById<ScrollView>(R.id.article_scroll_view)
        val scrollY = scrollView?.scrollY ?: 0

        if (scrollY > 0 && scrollY > previousScrollY && videoMode == VIDEO_MODE_NORMAL) {
            isScrollingStarted = true
            changeVideoModeToMinimized()
        } else if (scrollY == 0 && videoMode == VIDEO_MODE_MINIMIZED) {
            changeVideoModeToNormal()
        }

        previousScrollY = scrollY

    }

    private fun changeVideoModeToMinimized() {

        // Minimizes only after a video has been played; otherwise the mode stays normal and the
        // player stays inline.
        if (articleVideoManager != null && articleVideoManager!!.isVideoPlayed) {

            videoMode = VIDEO_MODE_MINIMIZED

            val thumbnail = requireView().findViewById<ImageView>(R.id.video_image)
            thumbnail.visibility = View.VISIBLE

            // The player moves from the inline container into the floating wrapper at index 0, so
            // the wrapper's existing children draw above it.
            if (exoPlayerView != null) {

                exoPlayerContainer?.removeView(exoPlayerView)

                requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                        .addView(exoPlayerView, 0)

                requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                        .visibility = View.VISIBLE

                minimizeVideo()
            }
        }
    }

    /**
     * Reverses changeVideoModeToMinimized: it empties and hides the wrapper, puts the player back
     * inline sized to the display width at 16:9, and removes the swipe handler.
     */
    private fun changeVideoModeToNormal() {

        videoMode = VIDEO_MODE_NORMAL

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .removeView(exoPlayerView)

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .visibility = View.GONE

        maximizeVideo()

        exoPlayerContainer?.addView(exoPlayerView)

        exoPlayerView?.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 9f / 16)

        if (exoPlayerView != null) {
            exoPlayerView!!.overlayFrameLayout?.setOnTouchListener(null)
        }

    }

    private fun minimizeVideo() {
        videoMode = VIDEO_MODE_MINIMIZED

        val activity = activity ?: return

        // UNSPECIFIED is the orientation changeToFullScreen leaves behind. Here it is locked back
        // to portrait, and the resize waits for onConfigurationChanged to report portrait, unless
        // the screen is in portrait already and no rotation will come. Otherwise the resize
        // happens at once.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeToMinimizedSizeAndConstraints()
            }
        } else {
            changeToMinimizedSizeAndConstraints()
        }
    }

    /**
     * Gives both the wrapper and the player half the display width and a 16:9 height: a 1080 px
     * display gives 540 × 303, since 540*9/16 = 303.75 is truncated. The wrapper is pinned to the
     * bottom-left of article_container with the margins from the dimension resources.
     */
    private fun changeToMinimizedSizeAndConstraints() {
        val width = context?.applicationContext?.resources?.displayMetrics?.widthPixels ?: 0

        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = width / 2
        layoutParams.height = layoutParams.width * 9 / 16

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).layoutParams = layoutParams

        val videoViewLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        videoViewLayoutParams.width = layoutParams.width
        videoViewLayoutParams.height = videoViewLayoutParams.width * 9 / 16

        exoPlayerView?.layoutParams = videoViewLayoutParams

        // Cloned from the live layout so that only the two added connections change.
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.article_container))

        constraintSet.connect(R.id.article_minimized_video_wrapper, ConstraintSet.BOTTOM,
                R.id.article_container, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(R.id.article_minimized_video_wrapper, ConstraintSet.LEFT,
                R.id.article_container, ConstraintSet.LEFT, 0)

        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.article_container))

        val leftMargin = context?.resources?.getDimensionPixelSize(R.dimen.minimized_video_margin_left) ?: 0
        val bottomMargin = context?.resources?.getDimensionPixelSize(R.dimen.minimized_video_margin_bottom) ?: 0

        layoutParams.leftMargin = leftMargin
        layoutParams.bottomMargin = bottomMargin

        requireView().findViewById<ImageView>(R.id.article_video_full_screen_button).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.article_video_exit_full_screen_button).visibility = View.GONE

        // Reset the video close button margins and padding
        val closeButtonLayoutParams = requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams as ConstraintLayout.LayoutParams
        closeButtonLayoutParams.leftMargin = 0
        closeButtonLayoutParams.topMargin = 0
        requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams = closeButtonLayoutParams
        requireView().findViewById<ImageView>(R.id.article_video_close_button).setPadding(0, 0, 0, 0)

        // The swipe handler is installed only in the minimized layout; the other modes set it to
        // null.
        setExoPlayerTouchListener()
    }

    /**
     * While a finger is on the minimized player the pager is disabled, so the gesture goes to the
     * video, and a right swipe dismisses it.
     */
    private fun setExoPlayerTouchListener() {

        if (exoPlayerView != null) {

            exoPlayerView!!.overlayFrameLayout?.setOnTouchListener(object : OnSwipeTouchListener(activity) {
                override fun onDown() {
                    // Disable paging while touching video
                    if (activity != null && activity is PagerContainer) {
                        (activity as PagerContainer).disablePaging()
                        swipeDisabled = true
                    }
                }

                override fun onUp() {
                    // Enable paging
                    if (activity != null && activity is PagerContainer) {
                        (activity as PagerContainer).enablePaging()
                        swipeDisabled = false
                    }
                }

                override fun onSwipeRight() {
                    handleSwipeRight()
                }
            })

        }

    }

    /**
     * A right swipe dismisses only in minimized mode: it marks the video as not played, pauses it
     * and slides the wrapper away.
     */
    private fun handleSwipeRight() {
        if (videoMode == VIDEO_MODE_MINIMIZED) {
            articleVideoManager?.isVideoPlayed = false
            articleVideoManager?.pauseExoPlayer()
            animateVideoLayout()
        }
    }

    /**
     * Slides the wrapper one screen width to the right over 500 ms and remembers the starting x,
     * so the end handler can put it back.
     */
    private fun animateVideoLayout() {

        val screenWidth = context?.applicationContext?.resources?.displayMetrics?.widthPixels ?: 0

        val videoLayoutX = requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).x

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .animate().translationXBy(screenWidth.toFloat())
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)

                        handleVideoLayoutAnimationEnd(videoLayoutX)
                    }
                })
    }

    /**
     * After the slide, the wrapper is returned to its old x, emptied and hidden. The player goes
     * back inline at 16:9 and rewinds to 0, and the screen may sleep again.
     */
    private fun handleVideoLayoutAnimationEnd(videoLayoutX: Float) {
        videoMode = VIDEO_MODE_NORMAL

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).x = videoLayoutX

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .removeView(exoPlayerView)

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .visibility = View.GONE

        maximizeVideo()

        exoPlayerContainer?.addView(exoPlayerView)

        exoPlayerView?.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 9f / 16)

        if (exoPlayerView != null) {
            exoPlayerView!!.overlayFrameLayout?.setOnTouchListener(null)
        }

        articleVideoManager?.seekToExoPlayerPosition(0)

        clearKeepScreenOnFlag()
    }

    /**
     * Undoes the orientation unlock of changeToFullScreen by locking portrait; an orientation that
     * is already locked is left alone.
     */
    private fun maximizeVideo() {
        videoMode = VIDEO_MODE_NORMAL

        val activity = activity ?: return

        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Records the mode to return to and stretches the floating wrapper over article_container with
     * the player filling it. It hides the toolbar and banner, swaps the full-screen buttons and
     * unlocks orientation so the device may rotate. Paging is disabled while in full screen.
     */
    fun changeToFullScreen() {
        previousVideoMode = videoMode
        videoMode = VIDEO_MODE_FULL_SCREEN

        if (activity != null) {

            if (activity is PagerContainer) {
                (activity as PagerContainer).disablePaging()
            }

            // Any previous mode other than normal takes the minimized path, where the player is
            // already in the wrapper.
            if (previousVideoMode == VIDEO_MODE_NORMAL) {
                changeFromNormalModeToFullScreen()
            } else {
                changeFromMinimizedModeToFullScreen()
            }
        }

        if (context != null && exoPlayerView != null) {
            exoPlayerView!!.setBackgroundColor(ContextCompat.getColor(context!!.applicationContext, R.color.black))
        }

        if (activity != null && activity is ArticlesActivity) {
            (activity as ArticlesActivity).hideToolbarAndBannerAd()
        }

        requireView().findViewById<ImageView>(R.id.article_video_full_screen_button).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.article_video_exit_full_screen_button).visibility = View.VISIBLE

        // UNSPECIFIED lets the sensor rotate the screen; maximizeVideo and minimizeVideo check for
        // this value to lock portrait again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        if (exoPlayerView != null) {
            exoPlayerView!!.overlayFrameLayout?.setOnTouchListener(null)
        }

        // Update the video close button margins and padding
        val closeButtonLayoutParams = requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams as ConstraintLayout.LayoutParams
        // In full screen the close button gets inset margins and padding;
        // changeToMinimizedSizeAndConstraints and changeFromFullScreen set them back to 0.
        val leftMargin = activity?.resources?.getDimensionPixelSize(R.dimen.video_close_full_screen_button_margin_left) ?: 0
        closeButtonLayoutParams.leftMargin = leftMargin
        val topMargin = activity?.resources?.getDimensionPixelSize(R.dimen.video_close_full_screen_button_margin_top) ?: 0
        closeButtonLayoutParams.topMargin = topMargin
        requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams = closeButtonLayoutParams

        val padding = activity?.resources?.getDimensionPixelSize(R.dimen.video_slider_item_padding) ?: 0
        requireView().findViewById<ImageView>(R.id.article_video_close_button).setPadding(padding, padding, padding, padding)
    }

    /**
     * The player is detached from its inline container, and from any other parent, before it goes
     * into the wrapper, because addView throws for a view that still has a parent.
     */
    private fun changeFromNormalModeToFullScreen() {

        exoPlayerContainer?.removeView(exoPlayerView)

        if (exoPlayerView?.parent != null) {
            (exoPlayerView?.parent as? ViewGroup)?.removeView(exoPlayerView)
        }

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .addView(exoPlayerView, 0)

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .visibility = View.VISIBLE

        // 0×0 layout params mean match-constraint in ConstraintLayout, so once matchViewToParent
        // connects the edges, the wrapper fills article_container and the player fills the
        // wrapper.
        val minimizedVideoLayoutParams = ConstraintLayout.LayoutParams(0, 0)
        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).layoutParams = minimizedVideoLayoutParams

        matchViewToParent(requireView().findViewById<ConstraintLayout>(R.id.article_container),
                R.id.article_minimized_video_wrapper, R.id.article_container)

        val videoViewLayoutParams = ConstraintLayout.LayoutParams(0, 0)
        exoPlayerView?.layoutParams = videoViewLayoutParams

        if (exoPlayerView != null) {
            matchViewToParent(requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper),
                    exoPlayerView!!.id, R.id.article_minimized_video_wrapper)
        }
    }

    /**
     * The player is already in the wrapper, so only the sizes and constraints change, and the
     * existing layout params are reused.
     */
    private fun changeFromMinimizedModeToFullScreen() {

        val minimizedVideoLayoutParams = requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).layoutParams
        minimizedVideoLayoutParams?.width = 0
        minimizedVideoLayoutParams?.height = 0
        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper).layoutParams = minimizedVideoLayoutParams

        matchViewToParent(requireView().findViewById<ConstraintLayout>(R.id.article_container),
                R.id.article_minimized_video_wrapper, R.id.article_container)

        val videoViewLayoutParams = exoPlayerView?.layoutParams
        videoViewLayoutParams?.width = 0
        videoViewLayoutParams?.height = 0
        exoPlayerView?.layoutParams = videoViewLayoutParams

        if (exoPlayerView != null) {
            matchViewToParent(requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper),
                    exoPlayerView!!.id, R.id.article_minimized_video_wrapper)
        }
    }

    /**
     * Connects all four edges of the child to the parent with zero margins; with a size of 0 this
     * makes the child fill the parent.
     */
    private fun matchViewToParent(constraintLayout: ConstraintLayout, childId: Int, parentId: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(childId, ConstraintSet.TOP, parentId, ConstraintSet.TOP, 0)
        constraintSet.connect(childId, ConstraintSet.BOTTOM, parentId, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(childId, ConstraintSet.START, parentId, ConstraintSet.START, 0)
        constraintSet.connect(childId, ConstraintSet.END, parentId, ConstraintSet.END, 0)

        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Returns to the mode recorded by changeToFullScreen. From normal, the player goes back inline
     * at 16:9 with the close button reset. Otherwise minimizeVideo restores the small window,
     * resizing at once or after the rotation back to portrait. Paging, toolbar and banner come
     * back in both cases.
     */
    fun changeFromFullScreen() {

        if (previousVideoMode == VIDEO_MODE_NORMAL) {

            requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                    .removeView(exoPlayerView)

            requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                    .visibility = View.GONE

            maximizeVideo()

            // article_video is the view also stored in exoPlayerContainer; the safe cast skips
            // addView if it is not a ViewGroup.
            requireView().findViewById<View>(R.id.article_video)?.
                    let { it as? ViewGroup }?.
                    addView(exoPlayerView)

            exoPlayerView?.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 9f / 16)

            // Reset the video close button margins and padding
            val closeButtonLayoutParams = requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams as ConstraintLayout.LayoutParams
            closeButtonLayoutParams.leftMargin = 0
            closeButtonLayoutParams.topMargin = 0
            requireView().findViewById<ImageView>(R.id.article_video_close_button).layoutParams = closeButtonLayoutParams
            requireView().findViewById<ImageView>(R.id.article_video_close_button).setPadding(0, 0, 0, 0)
        } else {
            minimizeVideo()
        }

        if (activity != null && activity is PagerContainer) {
            (activity as PagerContainer).enablePaging()
        }

        if (activity != null && activity is ArticlesActivity) {
            (activity as ArticlesActivity).showToolbarAndBannerAd()
        }
    }

    /**
     * Fully resets the player: it goes back inline at 16:9, is paused and rewound to 0, and loses
     * its touch handler. Both the adapter and the video manager are told that no video is playing,
     * so scrolling will not minimize it again.
     */
    fun closeVideo() {
        videoMode = VIDEO_MODE_NORMAL

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .removeView(exoPlayerView)

        requireView().findViewById<ConstraintLayout>(R.id.article_minimized_video_wrapper)
                .visibility = View.GONE

        maximizeVideo()

        exoPlayerContainer?.addView(exoPlayerView)

        exoPlayerView?.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0f, 9f / 16)

        if (exoPlayerView != null) {
            exoPlayerView!!.overlayFrameLayout?.setOnTouchListener(null)
        }

        articleVideoManager?.pauseExoPlayer()
        articleVideoManager?.seekToExoPlayerPosition(0)

        adapter?.isVideoPlayed = false
        articleVideoManager?.isVideoPlayed = false

        clearKeepScreenOnFlag()
    }

    /**
     * Keeps the screen awake during playback; the VideoListener callbacks below add and clear the
     * flag.
     */
    private fun addKeepScreenOnFlag() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun clearKeepScreenOnFlag() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Completes the resize that minimizeVideo defers until the rotation back to portrait arrives.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT &&
                videoMode == VIDEO_MODE_MINIMIZED) {
            changeToMinimizedSizeAndConstraints()
        }
    }

    // endregion

    inner class ArticleWebViewClient : WebViewClient() {

        /**
         * Lets helpers that receive this client, such as the runnables posted below, reach the
         * fragment.
         */
        val fragment: ArticleFragment get() = this@ArticleFragment

        /**
         * Handles every link the page opens and returns true, so the WebView never navigates by
         * itself. Share and talkback actions are matched first, then ad and social hosts, then
         * article codes, then the remaining schemes and paths. The first match wins, so the order
         * of the checks matters.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

            if (url != null) {

                val regularExpressionGroup = RegularExpressionGroup()

                if (url.toLowerCase().contains("sharearticle/")) {
                    SharingUtil.shareGeneral(context, article?.title, article?.fullLink, article?.guid
                            ?: "", ShareSourceType.ARTICLE_TOP)
                } else if (url.toLowerCase().contains("sharearticletwitter/")) {
                    SharingUtil.shareTwitter(context, article?.fullLink, article?.title, article?.guid, ShareSourceType.ARTICLE_TOP)
                } else if (url.toLowerCase().contains("sharearticlewhatsapp/")) {
                    SharingUtil.shareWhatsapp(context, article?.title, article?.fullLink, fragmentManager, article?.guid, ShareSourceType.ARTICLE_TOP)
                } else if (url.toLowerCase().contains("sharearticlefacebook/")) {
                    SharingUtil.shareFacebook(activity, article?.fullLink, article?.guid, ShareSourceType.ARTICLE_TOP)
                } else if (url.toLowerCase().contains("sendtalkback/")) {
                    openTalkbacksPage(true)
                } else if (url.toLowerCase().contains("alltalkbacks/")) {
                    openTalkbacksPage(false)
                } else if (url.toLowerCase().contains("g.doubleclick") || url.toLowerCase().contains("twitter.com/") || url.toLowerCase().contains("facebook.com/")) {
                    WebUtil.openUrlInExternalBrowser(context, url)
                } else {
                    // These are the same three article URL shapes as in the Taboola and Outbrain
                    // handlers, matched here against the lowercased URL.
                    val regularExpressionPattern = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", "news.example")
                    val codeRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", "news.example")
                    val slugRegularExpressionPattern = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", "news.example")
                    val lowerCaseUrl = url.toLowerCase()
                    if (lowerCaseUrl.extractGroup(regularExpressionPattern, regularExpressionGroup)) {
                        openArticle(regularExpressionGroup.group)
                    } else if (lowerCaseUrl.extractGroup(codeRegularExpressionPattern, regularExpressionGroup)) {
                        openArticle(regularExpressionGroup.group)
                    } else if (lowerCaseUrl.extractGroup(slugRegularExpressionPattern, regularExpressionGroup)) {
                        openArticle(regularExpressionGroup.group)
                    } else if (lowerCaseUrl.contains("id-") && lowerCaseUrl.contains(".html")) {
                        openArticleById(url)
                    } else if (lowerCaseUrl.extractGroup("mailto:(\\S+)", regularExpressionGroup)) {
                        WebUtil.openEmail(context, regularExpressionGroup.group, "", "", "")
                    } else if (lowerCaseUrl.contains("/type/") || lowerCaseUrl.contains("stockpage.aspx")) {
                        openStocksLink(url)
                    } else if (lowerCaseUrl.startsWith("market:")) {
                        openMarketLink(url)
                    } else if (lowerCaseUrl.startsWith("/")) {
                        WebUtil.openUrlInInternalBrowser(context, "http://news.example$url")
                    } else if (lowerCaseUrl.startsWith("intent://video")) {
                        openVideoIntent(url)
                    } else if (lowerCaseUrl.contains("imageurl/")) {
                        openImage(url)
                    } else if (lowerCaseUrl.extractGroup("gallery:\\/\\/([0-9]+)", regularExpressionGroup)) {
                        openGallery(regularExpressionGroup.group)
                    } else if (lowerCaseUrl.contains("video?path=")) {
                        openVideoFullScreen(url)
                    } else if (lowerCaseUrl.contains("//audioplay/")) {
                        openPodcast()
                    } else if (lowerCaseUrl.contains("news.example")) {
                        WebUtil.openUrlInInternalBrowser(context, url)
                    } else {
                        WebUtil.openUrlInExternalBrowser(context, url)
                    }
                }

            }

            return true
        }

        /**
         * The page reports its expanding and collapsing elements through history URLs. While one
         * is open the pager is disabled, so horizontal gestures stay in the page.
         */
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)

            if (activity != null && activity is PagerContainer && url != null) {
                if (url.contains("HeightChanged/Open/")) {
                    (activity as PagerContainer).disablePaging()
                } else if (url.contains("HeightChanged/Close/")) {
                    (activity as PagerContainer).enablePaging()
                }
            }
        }

        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)

            // Records the WebView that started loading, for use elsewhere in the fragment.
            this@ArticleFragment.webView = webView

            // Page events whose URL equals one of the JavaScript constants are ignored; all others
            // schedule the started runnable one second later.
            if (url == HIDE_VIDEO_JAVASCRIPT || url == VIDEO_IMAGE_JAVASCRIPT || url == VIDEO_URL_JAVASCRIPT) {
            } else {
                Handler().postDelayed(ArticleWebViewPageStartedRunnable(this, webView), 1000)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            if (url != null) {
                if (url == HIDE_VIDEO_JAVASCRIPT || url == VIDEO_IMAGE_JAVASCRIPT || url == VIDEO_URL_JAVASCRIPT) {
                    // Don't handle this page finished, it's called from a javascript function
                } else if (url.contains("HeightChanged")) {
                    // Skip height change notifications
                } else {
                    // A real page finish, not a height notice or a script event, schedules the
                    // finished runnable two seconds later.
                    Handler().postDelayed(ArticleWebViewPageFinishedRunnable(this), 2000)
                }
            }
        }

    }

    /**
     * The page calls these methods through the name Android. They run on a WebView thread rather
     * than the main thread, so each one hands its UI work to runOnUiThread.
     */
    inner class JavaScriptInterface {

        val fragment: ArticleFragment get() = this@ArticleFragment

        @JavascriptInterface
        fun setVideoImageUrl(videoImageUrl: String) {
            activity?.runOnUiThread(JavaScriptInterfaceVideoImageUrlRunnable(this, videoImageUrl))
        }

        @JavascriptInterface
        fun setVideoUrl(videoUrl: String?) {

            // A non-empty data-mvideo value is stored and used; an empty or null value falls back
            // to JavaScriptInterfaceVideoHrefRunnable.
            if (!videoUrl.isNullOrEmpty()) {

                this@ArticleFragment.videoUrl = videoUrl

                activity?.runOnUiThread(JavaScriptInterfaceVideoUrlRunnable(this, videoUrl))
            } else {
                activity?.runOnUiThread(JavaScriptInterfaceVideoHrefRunnable(this))
            }

        }

        /**
         * Matches /video?path= or /video/?path= in the link, as in /video?path=abc, stores what
         * regularExpressionGroup holds as videoUrl, and continues on the UI thread.
         */
        @JavascriptInterface
        fun setVideoUrlFromHref(videoUrl: String?) {

            val regularExpressionGroup = RegularExpressionGroup()
            val urlRegularExpressionPattern = "\\/video[\\/]?\\?path=(\\S+)"

            videoUrl?.extractGroup(urlRegularExpressionPattern, regularExpressionGroup)

            this@ArticleFragment.videoUrl = regularExpressionGroup.group

            activity?.runOnUiThread(JavaScriptInterfaceVideoUrlFromHrefRunnable(this))
        }

    }

    /**
     * Retry for the gallery connection-error dialog: the guid stored as its first parameter is
     * loaded again.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        if (requestCode == ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_PHOTO_GALLERY) {
            parameters?.get(0)?.let { openGallery(it) }
        }
    }

    /**
     * These callbacks keep the screen on while playback runs or play is tapped, and clear the flag
     * on pause or end.
     */
    override fun onVideoStartedPlaying() {
        addKeepScreenOnFlag()
    }

    override fun onVideoPaused() {
        clearKeepScreenOnFlag()
    }

    override fun onVideoEndedPlaying(position: Int) {
        clearKeepScreenOnFlag()
    }

    override fun onPlayButtonTapped() {
        addKeepScreenOnFlag()
    }

    override fun onPauseButtonTapped() {
        clearKeepScreenOnFlag()
    }

    /**
     * The player's own full-screen button takes the same path as the overlay button.
     */
    override fun onFullScreenButtonTap(position: Int) {
        changeToFullScreen()
    }

    override fun onCloseFullScreenButtonTap(position: Int) {
    }

    override fun onReleaseExoPlayerCalled() {
    }

    override fun onVideoTapped(videoUrl: String?, imageLink: String?,
                               articleFullLink: String?, title: String?, articleId: String?,
                               dcPath: String?, desktopChannelId: String?) {
    }

}
