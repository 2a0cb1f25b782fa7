/*
 * Runs the main screen: a ViewPager of swipeable channel and ad pages, with a fragment container
 * where a single channel, red mail or push settings can be stacked over the pager under named
 * back-stack entries. Clicks from the drawer, bottom bar, header buttons, returning activities,
 * notifications and deep links all end in handleClickOnChannel. That method either moves the
 * pager, starts another activity, or pushes a ChannelFragment. The shared flags
 * isSingleChannelDisplayed, isNonChannelFragmentDisplayed, isSavedInstanceState and isFullScreen
 * decide what the toolbar, banner, stocks marquee, newspaper button and bottom bar show after each
 * step. Pager positions run opposite to swipeChannelList indices, so every lookup converts with
 * size - position - 1, and the page tracker is closed and recreated each time the shown channel
 * changes.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.welredor.android.PageTracker
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsActivity
import com.dorsavex.calcalist.ads.AdsUtil
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.getGuidFromLink
import com.dorsavex.calcalist.shared_utils.getLaunchIntentForPackageOrGoToStore
import com.dorsavex.calcalist.shared_utils.setTitleProperties
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.HuaweiStoreManager
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_lo.PushSettingsFragment
import com.dorsavex.calcalist.ui_with_lo.PushSettingsInterface
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.WebActivity
import com.dorsavex.calcalist.ui_with_logics.articles.ArticlesActivity
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarActionListener
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarManager
import com.dorsavex.calcalist.ui_with_logics.breaking_news.BreakingNewsManager
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerFragment
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerManager
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperManager
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperManagerListener
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperPhoneDialogFragment
import com.dorsavex.calcalist.ui_with_logics.newspaper.NewspaperReaderActivity
import com.dorsavex.calcalist.ui_with_logics.podcasts.PodcastsActivity
import com.dorsavex.calcalist.ui_with_logics.red_mail.RedMailFragment
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView
import com.dorsavex.calcalist.ui_with_logics.stocks_marquee.StocksMarqueeViewModel

import kotlinx.android.synthetic.main.channels_activity.*

import java.io.File
import java.net.URLDecoder

/**
 * Implements many callback interfaces so that the drawer, pager indicator, channel fragments,
 * bottom bar, dialogs, push settings and newspaper manager all report back to this one activity;
 * banner, interstitial and breaking-news handling are inherited through AdsActivity.
 */
class ChannelsActivity : AdsActivity(), MenuDrawerClickListener, FacebookHandler, PagerContainer,
    OnChannelClickedListener, BottomBarActionListener, CalcalistRecyclerView.OnScrollStoppedListener, PushSettingsInterface,
    CalcalistDialogFragment.Callback, NewspaperManagerListener {

    /**
     * Declared by FacebookHandler; onActivityResult forwards every result to it, so it must be
     * initialised before any result arrives, or reading it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var callbackManager: CallbackManager
    override lateinit var shareDialog: ShareDialog
    private lateinit var menuDrawerFragment: MenuDrawerFragment
    private lateinit var stocksMarqueeViewModel: StocksMarqueeViewModel
    private var pagerAdapter: ChannelsPagerAdapter? = null
    /**
     * Channels flagged inSwipe, later interleaved with ad pages by AdsUtil.insertAdPages. It stays
     * null when the channels repository or its list is null, and every pager-related branch then
     * does nothing.
     */
    private var swipeChannelList: List<PagerItem>? = null

    /**
     * The channel id, title and page type of the pager's current channel page. closeSingleChannel
     * uses them to restore the toolbar and bottom bar, while currentPageType records what was
     * opened over the pager.
     */
    private var currentChannelIdInPager: String? = null
    private var currentTitleInPager: String? = null
    private var currentPageTypeInPager: ChannelItem.PageType = ChannelItem.PageType.None
    private var currentPageType: ChannelItem.PageType = ChannelItem.PageType.None

    /**
     * Pager positions of the two most recent selections, starting at -1. removePage compares them
     * to tell which direction the user was moving when an ad page is dropped.
     */
    private var prevSelectedPosition = -1
    private var lastSelectedPosition = -1
    private var previousScrollState: Int = 0
    /**
     * Set on every scroll state change; true only when a drag turned into settling.
     */
    private var isUserSwiped: Boolean = false

    private var actionBarMenu: Menu? = null
    private var isStocksBarOn = true
    var isErrorMessageDisplayed = false
    private var onPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var pageTracker: PageTracker? = null
    private var statusBarColor = -1

    /**
     * True from onSaveInstanceState until the next onResume or onActivityResult. While set,
     * fragment commits, back-stack pops and dialogs are skipped.
     */
    private var isSavedInstanceState = false

    /**
     * True while something covers the pager: a ChannelFragment, red mail, push settings, or an
     * activity opened for podcasts or an external page. Back presses and RESULT_CODE_BACK close it
     * before anything else.
     */
    private var isSingleChannelDisplayed = false
    var currentFragment: ChannelFragment? = null
    var currentFragmentInPager: ChannelFragment? = null
    /**
     * Id of the channel opened over the pager; getSelectedChannelItem looks it up in the
     * repositories.
     */
    private var singleChannelId: String? = null
    /**
     * True when the top back-stack entry is BACK_STACK_NAME_NO_CHANNEL; it picks which named entry
     * closeSingleChannel pops.
     */
    private var isNonChannelFragmentDisplayed = false
    private lateinit var onBackStackChangedListener: FragmentManager.OnBackStackChangedListener

    /**
     * True only from the end of onCreate until the first onResume, so that resume does not reload
     * the marquee that onCreate just requested.
     */
    private var isActivityCreated = false

    /**
     * Set by hideViewsForFullScreen; onBackPressed hands fullScreenPosition back to the fragment
     * so it can leave full-screen video.
     */
    private var isFullScreen = false
    private var fullScreenPosition: Int = -1

    companion object {
        /**
         * Extra keys for intents this activity sends; the result intents of the activities it
         * starts use the same keys, which onActivityResult reads back.
         */
        const val EXTRA_IS_IN_SWIPE = "EXTRA_IS_IN_SWIPE"
        const val EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID"
        const val EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE"
        const val EXTRA_SUB_PAGE_TYPE = "EXTRA_SUB_PAGE_TYPE"
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_BUZZ_COLOR = "EXTRA_BUZZ_COLOR"
        const val EXTRA_BUTTON_TITLE = "EXTRA_BUTTON_TITLE"
        const val EXTRA_ANALYTICS_NAME = "EXTRA_ANALYTICS_NAME"
        const val EXTRA_ANALYTICS_TITLE = "EXTRA_ANALYTICS_TITLE"

        const val EXTRA_SHOULD_SHOW_INTERSTITIAL = "EXTRA_SHOULD_SHOW_INTERSTITIAL"
        const val EXTRA_SHOULD_SHOW_STICKY_BANNER = "EXTRA_SHOULD_SHOW_STICKY_BANNER"
        const val EXTRA_SHOULD_SHOW_VILON = "EXTRA_SHOULD_SHOW_VILON"
        const val EXTRA_SHOULD_SHOW_PREROLL = "EXTRA_SHOULD_SHOW_PREROLL"

        /**
         * Back-stack entry names. The back-stack listener and closeSingleChannel use them to tell
         * channel fragments from other fragments.
         */
        const val BACK_STACK_NAME_SINGLE_CHANNEL = "SINGLE_CHANNEL"
        const val BACK_STACK_NAME_NO_CHANNEL = "NO_CHANNEL"

        /**
         * Returns everything after the first "?path=" marker, whose 6 characters explain the
         * offset, or an empty string when there is none. For example, "Home?path=a/b" yields
         * "a/b".
         */
        fun getAnalyticsDcPathFromName(analyticsName: String): String {
            var dcPath = ""
            val dcPathIndex = analyticsName.indexOf("?path=")
            if (dcPathIndex != -1) {
                dcPath = analyticsName.substring(dcPathIndex + 6)
            }
            return dcPath
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used below need the layout set first.
        setContentView(R.layout.channels_activity)
        adjustFontScale()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps the window's original status bar colour, then paints it red600.
            statusBarColor = window.statusBarColor
            window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
        }

        initActionBar()

        // A tracker exists from the start for channel "8"; later selections close it and create
        // one for the new channel.
        createIdxTracker("8")

        menuDrawerFragment = MenuDrawerManager.createMenuDrawerFragment(this, drawer_layout, supportFragmentManager, R.id.navigation_view)

        // filterTo into mutableListOf builds an ArrayList, and the casts below and in removePage
        // rely on that. Every repository item is cast to ChannelItem here.
        swipeChannelList = RemoteConfigListRepositoryFactory.channelsRepository?.list?.filterTo(mutableListOf<PagerItem>()) {
            (it as ChannelItem).inSwipe
        }

        // When the repository has no list this block is skipped, so no pager, pager listener or
        // toolbar click listeners are set up.
        swipeChannelList?.let {
            if (it.isNotEmpty()) {
                // The first channel is the one shown at start, because initPager selects the last
                // pager position, which maps to list index 0.
                val channelItem = it.first() as ChannelItem
                AnalyticsManager.sendGoogleAnalyticsScreenEvent(
                    channelItem.analyticsName.orEmpty(), channelItem.analyticsTitle.orEmpty(),
                    getAnalyticsDcPathFromName(channelItem.analyticsName.orEmpty())
                )
                currentChannelIdInPager = channelItem.channelId
                currentTitleInPager = channelItem.title
                currentPageTypeInPager = channelItem.pageType
                ChannelsActionBarManager.setTitleProperties(
                    channelItem.channelId, channelItem.title, channelItem.subPageType, toolbar, menuDrawerFragment
                )
                setNewspaperVisibility(channelItem.channelId)
                setToolbarClickListeners()
                // Counted before ad pages are inserted, so the indicator gets one dot per channel.
                val numOfIndicators = it.size
                // Indicator indices run in reverse. With 4 channels, list indices 0, 1, 2, 3 get
                // 3, 2, 1, 0, which matches the reversed pager positions.
                it.forEachIndexed { index, pagerItem ->
                    (pagerItem as? ChannelItem)?.pagerIndicatorIndex = it.size - index - 1
                }
                // Ad pages are inserted into the same list before the adapter is built, so the
                // adapter sees the final order.
                AdsUtil.insertAdPages(it as ArrayList<PagerItem>)
                initPager(numOfIndicators)
            } else {
                // With no swipe channels the toolbar shows the logo drawable instead of a channel
                // title.
                toolbar.setTitleProperties(true, R.drawable.calcalist, null, true, false, -1, -1.0f)
                setNewspaperVisibility(null)
            }
        }

        initAds()

        loadStocksMarquee()

        BottomBarManager.addBottomBarItems(this, bottom_bar)

        SharingUtil.initFacebookProperties(this)

        // Notification extras and the deep link are both read from the launching intent; later
        // intents reach onNewIntent.
        checkNotificationData(intent)

        checkForDeepLink(intent)

        // Registered once here and removed in onDestroy.
        addOnBackStackChangedListener()

        isActivityCreated = true

        setNewspaperClickListener()
    }

    override fun onResume() {
        super.onResume()
        // The activity is in front again, so fragment transactions are allowed.
        isSavedInstanceState = false

        handleStocksMarquee()

        // From now on every resume may reload the marquee in handleStocksMarquee.
        isActivityCreated = false

        // With no overlay, or a channel over the pager, the bar follows the selected channel item
        // and is left unchanged when there is none. With red mail or push settings on top it
        // follows currentPageType.
        if (!isNonChannelFragmentDisplayed) {
            getSelectedChannelItem()?.pageType?.let { bottom_bar.refreshItems(it) }
        } else {
            bottom_bar.refreshItems(currentPageType)
        }

        // Reapplies the immersive full-screen flags on each resume while a video is in full
        // screen.
        if (isFullScreen) window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onPause() {
        super.onPause()
        // Empties the marquee while paused; onResume reloads its data through handleStocksMarquee
        // and the observer refills it.
        stocks_marquee.setData(null)
        stocks_marquee.start()
    }

    override fun onDestroy() {
        // Listeners and the page tracker are released before the superclass tears down.
        onPageChangeListener?.let { pager.removeOnPageChangeListener(it) }

        supportFragmentManager.removeOnBackStackChangedListener(onBackStackChangedListener)

        pageTracker?.close()

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Both overloads set the flag, so either save path blocks later fragment commits.
        isSavedInstanceState = true
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        isSavedInstanceState = true
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only notification extras are rechecked here; deep links are read only from the intent
        // that created the activity.
        intent?.let { checkNotificationData(it) }
    }

    private fun handleStocksMarquee() {
        // A preference stored under this key with another type throws ClassCastException; the bar
        // is then treated as switched on.
        isStocksBarOn = try {
            SharedPrefsUtil.sharedPreferences.getBoolean("stock exchange bar", true)
        } catch (ex: ClassCastException) {
            true
        }

        // Skipped on the first resume, since onCreate has just loaded the marquee.
        if (!isActivityCreated && isStocksBarOn) {
            stocksMarqueeViewModel.loadStocksMarquee()
        }

        // Converts the pager position to a list index; with 6 items, pager position 5 is list
        // index 0.
        val pagePosition = swipeChannelList?.let { channelList -> channelList.size - pager.currentItem - 1 }
        val isChannelPageSelected = swipeChannelList?.getOrNull(pagePosition!!)?.type == 0
        // The marquee shows only over a channel page, with the preference on, no red mail or push
        // settings on top and no full-screen video.
        if (isChannelPageSelected && isStocksBarOn && !isNonChannelFragmentDisplayed && !isFullScreen) {
            stocks_marquee.visibility = View.VISIBLE
        } else {
            stocks_marquee.visibility = View.GONE
        }

        // When switched off, the marquee is cleared as well as hidden.
        if (!isStocksBarOn) {
            stocks_marquee.setData(null)
            stocks_marquee.start()
        }
    }

    private fun initActionBar() {
        setSupportActionBar(toolbar)
    }

    private fun initPager(numOfIndicators: Int) {
        // The adapter gets the list that already contains the ad pages.
        pagerAdapter = ChannelsPagerAdapter(supportFragmentManager, swipeChannelList)
        pager.adapter = pagerAdapter

        // Opens on the last pager position, which is list index 0, the first channel.
        swipeChannelList?.let { pager.currentItem = it.size - 1 }
        addOnPageChangeListener()
        // The indicator gets this activity as its PagerContainer and calls
        // shouldSetSelectedIndicatorForPosition and getSelectedIndicatorIndex to map pages to
        // dots.
        pager_indicator.setViewPager(pager, numOfIndicators, this)
    }

    private fun addOnPageChangeListener() {
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Only a drag that turns into settling counts as a swipe. A programmatic
                // setCurrentItem goes from idle to settling and leaves this false, so page changes
                // driven by menus send no swipe event.
                isUserSwiped = previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING
                previousScrollState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Do nothing
            }

            override fun onPageSelected(position: Int) {
                prevSelectedPosition = lastSelectedPosition
                lastSelectedPosition = position
                // The pager position is converted to a list index before handlePageSelected.
                swipeChannelList?.let { handlePageSelected(it, it.size - position - 1) }

                // A forward or equal position sends "Right", and anything else, including the
                // first selection when prevSelectedPosition is still -1, sends "Left".
                if (isUserSwiped) {
                    if (prevSelectedPosition != -1 && prevSelectedPosition <= position) {
                        AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Swipe", "Right")
                    } else {
                        AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Swipe", "Left")
                    }
                }
            }
        }
        // Kept so that onDestroy can remove this listener.
        this.onPageChangeListener = onPageChangeListener
        pager.addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * pagerItemIndex is a list index, not a pager position. A type 0 item is a channel: banner,
     * marquee, analytics, toolbar, newspaper button, tracker, banner request and bottom bar all
     * switch to it. Any other type gets the ad page title, with banner and marquee hidden and the
     * bottom bar reset to None.
     */
    private fun handlePageSelected(pagerItems: List<PagerItem>, pagerItemIndex: Int) {
        val pagerItem = pagerItems[pagerItemIndex]
        if (pagerItem.type == 0) {
            banner_ad_container.visibility = View.VISIBLE
            if (isStocksBarOn) {
                stocks_marquee.visibility = View.VISIBLE
                stocksMarqueeViewModel.loadStocksMarquee()
            }
            val channelItem = pagerItem as ChannelItem
            AnalyticsManager.sendGoogleAnalyticsScreenEvent(
                channelItem.analyticsName.orEmpty(), channelItem.analyticsTitle.orEmpty(),
                getAnalyticsDcPathFromName(channelItem.analyticsName.orEmpty())
            )
            currentChannelIdInPager = channelItem.channelId
            currentTitleInPager = channelItem.title
            currentPageTypeInPager = channelItem.pageType
            ChannelsActionBarManager.setTitleProperties(
                channelItem.channelId, channelItem.title, channelItem.subPageType, toolbar, menuDrawerFragment
            )
            setNewspaperVisibility(channelItem.channelId)
            // The old tracker is closed before one is created for the newly selected channel.
            pageTracker?.close()
            createIdxTracker(channelItem.channelId)
            requestBanner()
            bottom_bar.refreshItems(channelItem.pageType)
        } else {
            banner_ad_container.visibility = View.GONE
            stocks_marquee.visibility = View.GONE
            val adPageTitle = getString(R.string.ad_page_title)
            ChannelsActionBarManager.setTitleTextProperties(null, adPageTitle, toolbar, false)
            setNewspaperVisibility(null)
            bottom_bar.refreshItems(ChannelItem.PageType.None)
        }
    }

    private fun loadStocksMarquee() {
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        stocksMarqueeViewModel =
            ViewModelProviders.of(this).get(StocksMarqueeViewModel::class.java)
        // Runs in onCreate before handleStocksMarquee has read the preference, so this first check
        // sees the initial value true.
        if (isStocksBarOn) {
            stocksMarqueeViewModel.loadStocksMarquee()
        }

        // Nothing is observed when the view model has no LiveData; each published model replaces
        // the marquee content and restarts it.
        stocksMarqueeViewModel.stocksMarquee?.observe(this, Observer { stocksMarqueeModel ->
            stocks_marquee.setData(stocksMarqueeModel)
            stocks_marquee.start()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_main_menu, menu)
        actionBarMenu = menu

        // Resets the toolbar title colour to the plain style each time the menu is created.
        ChannelsActionBarManager.setTitleColor(ChannelItem.SubPageType.None, toolbar, menuDrawerFragment)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_menu -> {
                // The drawer opens from the right edge; onBackPressed and the drawer callbacks
                // close it.
                drawer_layout.openDrawer(Gravity.RIGHT)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result goes to the Facebook callback manager first, so sharing results are handled
        // whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        // A returning activity means state is no longer saved, and this runs before onResume, so
        // the fragment commits below are allowed.
        isSavedInstanceState = false

        if (requestCode == BottomBarManager.REQUEST_CODE_NEWSPAPER) {
            // The newspaper progress overlay stays up, blocking touches, until the reader activity
            // returns.
            hideNewspaperProgressBarLayout()
        }

        // Only results from the finance portal, podcasts and newspaper reader are handled, and
        // each result code carries its own extras.
        if (requestCode == BottomBarManager.REQUEST_CODE_FINANCE_PORTAL || requestCode == BottomBarManager.REQUEST_CODE_PODCASTS || requestCode == BottomBarManager.REQUEST_CODE_NEWSPAPER) {
            when (resultCode) {
                BottomBarManager.RESULT_CODE_CLICK_ON_CHANNEL -> {
                    // Missing extras fall back to not in swipe, buzz colour -1, null strings, and
                    // all four ad flags true.
                    val isInSwipe = data?.getBooleanExtra(EXTRA_IS_IN_SWIPE, false) ?: false
                    val channelId = data?.getStringExtra(EXTRA_CHANNEL_ID)
                    val pageType = data?.getSerializableExtra(EXTRA_PAGE_TYPE) as? ChannelItem.PageType
                    val subPageType =
                        data?.getSerializableExtra(EXTRA_SUB_PAGE_TYPE) as? ChannelItem.SubPageType
                    val url = data?.getStringExtra(EXTRA_URL)
                    val title = data?.getStringExtra(EXTRA_TITLE)
                    val buzzColor = data?.getIntExtra(EXTRA_BUZZ_COLOR, -1) ?: -1
                    val buttonTitle = data?.getStringExtra(EXTRA_BUTTON_TITLE)
                    val analyticsName = data?.getStringExtra(EXTRA_ANALYTICS_NAME)
                    val analyticsTitle = data?.getStringExtra(EXTRA_ANALYTICS_TITLE)
                    val shouldShowInterstitial =
                        data?.getBooleanExtra(EXTRA_SHOULD_SHOW_INTERSTITIAL, true) ?: true
                    val shouldShowStickyBanner =
                        data?.getBooleanExtra(EXTRA_SHOULD_SHOW_STICKY_BANNER, true) ?: true
                    val shouldShowVilon = data?.getBooleanExtra(EXTRA_SHOULD_SHOW_VILON, true) ?: true
                    val shouldShowPreroll =
                        data?.getBooleanExtra(EXTRA_SHOULD_SHOW_PREROLL, true) ?: true
                    handleClickOnChannel(
                        isInSwipe, channelId, pageType, subPageType, url, title, buzzColor, buttonTitle,
                        analyticsName, analyticsTitle, shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon,
                        shouldShowPreroll
                    )
                }
                BottomBarManager.RESULT_CODE_BACK -> {
                    // Podcasts and external pages mark themselves as single channels, so their
                    // back result restores the pager here.
                    if (isSingleChannelDisplayed) {
                        handleBackFromSingleChannel()
                    }
                }
                BottomBarManager.RESULT_CODE_FINANCE_PORTAL -> {
                    // This result is acted on only when podcasts sent it; from the finance portal
                    // itself it is ignored.
                    if (requestCode == BottomBarManager.REQUEST_CODE_PODCASTS) {
                        val title = data?.getStringExtra(EXTRA_TITLE) ?: ""
                        val analyticsName = data?.getStringExtra(EXTRA_ANALYTICS_NAME) ?: ""
                        val analyticsTitle = data?.getStringExtra(EXTRA_ANALYTICS_TITLE) ?: ""
                        onFinancePortalClicked(title, analyticsName, analyticsTitle)
                    }
                }
                BottomBarManager.RESULT_CODE_RED_MAIL -> {
                    val title = data?.getStringExtra(EXTRA_TITLE) ?: ""
                    val analyticsName = data?.getStringExtra(EXTRA_ANALYTICS_NAME) ?: ""
                    val analyticsTitle = data?.getStringExtra(EXTRA_ANALYTICS_TITLE) ?: ""
                    onRedMailClicked(title, analyticsName, analyticsTitle)
                    // The bottom bar is forced to red mail, because onRedMailClicked does not
                    // refresh it.
                    bottom_bar.refreshItems(ChannelItem.PageType.RedMail)
                }
                BottomBarManager.RESULT_CODE_PUSH_SETTINGS -> {
                    val title = data?.getStringExtra(EXTRA_TITLE) ?: ""
                    val analyticsName = data?.getStringExtra(EXTRA_ANALYTICS_NAME) ?: ""
                    val analyticsTitle = data?.getStringExtra(EXTRA_ANALYTICS_TITLE) ?: ""
                    onPushSettingsClicked(title, analyticsName, analyticsTitle)
                    bottom_bar.refreshItems(ChannelItem.PageType.Notification)
                }
                BottomBarManager.RESULT_CODE_CLICK_ON_MAIN_CHANNEL -> {
                    // Opens channel "8" with its repository entry. When none is found,
                    // handleClickOnChannel gets nulls and isInSwipe false, so it ends up in
                    // handleClickOnSingleChannel with a null id.
                    val menuOptionHome = findChannelItemByChannelId("8")
                    val shouldShowInterstitial = menuOptionHome?.shouldShowInterstitial ?: true
                    val shouldShowStickyBanner = menuOptionHome?.shouldShowStickyBanner ?: true
                    val shouldShowVilon = menuOptionHome?.shouldShowVilon ?: true
                    val shouldShowPreroll = menuOptionHome?.shouldShowPreroll ?: true
                    handleClickOnChannel(
                        menuOptionHome?.inSwipe ?: false, menuOptionHome?.channelId,
                        menuOptionHome?.pageType, menuOptionHome?.subPageType, menuOptionHome?.url,
                        menuOptionHome?.title, menuOptionHome?.buzzColorInt, menuOptionHome?.buttonTitle,
                        menuOptionHome?.analyticsName, menuOptionHome?.analyticsTitle ,shouldShowInterstitial, shouldShowStickyBanner,
                        shouldShowVilon, shouldShowPreroll
                    )
                }
            }
        }
    }

    private fun handleBackFromSingleChannel() {
        // Undoes the pause made by handleClickOnSingleChannel on the pager fragment.
        currentFragmentInPager?.resumeVideo()
        currentFragmentInPager?.resumeIdxTracker()

        // Decided before closing. Only a channel page (type 0) under the overlay gets its tracker,
        // banner and marquee back, while an ad page keeps them hidden; a null list counts as
        // false.
        val shouldReload = swipeChannelList?.let {
            val pagePosition = it.size - pager.currentItem - 1
            it[pagePosition].type == 0
        } ?: false
        closeSingleChannel()

        if (shouldReload) {
            createIdxTracker(currentChannelIdInPager)
            requestBanner()
            if (isStocksBarOn) {
                stocksMarqueeViewModel.loadStocksMarquee()
                stocks_marquee.visibility = View.VISIBLE
            }
        } else {
            banner_ad_container.visibility = View.GONE
            stocks_marquee.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Order matters: full-screen video first, then an open drawer, then an overlay, and only
        // then the default back behaviour.
        if (isFullScreen && fullScreenPosition != -1) {
            // Picks the fragment that entered full screen: the overlay channel if one is shown,
            // otherwise the pager's fragment.
            val currentFragmentToUse = if (isSingleChannelDisplayed) currentFragment else currentFragmentInPager
            currentFragmentToUse?.handleBackFromFullScreenVideo(fullScreenPosition)
        } else if (drawer_layout.isDrawerOpen(Gravity.RIGHT)) {
            drawer_layout.closeDrawers()
        } else if (isSingleChannelDisplayed) {
            handleBackFromSingleChannel()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCloseButtonClicked() {
        drawer_layout.closeDrawers()
    }

    override fun onMenuItemClicked(menuItem: ListItemMenu?) {
        // The drawer closes before navigating; a null item opens nothing in swipe and defaults all
        // ad flags to true.
        onCloseButtonClicked()
        handleClickOnChannel(menuItem?.isInSwipe ?: false, menuItem?.channelId, menuItem?.pageType, menuItem?.subPageType,
            menuItem?.url, menuItem?.actionBarTitle, menuItem?.buzzColor, menuItem?.buttonTitle,
            menuItem?.analyticsName, menuItem?.analyticsTitle, menuItem?.shouldShowInterstitial ?: true,
            menuItem?.shouldShowStickyBanner ?: true, menuItem?.shouldShowVilon ?: true, menuItem?.shouldShowPreroll ?: true)
    }

    /**
     * Central navigation entry. Channels in the swipe pager move the pager; all others open by
     * page type, as another activity, an external page, an email chooser, or a ChannelFragment
     * over the pager. dcPathForUnknownChannel is passed only from onChannelClicked.
     */
    private fun handleClickOnChannel(isInSwipe: Boolean, channelId: String?, pageType: ChannelItem.PageType?, subPageType: ChannelItem.SubPageType?,
                                     url: String?, actionBarTitle: String?, buzzColor: Int?, buttonTitle: String?, analyticsName: String?,
                                     analyticsTitle: String?, shouldShowInterstitial: Boolean, shouldShowStickyBanner: Boolean, shouldShowVilon: Boolean,
                                     shouldShowPreroll: Boolean, dcPathForUnknownChannel: String? = null) {
        // A null page type leaves the bottom bar as it is.
        pageType?.let { bottom_bar.refreshItems(it) }

        if (isInSwipe) { // Open channel that is displayed in swipe pager
            // Compared before the pager moves. Moving fires onPageSelected, which updates
            // currentChannelIdInPager and sends the screen event itself; reselecting the shown
            // page fires nothing, so that event is sent here instead.
            val openSameChannel = channelId == currentChannelIdInPager
            handleClickOnSwipeChannel(channelId)
            if (openSameChannel) {
                AnalyticsManager.sendGoogleAnalyticsScreenEvent(
                    analyticsName.orEmpty(), analyticsTitle.orEmpty(), getAnalyticsDcPathFromName(analyticsName.orEmpty())
                )
            }
        } else { // Open view according to page type
            when (pageType) {
                ChannelItem.PageType.Ctech -> {
                    // Starts whatever intent the helper returns for that package; when it returns
                    // null, nothing opens and no event is sent.
                    val ctechLaunchIntent = packageManager.getLaunchIntentForPackageOrGoToStore(this, "com.dorsavex.calcalist.tech")
                    ctechLaunchIntent?.let {
                        startActivity(it)
                        AnalyticsManager.sendEvent("ctech", "clicked to ctech")
                    }
                }
                ChannelItem.PageType.Podcast -> {
                    // Marked as a single channel so that RESULT_CODE_BACK from podcasts runs
                    // handleBackFromSingleChannel.
                    isSingleChannelDisplayed = true
                    singleChannelId = channelId
                    currentPageType = ChannelItem.PageType.Podcast
                    startActivityForResult(Intent(this, PodcastsActivity::class.java), BottomBarManager.REQUEST_CODE_PODCASTS)
                }
                ChannelItem.PageType.External -> {
                    // Without a url nothing opens and no flags change, but the screen event below
                    // is still sent.
                    url?.let {
                        isSingleChannelDisplayed = true
                        singleChannelId = channelId
                        currentPageType = ChannelItem.PageType.External
                        WebUtil.openUrlInInternalBrowser(this, it)
                    }
                }
                ChannelItem.PageType.CustomerService -> {
                    // ACTION_SENDTO with a bare mailto URI targets mail apps; if no handler
                    // exists, the ActivityNotFoundException becomes a short toast.
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    emailIntent.data = Uri.parse("mailto:")
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("service@newsly.example"))
                    emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "ניוזלי – העיתון הדיגיטלי – שירות לקוחות")
                    emailIntent.putExtra(Intent.EXTRA_TEXT, NewspaperManager.getDetailsForCustomerService(this))
                    try {
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_contact_us_chooser_title)))
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(this, "לא נמצאה אפליקציה לשליחת מייל", Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                    // Every other page type, including null, becomes a ChannelFragment pushed over
                    // the pager.
                    handleClickOnSingleChannel(channelId, actionBarTitle, pageType, subPageType, url, buzzColor, buttonTitle,
                        shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon, shouldShowPreroll, dcPathForUnknownChannel)
                }
            }

            if (pageType != ChannelItem.PageType.Ctech) { // we don't want to send analytics for ctech page
                AnalyticsManager.sendGoogleAnalyticsScreenEvent(
                    analyticsName.orEmpty(), analyticsTitle.orEmpty(), getAnalyticsDcPathFromName(analyticsName.orEmpty())
                )
            }
        }
    }

    private fun handleClickOnSwipeChannel(channelId: String?) {
        // An overlay is closed first so that the pager is visible again, and if the same channel
        // is underneath, its paused video resumes.
        if (isSingleChannelDisplayed) {
            closeSingleChannel()
            if (channelId.equals(currentChannelIdInPager)) {
                currentFragmentInPager?.resumeVideo()
            }
        }
        val openSameChannel = channelId.equals(currentChannelIdInPager)

        // The first matching channel's list index maps to pager position size - index - 1, and
        // return@let stops after that match. An id found nowhere leaves the pager where it is.
        swipeChannelList?.let { list ->
            list.forEachIndexed { index, pagerItem ->
                if (pagerItem is ChannelItem) {
                    if (channelId.equals(pagerItem.channelId)) {
                        pager.currentItem = list.size - index - 1
                        return@let
                    }
                }
            }
        }

        // The tracker and interstitial are renewed either way. The banner is requested only for
        // the same channel, because moving to another page already requests it in
        // handlePageSelected.
        pageTracker?.close()
        createIdxTracker(channelId)
        initInterstitial()
        if (openSameChannel) requestBanner()
    }

    private fun handleClickOnSingleChannel(channelId: String?, actionBarTitle: String?, pageType: ChannelItem.PageType?,
                                           subPageType: ChannelItem.SubPageType?, url: String?, buzzColor: Int?, buttonTitle: String?,
                                           shouldShowInterstitial: Boolean, shouldShowStickyBanner: Boolean, shouldShowVilon: Boolean,
                                           shouldShowPreroll: Boolean, dcPath: String? = null) {
        // Pauses the pager fragment's video and tracker while it is covered;
        // handleBackFromSingleChannel resumes both.
        currentFragmentInPager?.pauseVideo()
        currentFragmentInPager?.pauseIdxTracker()

        // Red mail or push settings on top are popped first without touching the bottom bar, which
        // handleClickOnChannel has already set when a page type is given.
        if (isNonChannelFragmentDisplayed) {
            closeSingleChannel(false)
        }

        isSingleChannelDisplayed = true
        singleChannelId = channelId
        // The toolbar and newspaper button switch to the overlay channel, not the pager's.
        ChannelsActionBarManager.setTitleProperties(channelId, actionBarTitle, subPageType, toolbar, menuDrawerFragment)
        setNewspaperVisibility(channelId)

        val fragment = ChannelFragment.newInstance(
            pageType = pageType,
            subPageType = subPageType,
            url = url,
            channelId = channelId,
            disableSwipe = false,
            isSingleChannelDisplayed = true,
            buzzColor = buzzColor,
            buttonTitle = buttonTitle,
            shouldShowInterstitial = shouldShowInterstitial,
            shouldShowStickyBanner = shouldShowStickyBanner,
            shouldShowVilon = shouldShowVilon,
            shouldShowPreroll = shouldShowPreroll
        )
        // While state is saved the transaction is skipped entirely; otherwise a commit that throws
        // is retried with commitAllowingStateLoss.
        if (!isSavedInstanceState) {
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_SINGLE_CHANNEL)
                    .commit() // This will throw IllegalStateException if handled after onSaveInstanceState()
            } catch (ex: Exception) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_SINGLE_CHANNEL)
                    .commitAllowingStateLoss()
            }
        }

        // The tracker, interstitial and banner switch to the overlay channel, using the dc path
        // only when one was passed for an unknown channel.
        pageTracker?.close()
        createIdxTracker(channelId)

        initInterstitial(dcPath)

        requestBanner(dcPath)

        if (isStocksBarOn) {
            stocksMarqueeViewModel.loadStocksMarquee()
        }
    }

    /**
     * Pops whichever named entry the overlay used: NO_CHANNEL when a non-channel fragment is on
     * top, otherwise SINGLE_CHANNEL. POP_BACK_STACK_INCLUSIVE removes that entry together with
     * everything above it. The toolbar and newspaper button return to the pager's channel, and the
     * bottom bar does too unless the caller is about to set it.
     */
    private fun closeSingleChannel(shouldRefreshBottomBar: Boolean = true) {
        isSingleChannelDisplayed = false
        val backStackName = if (isNonChannelFragmentDisplayed) {
            isNonChannelFragmentDisplayed = false
            BACK_STACK_NAME_NO_CHANNEL
        } else {
            BACK_STACK_NAME_SINGLE_CHANNEL
        }
        // Skipped while state is saved, and any exception from the pop is swallowed; the flags
        // above are reset in both cases.
        if (!isSavedInstanceState) {
            try {
                supportFragmentManager.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } catch (ex: java.lang.Exception) {
                // Ignored
            }
        }
        ChannelsActionBarManager.setTitleProperties(
            currentChannelIdInPager, currentTitleInPager, ChannelItem.SubPageType.None, toolbar, menuDrawerFragment
        )
        setNewspaperVisibility(currentChannelIdInPager)

        if (shouldRefreshBottomBar) {
            bottom_bar.refreshItems(currentPageTypeInPager)
        }
    }

    private fun checkForDeepLink(intent: Intent) {
        val data = intent.data
        if (data != null) {
            val dataAsString = data.toString()
            // Only a URI from which getGuidFromLink extracts a non-empty guid opens an article;
            // otherwise the activity stays on the pager.
            val guid = dataAsString.getGuidFromLink()
            if (guid.isNotEmpty()) {
                startActivity(
                    ArticlesActivity.newIntent(
                        this, guid, null, null, null, null, true, true, true, true, null, null
                    )
                )
            }
        }
    }

    private fun addOnBackStackChangedListener() {
        // Keeps isNonChannelFragmentDisplayed in step with the top entry once each commit or pop
        // has run. An empty back stack leaves the flag as it was, which is why closeSingleChannel
        // resets it itself.
        onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            if (backStackEntryCount > 0) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
                isNonChannelFragmentDisplayed = backStackEntry.name == BACK_STACK_NAME_NO_CHANNEL
            }
        }
        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
    }

    private fun adjustFontScale() {
        val configuration = resources.configuration
        val fontScale = configuration.fontScale
        // Caps the system font scale at 1.12. For example, a user scale of 1.3 becomes 1.12, and
        // with density 3.0 the scaled density becomes 3.36, so text sizes stop growing past that
        // point.
        if (fontScale > 1.12f) {
            configuration.fontScale = 1.12f
            val metrics = resources.displayMetrics
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            baseContext.resources.updateConfiguration(configuration, metrics)
        }
    }

    private fun checkNotificationData(intent: Intent) {
        val articleId = intent.getStringExtra("extradata")
        var link = intent.getStringExtra("link")
        var articleUrl = intent.getStringExtra("articleUrl")
        val articleClickType = intent.getStringExtra("clickType")
        val isBreakingNews = intent.getBooleanExtra("EXTRA_IS_BREAKING_NEWS", false)
        val pushText = intent.getStringExtra("text")
        // Reported in analytics as whether the app had gone to the background before this push was
        // opened.
        val appState = if (AdsActivity.isBecameBackground) "background" else "foreground"

        // A breaking-news push shows its banner immediately, with no animation, and sends its
        // analytics event.
        if (isBreakingNews) {
            BreakingNewsManager.handleBreakingNews(pushText.orEmpty())
            addBreakingNewsLayout()
            showBreakingNewsIfNeeded(isBreakingNewsShown, isOpenedFromNotification = true, text = pushText, useAnimation = false,
                shouldSendAnalyticsEvent = true, analyticsBackgroundParameter = appState)
        }

        articleUrl?.let {
            // Only values holding an encoded slash, in either case, are URL-decoded as UTF-8.
            if (it.toLowerCase().contains("%2f")) articleUrl = URLDecoder.decode(it, "UTF-8")
        }
        if (!link.isNullOrEmpty()) {
            if (link.startsWith("/")) {
                link = "https://www.newsly.example${link.orEmpty()}"
            } else if (!link.orEmpty().toLowerCase().startsWith("https://") && !link.orEmpty().toLowerCase().startsWith("http://")) {
                    link = "https://${link.orEmpty()}"
            }
        }
        // The "Main" and "SmallView" click types drop the article URL, so only a link or an
        // article id can open something.
        if (articleClickType != null && (articleClickType.equals("Main", ignoreCase = true) || articleClickType.equals("SmallView", ignoreCase = true))) {
            articleUrl = null
        } else {
            if (!articleUrl.isNullOrEmpty() && !articleUrl.orEmpty().toLowerCase().startsWith("http://")
                && !articleUrl.orEmpty().toLowerCase().startsWith("https://")) {
                articleUrl = "https://$articleUrl"
            }
        }

        // Priority is a link first, then an article URL, both in WebActivity, and last an article
        // id in ArticlesActivity.
        if (!link.isNullOrEmpty()) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(EXTRA_URL, link)
            intent.putExtra(EXTRA_TITLE, "")
            startActivity(intent)
        } else if (!articleUrl.isNullOrEmpty()) {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra(EXTRA_URL, articleUrl)
            intent.putExtra(EXTRA_TITLE, "")
            startActivity(intent)
        } else if (!articleId.isNullOrEmpty() && !isBreakingNews) {
            AnalyticsManager.sendEvent("notification_push_to_article", "open", articleId)
            AnalyticsManager.sendEvent("notification_push_to_article", appState, articleId)
            startActivity(
                ArticlesActivity.newIntent(
                    this, articleId, null, null, null, null, true, true, true, true, null, null
                )
            )
        }
    }

    private fun setToolbarClickListeners() {
        toolbar.setOnClickListener {
            // A toolbar tap scrolls the pager fragment to the top only when the selected channel
            // item has id "8".
            getSelectedChannelItem()?.let {
                if (it.channelId == "8") {
                    currentFragmentInPager?.scrollToTop()
                    AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Header", "לוגו")
                }
            }
        }

        toolbar_24_7_button.setOnClickListener {
            // The remaining parameters of onChannelClicked come from the interface defaults; a
            // null id with this page type is resolved by page type.
            onChannelClicked(null, ChannelItem.PageType.TwentyFourSeven)
            AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Header", "24/7")
        }

        toolbar_main_button.setOnClickListener {
            onChannelClicked("8", ChannelItem.PageType.None)
            AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Header", "לוגו")
        }
    }

    private fun setNewspaperClickListener() {
        newspaper_layout.setOnClickListener {
            // Shows the progress overlay and blocks touches until moveTo reports a failing status
            // or the reader activity returns.
            showNewspaperProgressBarLayout()
            NewspaperManager.checkStatus(this, this)
            AnalyticsManager.sendGoogleAnalyticsEvent("Navigation", "Header", "העיתון הדיגיטלי")
        }
    }

    private fun setNewspaperVisibility(channelId: String?) {
        // The newspaper button is shown only while channel "8" is the current channel.
        if (channelId == "8") {
            newspaper_layout.visibility = View.VISIBLE
        } else {
            newspaper_layout.visibility = View.GONE
        }
    }

    private fun showNewspaperProgressBarLayout() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the newspaper status is
        // being checked.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        newspaper_progress_bar_layout?.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.black400Alpha)
        }
    }

    fun hideNewspaperProgressBarLayout() {
        // Clears the touch block and restores the red600 status bar colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        newspaper_progress_bar_layout?.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
        }
    }

    override fun addSplashLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
        }
        splash_layout.visibility = View.VISIBLE
    }

    override fun removeSplashLayout() {
        splash_layout.visibility = View.GONE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.black)
        }
    }

    override fun shouldShowInterstitial(): Boolean {
        // Defaults to true when nothing is selected, for example on an ad page or when an
        // overlay's channel is in no repository.
        return getSelectedChannelItem()?.shouldShowInterstitial ?: true
    }

    override fun shouldShowStickyBanner(): Boolean {
        return getSelectedChannelItem()?.shouldShowStickyBanner ?: true
    }

    override fun shouldUpdateCustomTargeting(): Boolean {
        // Always false, so custom ad targeting is never updated from here.
        return false
    }

    override fun enablePaging() {
        // Called by fragments to allow or stop swiping between pages.
        pager.pagingEnabled = true
    }

    override fun disablePaging() {
        pager.pagingEnabled = false
    }

    /**
     * Items of type 2 never become the selected indicator dot; all other items do, as does every
     * position when the list is null.
     */
    override fun shouldSetSelectedIndicatorForPosition(position: Int): Boolean {
        swipeChannelList?.let {
            val pagerItemIndex = it.size - position - 1
            if (it[pagerItemIndex].type == 2) return false
        }

        return true
    }

    /**
     * Channel pages map to their precomputed pagerIndicatorIndex; other page types and a null list
     * return the raw pager position.
     */
    override fun getSelectedIndicatorIndex(position: Int, numberOfIndicators: Int): Int {
        swipeChannelList?.let {
            val pagerItemIndex = it.size - position - 1
            val pagerItem = it[pagerItemIndex]
            if (pagerItem.type == 0) {
                return (pagerItem as ChannelItem).pagerIndicatorIndex
            }
        }
        return position
    }

    /**
     * Removes the ad page at list index, then reselects a neighbour. If the user was moving
     * forward (prevSelectedPosition < lastSelectedPosition) the adjusted index is index - 1,
     * otherwise index. For example, with 6 items left, index 3 and forward movement, list index 2
     * maps to pager position 3, which becomes the current item and the indicator's selection.
     */
    override fun removePage(index: Int) {
        // Remove AdPage
        (swipeChannelList as ArrayList<PagerItem>).removeAt(index)
        pagerAdapter?.notifyDataSetChanged()

        AdsUtil.removeAdPageIndex(index)

        swipeChannelList?.let {
            val adjustedPosition = if (prevSelectedPosition < lastSelectedPosition) {
                index - 1
            } else {
                index
            }
            val pagerItemIndex = it.size - adjustedPosition - 1
            pager.currentItem = pagerItemIndex
            handlePageSelected(it, adjustedPosition)
            pager_indicator.onPageSelected(pagerItemIndex)
        }
    }

    override fun onChannelClicked(
        channelId: String?, pageType: ChannelItem.PageType,
        subPageType: ChannelItem.SubPageType, isRealEstateArena: Boolean,
        isShura: Boolean, title: String?, dcPath: String?
    ) {
        // A channel id wins over a page type, and a page type over a sub page type; Finance is
        // looked up in the menu options repository instead of the channels one.
        val menuOption = when {
            channelId != null -> findChannelItemByChannelId(channelId, isRealEstateArena, isShura)
            pageType != ChannelItem.PageType.None -> {
                if (pageType == ChannelItem.PageType.Finance) {
                    findMenuOptionItemByPageType(pageType)
                } else {
                    findChannelItemByPageType(pageType)
                }
            }
            subPageType != ChannelItem.SubPageType.None -> findChannelItemBySubPageType(subPageType)
            else -> null
        }

        // Finance always opens the portal activity, and only when a menu option was found.
        if (pageType == ChannelItem.PageType.Finance) {
            menuOption?.let {
                onFinancePortalClicked(it.title, it.analyticsName, it.analyticsTitle)
            }
        } else {
            val isInSwipe = menuOption?.inSwipe ?: false
            // An unknown channel gets a Home-typed placeholder with the given title and id. It is
            // not in swipe, so it opens as a single channel and carries the dc path.
            val menuOptionToUse = menuOption ?:
            ChannelItem(title = title.orEmpty(), pageType = ChannelItem.PageType.Home, channelId = channelId.orEmpty(), analyticsName = "Home", fontSize = null)

            menuOptionToUse.run {
                handleClickOnChannel(isInSwipe, this.channelId, this.pageType, this.subPageType, url, this.title, buzzColorInt, buttonTitle,
                    analyticsName, analyticsTitle, shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon, shouldShowPreroll, dcPath)
            }
        }
    }

    override fun onRedMailClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        // An existing overlay is popped first, leaving the bottom bar for the caller to set.
        if (isSingleChannelDisplayed) {
            closeSingleChannel(false)
        }

        banner_ad_container.visibility = View.GONE
        stocks_marquee.visibility = View.GONE

        isSingleChannelDisplayed = true
        // Set directly, because the back-stack listener runs only once the transaction executes.
        isNonChannelFragmentDisplayed = true
        currentPageType = ChannelItem.PageType.RedMail

        val fragment = RedMailFragment.newInstance(analyticsName, analyticsTitle)

        val textSize = CalcalistApplication.appContext.resources.getDimension(R.dimen.toolbar_text_size)
        toolbar.setTitleProperties(false, -1, title, false, true, R.font.swatch_bold, textSize)
        setNewspaperVisibility(null)

        // Same commit rule as for single channels: skipped while state is saved, with
        // commitAllowingStateLoss as a fallback when commit throws.
        if (!isSavedInstanceState) {
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_NO_CHANNEL)
                    .commit() // This will throw IllegalStateException if handled after onSaveInstanceState()
            } catch (ex: Exception) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_NO_CHANNEL)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun recyclerScrollToEnd() {
        // Do nothing
    }

    override fun onSearchKeyPressed() {
        onCloseButtonClicked()
    }

    /**
     * Searches the channels repository, then the isRealEstateArena repository, then the isShura
     * one, through the recursive calls below, and returns null after at most three lookups.
     * Starting with isRealEstateArena true skips the channels repository.
     */
    private fun findChannelItemByChannelId(channelId: String, isRealEstateArena: Boolean = false, isShura: Boolean = false): ChannelItem? {
        val repository = when {
            isRealEstateArena -> RemoteConfigListRepositoryFactory.ziraRepository
            isShura -> RemoteConfigListRepositoryFactory.shuraRepository
            else -> RemoteConfigListRepositoryFactory.channelsRepository
        }
        var menuOption: ChannelItem? = repository?.list?.firstOrNull { channelId == it.channelId }

        if (menuOption == null) { // Not found, search the next repository
            menuOption = if (!isRealEstateArena && !isShura) {
                findChannelItemByChannelId(channelId, true)
            } else if (!isShura) {
                findChannelItemByChannelId(channelId, isShura = true)
            } else {
                null
            }
        }
        return menuOption
    }

    private fun findChannelItemByPageType(pageType: ChannelItem.PageType): ChannelItem? {
        // Returns the first channel with that page type, or null when the repository or list is
        // missing.
        return RemoteConfigListRepositoryFactory.channelsRepository?.list?.firstOrNull { pageType == it.pageType }
    }

    private fun findChannelItemBySubPageType(pageType: ChannelItem.SubPageType): ChannelItem? {
        return RemoteConfigListRepositoryFactory.channelsRepository?.list?.firstOrNull { pageType == it.subPageType }
    }

    private fun findMenuOptionItemByPageType(pageType: ChannelItem.PageType): ChannelItem? {
        // Only the menu options repository is searched here; onChannelClicked uses this for
        // Finance.
        return RemoteConfigListRepositoryFactory.menuOptionsRepository?.list?.firstOrNull { pageType == it.pageType }
    }

    override fun onFinancePortalClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val intent = Intent(this, FinancePortalActivity::class.java)
        intent.putExtra(EXTRA_TITLE, title)
        intent.putExtra(EXTRA_ANALYTICS_NAME, analyticsName)
        intent.putExtra(EXTRA_ANALYTICS_TITLE, analyticsTitle)
        // Started for result, so that a channel, red mail or back choice made in the portal comes
        // back through onActivityResult.
        startActivityForResult(intent, BottomBarManager.REQUEST_CODE_FINANCE_PORTAL)
    }

    override fun onPushSettingsClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        // Unlike red mail, isNonChannelFragmentDisplayed is not set here; the back-stack listener
        // sets it once the NO_CHANNEL entry is on top.
        if (isSingleChannelDisplayed) {
            closeSingleChannel(false)
        }

        isSingleChannelDisplayed = true

        currentPageType = ChannelItem.PageType.Notification

        val fragment = PushSettingsFragment.newInstance(analyticsName, analyticsTitle)
        // Lets the fragment call onSavePushSettingsClicked, which closes it through
        // handleBackFromSingleChannel.
        fragment.listener = this

        val textSize = CalcalistApplication.appContext.resources.getDimension(R.dimen.toolbar_text_size)
        toolbar.setTitleProperties(false, -1, title, false, true, R.font.swatch_bold, textSize)
        setNewspaperVisibility(null)

        banner_ad_container.visibility = View.GONE
        stocks_marquee.visibility = View.GONE

        if (!isSavedInstanceState) {
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_NO_CHANNEL)
                    .commit() // This will throw IllegalStateException if handled after onSaveInstanceState()
            } catch (ex: Exception) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(BACK_STACK_NAME_NO_CHANNEL)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onChannelClicked(menuOption: ChannelItem) {
        menuOption.run {
            // isInSwipe is passed as false, so the channel opens by page type even when it is also
            // in the swipe pager.
            handleClickOnChannel(false, channelId, pageType, subPageType, url, title, buzzColorInt, buttonTitle, analyticsName,
                analyticsTitle, shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon, shouldShowPreroll)
        }
    }

    override fun onScrollStopped(down: Boolean) {
        // Any stop in scrolling brings the bottom bar back.
        showBottomContainer()
    }

    override fun onScrollDownStart(isDown: Boolean) {
        if (isDown) {
            hideBottomContainer()
        } else {
            showBottomContainer()
        }
    }

    private fun hideBottomContainer() {
        // Slides the bar down by at most its own height, taking the smaller of the space now
        // visible and bar_height as the target.
        val targetVal = drawer_layout.bottom - bottom_bar_guideline.y
        val normalVal = resources.getDimensionPixelSize(R.dimen.bottom_bar_height).toFloat()
        val target = if (targetVal < normalVal) targetVal else normalVal
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val currentVal = drawer_layout.bottom - bottom_bar_guideline.y
                // Each frame starts no earlier than the bar's current position, so the guideline
                // end never grows past the distance already showing. For example, with target 150
                // and 60 showing, minVal is 0.6 and the end holds at 60 until time passes 0.6.
                val minVal = 1 - (currentVal / target)
                val newInterpolatedTime = if (interpolatedTime < minVal) minVal else interpolatedTime
                bottom_bar_guideline.setGuidelineEnd((target * (1 - newInterpolatedTime)).toInt())
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }.apply { duration = target.toLong() }
        // Any running show or hide animation is cancelled so the two never fight over the
        // guideline.
        bottom_bar_guideline.clearAnimation()
        bottom_bar_guideline.startAnimation(animation)
    }

    override fun onSavePushSettingsClicked() {
        if (isSingleChannelDisplayed) {
            // Saving push settings closes them like a back press when they are shown as an
            // overlay.
            handleBackFromSingleChannel()
        }
    }

    private fun showBottomContainer() {
        // Never shows the bar during full-screen video.
        if (isFullScreen) return

        val target = resources.getDimensionPixelSize(R.dimen.bottom_bar_height).toFloat()
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val currentVal = drawer_layout.bottom - bottom_bar_guideline.y
                // Starts from the fraction already visible, so the guideline end never shrinks
                // below its current value while showing.
                val minVal = currentVal / target
                val newInterpolatedTime = if (interpolatedTime < minVal) minVal else interpolatedTime
                bottom_bar_guideline.setGuidelineEnd((target * newInterpolatedTime).toInt())
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }.apply { duration = target.toLong() }
        bottom_bar_guideline.clearAnimation()
        bottom_bar_guideline.startAnimation(animation)
    }

    override fun getInterstitialAdUnitId(): String {
        // The unit id depends on whether HuaweiStoreManager reports HMS as available on this
        // device.
        return if (HuaweiStoreManager.isHmsAvailable(this)) {
            "YOUR_HMS_INTERSTITIAL_AD_UNIT_ID"
        } else {
            "YOUR_INTERSTITIAL_AD_UNIT_ID"
        }
    }

    override fun getBannerAdUnitId(): String {
        return if (HuaweiStoreManager.isHmsAvailable(this)) {
            "YOUR_HMS_BANNER_AD_UNIT_ID"
        } else {
            "YOUR_BANNER_AD_UNIT_ID"
        }
    }

    override fun getBannerAdWidth(): Int {
        return AdsUtil.AD_WIDTH_BANNER_MAIN
    }

    override fun getBannerAdHeight(): Int {
        return AdsUtil.AD_HEIGHT_BANNER_MAIN
    }

    /**
     * Ad targeting follows the selected channel item and returns null when there is none.
     */
    override fun getDcPath(): String? = getSelectedChannelItem()?.dcPath

    override fun getType(): String? = getSelectedChannelItem()?.targetType

    override fun getChannelId(): String? = null

    override fun getArticleId(): String? = null

    /**
     * With an overlay, looks up singleChannelId in the repositories, or else currentPageType when
     * no id was set. Without an overlay it returns the current pager item only when it is a
     * channel (type 0). Red mail and push settings therefore resolve by page type.
     */
    private fun getSelectedChannelItem(): ChannelItem? {
        var selectedMenuOption: ChannelItem? = null
        if (isSingleChannelDisplayed) {
            if (singleChannelId != null) {
                selectedMenuOption = findChannelItemByChannelId(singleChannelId!!)
            }
            if (singleChannelId == null && currentPageType != ChannelItem.PageType.None) {
                selectedMenuOption = findChannelItemByPageType(currentPageType)
            }
        } else {
            swipeChannelList?.let {
                val currentPosition = it.size - pager.currentItem - 1
                val pagerItem = it.getOrNull(currentPosition)
                if (pagerItem?.type == 0) {
                    selectedMenuOption = pagerItem as ChannelItem
                }
            }
        }
        return selectedMenuOption
    }

    /**
     * Hides every chrome view and collapses the drawer's navigation view to zero width, so it
     * cannot be swiped open during full-screen video.
     */
    fun hideViewsForFullScreen(position: Int) {
        isFullScreen = true
        fullScreenPosition = position
        toolbar.visibility = View.GONE
        banner_ad_container.visibility = View.GONE
        bottom_bar.visibility = View.GONE
        pager_indicator.visibility = View.GONE
        pager_indicator_separator.visibility = View.GONE
        stocks_marquee.visibility = View.GONE
        newspaper_layout.visibility = View.GONE
        navigation_view.visibility = View.GONE
        // Width is restored to WRAP_CONTENT by showViewsForFullScreen.
        navigation_view.layoutParams = navigation_view.layoutParams.apply { width = 0 }
        hideBottomContainer()
    }

    fun showViewsForFullScreen() {
        isFullScreen = false
        toolbar.visibility = View.VISIBLE
        banner_ad_container.visibility = View.VISIBLE
        bottom_bar.visibility = View.VISIBLE
        pager_indicator.visibility = View.VISIBLE
        pager_indicator_separator.visibility = View.VISIBLE
        // The marquee and newspaper button come back only under their usual conditions, while the
        // banner and other chrome always reappear.
        if (isStocksBarOn) stocks_marquee.visibility = View.VISIBLE
        if (!isSingleChannelDisplayed && currentChannelIdInPager == "8") newspaper_layout.visibility = View.VISIBLE
        navigation_view.layoutParams = navigation_view.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
        showBottomContainer()
    }

    /**
     * Replaces the current tracker without closing it; callers close the previous one first where
     * needed.
     */
    private fun createIdxTracker(channelId: String?) {
        val idxData = IdxData(
            title = "Channels Activity",
            category = channelId
        )
        pageTracker = IdxUtil.createPageTracker(idxData)
    }

    override fun result(requestCode: Int, parameters: java.util.ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when (requestCode) {
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL -> {
                // Clearing the flag and notifying the adapter lets the pager pages be built again
                // after a general connection error.
                isErrorMessageDisplayed = false
                pagerAdapter?.notifyDataSetChanged()
            }
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER -> {
                // Dismissing the newspaper connection error retries the status check with the
                // progress overlay shown again.
                showNewspaperProgressBarLayout()
                NewspaperManager.checkStatus(this, this)
            }
        }
    }

    override fun checkStatusDidReceived(status: Boolean) {
        // do nothing
    }

    override fun addBreakingNewsLayout(index: Int) {
        // The index passed in is ignored; the breaking-news layout is always added at index 1.
        super.addBreakingNewsLayout(1)
    }

    override fun onNewspaperItemsReceived() {
        // Started for result so that onActivityResult hides the progress overlay when the reader
        // closes.
        startActivityForResult(Intent(this, NewspaperReaderActivity::class.java), BottomBarManager.REQUEST_CODE_NEWSPAPER)
    }

    override fun moveTo(status: Int, type: NewspaperManager.NewspaperMannagerType?) {
        // Posted to the main looper so the dialogs and views below are touched on the UI thread
        // after the current callback returns.
        Handler().post {
            // OK and consider-registering keep the overlay. OK continues with getNewspaper and,
            // when items arrive, the reader activity; the other statuses end the flow here.
            if (status != NewspaperManager.STATUS_ID_OK && status != NewspaperManager.STATUS_ID_CONSIDER_REGISTERING) {
                hideNewspaperProgressBarLayout()
            }

            when (status) {
                NewspaperManager.RESPONSE_CODE_CONNECTION_ERROR -> {
                    // Dialogs are shown only while the activity is alive and state is not saved;
                    // otherwise the status is dropped.
                    if (!isFinishing && !isSavedInstanceState) {
                        ConnectionErrorManager.showMessage(supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER)
                    }
                }
                NewspaperManager.RESPONSE_CODE_SSL_ERROR -> {
                    val dialogFragment = CalcalistDialogFragment.newInstance(R.string.newspaper_server_ssl_error_dialog_text, R.string.newspaper_server_error_dialog_button)
                    if (!isFinishing && !isSavedInstanceState) dialogFragment.show(supportFragmentManager, "dialog")
                }
                NewspaperManager.RESPONSE_CODE_SOCKET_TIMEOUT_ERROR, NewspaperManager.RESPONSE_CODE_INTERNAL_SERVER_ERROR -> {
                    val dialogFragment = CalcalistDialogFragment.newInstance(R.string.newspaper_server_error_dialog_text,
                        R.string.newspaper_server_error_dialog_button, R.string.newspaper_server_error_dialog_title)
                    if (!isFinishing && !isSavedInstanceState) dialogFragment.show(supportFragmentManager, "dialog")
                }
                NewspaperManager.STATUS_ID_OK -> NewspaperManager.getNewspaper()
                NewspaperManager.STATUS_ID_CONSIDER_REGISTERING -> {
                    val dialogFragment = NewspaperPhoneDialogFragment.newInstance()
                    if (!isFinishing && !isSavedInstanceState) dialogFragment.show(supportFragmentManager, "newspaper_phone")
                }
            }
        }
    }

    override fun onNewspaperDownloaded(file: File, name: String) {
        // do nothing
    }

    override fun hasActionBar(): Boolean {
        // Always true, so the inherited ad logic treats this screen as having an action bar.
        return true
    }
}
