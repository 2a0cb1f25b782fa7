/*
 * Shows a swipeable pager built around one opened article, with pages added by
 * AdsUtil.insertAdPages, and reports the page in view to the ad base class. onCreate reads the
 * launch extras, starts page tracking and calls loadData, which picks a channel. loadArticles
 * fetches that channel's sections, buildArticleList collects the pager items, ad pages are added
 * and initPager selects the opened article. Pager positions are the reverse of articleList
 * indices, so every current-item lookup converts with size - position - 1. A page listener and
 * removePage track the last two selections, and handlePageSelected switches the banner and toolbar
 * for each page.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.welredor.android.PageTracker
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.AdsActivity
import com.dorsavex.calcalist.ads.AdsUtil
import com.dorsavex.calcalist.data_models.articles.ArticlePagerItem
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.network.URLUtil
import com.dorsavex.calcalist.shared_utils.ActionBarUtil
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.HuaweiStoreManager
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelViewModel
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActionBarManager
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager

/**
 * The fields are filled from launch extras only on first creation. articleList is the one list
 * that backs the pager adapter and every current-item lookup below.
 */
class ArticlesActivity : AdsActivity(), FacebookHandler, PagerContainer, CalcalistDialogFragment.Callback {

	private var guid: String? = null
	private var dcPath: String? = null
	private var link: String? = null
	private var channelId: String? = null
	private var desktopChannelId: String? = null
	private var pageTracker: PageTracker? = null
	override lateinit var callbackManager: CallbackManager
	override lateinit var shareDialog: ShareDialog
	private var shouldShowOutbrain = true
	var isErrorMessageDisplayed = false
	private var onPageChangeListener: ViewPager.OnPageChangeListener? = null
	private var pagerAdapter: ArticlesPagerAdapter? = null
	/**
	 * This stays null when the extra is absent or is not a Boolean, and that null is passed
	 * unchanged to each ArticlePagerItem.
	 */
	private var shouldShowPreroll: Boolean? = null
	private var pubDate: String? = null
	private var isJson = false
	private lateinit var sectionsViewModel: ChannelViewModel
	private var articleList = ArrayList<PagerItem>()
	/**
	 * These hold pager positions, not list indices, for the selection before last and the last
	 * selection. Both are -1 until the first onPageSelected, and removePage compares them.
	 */
	private var prevSelectedPosition = -1
	private var lastSelectedPosition = -1
	private var shouldShowInterstitial = true
	private var shouldShowStickyBanner = true
	private var shouldShowVilon = true
	/**
	 * This holds the window's status bar colour from before it was set to red600. It stays -1
	 * unless the API level is 21 or higher.
	 */
	private var statusBarColor: Int = -1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.articles_activity)
		setupActionBar()

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			statusBarColor = window.statusBarColor
			window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
		}

		// Extras are read and data is loaded only on a fresh start. On recreation the fields keep
		// their defaults and loadData is not called here.
		if (savedInstanceState == null) {
			guid = intent.getStringExtra(GUID_KEY)
			dcPath = intent.getStringExtra(DC_PATH_KEY)
			link = intent.getStringExtra(LINK_KEY)
			channelId = intent.getStringExtra(CHANNEL_ID_KEY)
			desktopChannelId = intent.getStringExtra(DESKTOP_CHANNEL_ID_KEY)
			shouldShowOutbrain = intent.getBooleanExtra(SHOULD_SHOW_OUTBRAIN_KEY, true)
			shouldShowInterstitial = intent.getBooleanExtra(SHOULD_SHOW_INTERSTITIAL_KEY, true)
			shouldShowStickyBanner = intent.getBooleanExtra(SHOULD_SHOW_STICKY_BANNER_KEY, true)
			shouldShowVilon = intent.getBooleanExtra(SHOULD_SHOW_VILON_KEY, true)
			// The extra is read through extras so that a missing or non-Boolean value becomes null
			// instead of a default.
			shouldShowPreroll = intent.extras?.get(SHOULD_SHOW_PREROLL_KEY) as? Boolean
			pubDate = intent.getStringExtra(PUB_DATE_KEY)
			isJson = intent.getBooleanExtra(IS_JSON_KEY, false)
			// The tracker gets the full link as its address and the launch dcPath as its category.
			val articleLink = getFullLink()
			val articleDcPath = dcPath
			val idxData = IdxData("Articles Activity", articleLink, category = articleDcPath)
			pageTracker = IdxUtil.createPageTracker(idxData)
			loadData()
		}

		SharingUtil.initFacebookProperties(this)
	}

	private fun loadData() {
		val articleGuid = guid
		// The channel comes from channelId first, then desktopChannelId, then the categoryGuid of
		// the article fetched by guid. With no guid, nothing is loaded.
		if (articleGuid != null) {
			val channel = channelId
			if (channel != null) {
				loadArticles(channel, articleGuid)
			} else {
				val desktopChannel = desktopChannelId
				if (desktopChannel != null) {
					loadArticles(desktopChannel, articleGuid)
				} else {
					val articlesViewModel = ViewModelProviders.of(this).get(ArticleViewModel::class.java)
					articlesViewModel.init(articleGuid)
					// The pager is built only once the fetched article has a categoryGuid. Without
					// one, no list is shown.
					articlesViewModel.article?.observe(this, {
						val categoryGuid = it?.article?.item?.categoryGuid
						if (categoryGuid != null) {
							loadArticles(categoryGuid, articleGuid)
						}
					})
				}
			}
		}

		// This runs whether or not a guid was given, before any asynchronous list arrives.
		initAds()
	}

	override fun onResume() {
		super.onResume()
		pageTracker?.resume()
	}

	override fun onPause() {
		super.onPause()
		pageTracker?.pause()
	}

	override fun onDestroy() {
		// The listener added in addOnPageChangeListener is detached before the activity is torn
		// down.
		onPageChangeListener?.let { findViewById<CalcalistViewPager>(R.id.pager).removeOnPageChangeListener(it) }
		pageTracker?.close()
		super.onDestroy()
	}

	private fun setupActionBar() {
		val toolbar: Toolbar = findViewById(R.id.toolbar)
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		toolbar.setNavigationIcon(R.drawable.icon_navigation)

		val subPageType = intent.getSerializableExtra(SUB_PAGE_TYPE_KEY)

		// The safe cast lets a missing or non-SubPageType extra fall through to the default
		// toolbar.
		if(subPageType as? ChannelItem.SubPageType == ChannelItem.SubPageType.NewsRoom){
			val width = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_news_room_logo_width)
			val height = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_news_room_logo_height)
			ActionBarUtil.setImage(toolbar, R.drawable.news_room_title, width, height, R.color.blue700)
		}

		toolbar.setNavigationOnClickListener {
			finish()
		}

		toolbar.findViewById<ImageView>(R.id.toolbar_24_7_button).visibility = View.GONE
		toolbar.findViewById<ImageView>(R.id.toolbar_main_button).visibility = View.GONE
	}

	fun loadArticles(channel: String, articleGuid: String) {
		articleList.clear()
		// The literal string "null" is treated like an empty channel. In that case only the opened
		// article is shown and no ad pages are added.
		if (channel.isNotEmpty() && channel != "null") {
			sectionsViewModel = ViewModelProviders.of(this).get(ChannelViewModel::class.java)
			sectionsViewModel.loadSectionList(ChannelItem.PageType.Home, ChannelItem.SubPageType.None, null, channel)
			// A null list counts as a load failure. Unless the activity is finishing, a connection
			// error dialog is shown, and its answer arrives in result, which may run loadData
			// again.
			sectionsViewModel.sectionList?.observe(this, {
				if (it != null) {
					buildArticleList(it, channel, articleGuid)
					AdsUtil.insertAdPages(articleList)
					initPager(articleGuid)
				} else if (!this@ArticlesActivity.isFinishing) {
					isErrorMessageDisplayed = true
					ConnectionErrorManager.showMessage(supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_ARTICLES_PAGER)
				}
			})
		} else {
			buildArticleList(null, channel, articleGuid)
			initPager(articleGuid)
		}
	}

	/**
	 * For each section whose type is neither 8 nor 9 and whose channelId equals channel
	 * case-sensitively, one ArticlePagerItem is appended per item with a non-empty guid, carrying
	 * the activity's ad flags. If the selected guid never appears, an item built from the launch
	 * extras is put at index 0, which initPager maps to the last pager position. Example: items A,
	 * B, C with D selected give [D, A, B, C].
	 */
	private fun buildArticleList(sectionList: SectionListModel?, channel: String, selectedArticleGuid: String) {
		var isSelectedArticleInList = false
		sectionList?.sections?.forEach {
			if (it.type != 9 && it.type != 8) {
				val channelId = it.channelId
				if (channelId.equals(channel, false)) {
					it.items?.forEach { sectionItem ->
						val guid = sectionItem.guid
						if (!guid.isNullOrEmpty()) {
							val articlePagerItem = ArticlePagerItem(guid, sectionItem.link, sectionItem.dcPath, sectionItem.desktopChannelId, shouldShowVilon, shouldShowPreroll, sectionItem.pubDate, isJson)
							articleList.add(articlePagerItem)
						}

						// This check also runs for items that were skipped for an empty guid.
						if (selectedArticleGuid == guid) {
							isSelectedArticleInList = true
						}
					}
				}
			}
		}

		if (!isSelectedArticleInList) {
			val articlePagerItem = ArticlePagerItem(selectedArticleGuid, link, dcPath, desktopChannelId, shouldShowVilon, shouldShowPreroll, pubDate, isJson)
			articleList.add(0, articlePagerItem)
		}
	}

	/**
	 * A fresh adapter is built over articleList. If no ArticlePagerItem matches selectedGuid, the
	 * pager stays at its default item.
	 */
	private fun initPager(selectedGuid: String) {
		pagerAdapter = ArticlesPagerAdapter(supportFragmentManager, articleList)
		findViewById<CalcalistViewPager>(R.id.pager).apply {
			adapter = pagerAdapter
			// Pager positions run in reverse order of the article list
			for ((index, pagerItem) in articleList.withIndex()) {
				if (pagerItem is ArticlePagerItem && pagerItem.guid == selectedGuid) {
					// Example: with 5 items and the match at index 1, the pager opens at position
					// 3.
					setCurrentItem(articleList.size - index - 1)
					break
				}
			}
		}
		// The listener is added after the initial setCurrentItem, so that first selection does not
		// pass through handlePageSelected.
		addOnPageChangeListener()
	}

	private fun addOnPageChangeListener() {
		onPageChangeListener = object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

			// This records pager positions and hands the list index to handlePageSelected.
			// Example: with 4 items, position 0 becomes index 3.
			override fun onPageSelected(position: Int) {
				prevSelectedPosition = lastSelectedPosition
				lastSelectedPosition = position
				val revergedPosition = articleList.size - position - 1
				handlePageSelected(revergedPosition)
			}

			override fun onPageScrollStateChanged(state: Int) {}
		}

		findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(onPageChangeListener!!)
	}

	/**
	 * position is a list index. An item of type 1 shows the banner container and requests a
	 * banner. Any other item hides the container and sets the toolbar title to the ad page title.
	 */
	private fun handlePageSelected(position: Int) {
		val pagerItem = articleList[position]

		if (pagerItem != null && pagerItem.type == 1) {
			findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.VISIBLE
			requestBanner()
		} else {
			findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.GONE
			val title = getString(R.string.ad_page_title)
			ChannelsActionBarManager.setTitleTextProperties(null, title, findViewById<Toolbar>(R.id.toolbar), true)
		}
	}

	fun showBannerAdContainer() {
		findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.VISIBLE
	}

	fun hideBannerAdContainer() {
		findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.GONE
	}

	/**
	 * Results are forwarded to the callback manager so that share dialog callbacks complete.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		callbackManager.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * A null title leaves the toolbar untouched. The buzz title matches case-sensitively and swaps
	 * in its logo. The news room and PR news titles match ignoring case and share the news room
	 * logo on blue700. Any other string is set as text.
	 */
	fun updateTitle(title: String?) {
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		when {
			title == null -> {
			}
			title == getString(R.string.article_title_buzz) -> {
				val width = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_buzz_logo_width)
				val height = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_buzz_logo_height)
				ActionBarUtil.setImage(toolbar, R.drawable.buzz_title, width, height)
			}
			title.equals(getString(R.string.article_title_news_room), true) ||
					title.equals(getString(R.string.article_title_pr_news), true) -> {
				val width = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_news_room_logo_width)
				val height = applicationContext.resources.getDimensionPixelSize(R.dimen.toolbar_news_room_logo_height)
				ActionBarUtil.setImage(toolbar, R.drawable.news_room_title, width, height, R.color.blue700)
			}
			else -> {
				ChannelsActionBarManager.setTitleTextProperties(null, title, toolbar, true)
			}
		}
	}

	fun hideToolbarAndBannerAd() {
		findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
		findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.GONE
	}

	fun showToolbarAndBannerAd() {
		findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
		findViewById<FrameLayout>(R.id.banner_ad_container).visibility = View.VISIBLE
	}

	/**
	 * This builds the tracking link. A link starting with "/" gets the site origin prefixed, and
	 * any other non-empty link is used as is. Otherwise URLUtil builds the article page address
	 * from the guid, and with neither value an empty string is returned.
	 */
	private fun getFullLink(): String {
		var articleLink = ""
		val linkKey = link
		if (!linkKey.isNullOrEmpty()) {
			articleLink = when {
				linkKey.startsWith("/") -> "https://www.newsportal.example" + linkKey
				else -> linkKey
			}
		} else {
			val articleGuid = guid
			if (!articleGuid.isNullOrEmpty()) {
				articleLink = URLUtil.getArticleHtml(articleGuid)
			}
		}

		return articleLink
	}

	/**
	 * The store availability check chooses between the two interstitial unit ids.
	 */
	override fun getInterstitialAdUnitId(): String {
		return if (HuaweiStoreManager.isHmsAvailable(this)) {
			"HUAWEI_INTERSTITIAL_AD_UNIT_ID"
		} else {
			"INTERSTITIAL_AD_UNIT_ID"
		}
	}

	/**
	 * While the list is empty, this falls back to the launch dcPath. Afterwards it maps the
	 * pager's current item to its list index and returns that item's dcPath only for type 1, and
	 * null for any other type.
	 */
	override fun getDcPath(): String? {
		return if (articleList.isEmpty()) {
			dcPath
		} else {
			val reverseCurrentItemIndex = articleList.size - findViewById<CalcalistViewPager>(R.id.pager).currentItem - 1
			val selectedPageItem = articleList[reverseCurrentItemIndex]

			if (selectedPageItem.type == 1) {
				(selectedPageItem as ArticlePagerItem).dcPath
			} else {
				null
			}
		}
	}

	override fun hasActionBar(): Boolean {
		return true
	}

	/**
	 * This shows the splash overlay and, on API 21 and above, sets the status bar to red600 again.
	 */
	override fun addSplashLayout(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
		}
		findViewById<ConstraintLayout>(R.id.splash_layout).visibility = View.VISIBLE

	}

	/**
	 * This hides the splash overlay and, on API 21 and above, sets the navigation bar to black.
	 * The status bar colour is left as it is.
	 */
	override fun removeSplashLayout(){
		findViewById<ConstraintLayout>(R.id.splash_layout).visibility = View.GONE

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.navigationBarColor = ContextCompat.getColor(applicationContext, R.color.black)
		}

	}

	override fun getBannerAdUnitId(): String {
		return if (HuaweiStoreManager.isHmsAvailable(this)) {
			"HUAWEI_STICKY_BANNER_AD_UNIT_ID"
		} else {
			"STICKY_BANNER_AD_UNIT_ID"
		}
	}

	override fun getBannerAdWidth() = 320
	override fun getBannerAdHeight() = 50
	override fun shouldShowInterstitial() = shouldShowInterstitial
	override fun shouldShowStickyBanner() = shouldShowStickyBanner
	override fun shouldUpdateCustomTargeting(): Boolean {
		return true
	}

	override fun getType(): String = "Article"
	/**
	 * This uses the same current-item mapping as getDcPath, falling back to the launch guid while
	 * the list is empty.
	 */
	override fun getArticleId(): String? {
		return if (articleList.isEmpty()) {
			guid
		} else {
			val reverseCurrentItemIndex = articleList.size - findViewById<CalcalistViewPager>(R.id.pager).currentItem - 1
			val selectedPageItem = articleList[reverseCurrentItemIndex]
			return when (selectedPageItem.type) {
				1 -> (selectedPageItem as ArticlePagerItem).guid
				else -> null
			}
		}
	}

	/**
	 * This works like getDcPath, with desktopChannelId as both the fallback and the value returned
	 * for type 1.
	 */
	override fun getChannelId(): String? {
		return if (articleList.isEmpty()) {
			desktopChannelId
		} else {
			val reverseCurrentItemIndex = articleList.size - findViewById<CalcalistViewPager>(R.id.pager).currentItem - 1
			val selectedPageItem = articleList[reverseCurrentItemIndex]

			when (selectedPageItem.type) {
				1 -> (selectedPageItem as ArticlePagerItem).desktopChannelId
				else -> null
			}
		}
	}

	companion object {

		const val GUID_KEY = "guid"
		const val DC_PATH_KEY = "dcPath"
		const val SUB_PAGE_TYPE_KEY = "subPageType"
		const val LINK_KEY = "link"
		const val CHANNEL_ID_KEY = "channelId"
		const val DESKTOP_CHANNEL_ID_KEY = "desktopChannelId"
		const val PUB_DATE_KEY = "pubDate"
		const val IS_JSON_KEY = "isJson"
		const val SHOULD_SHOW_OUTBRAIN_KEY = "shouldShowOutbrain"
		const val SHOULD_SHOW_INTERSTITIAL_KEY = "shouldShowInterstitial"
		const val SHOULD_SHOW_STICKY_BANNER_KEY = "shouldShowStickyBanner"
		const val SHOULD_SHOW_VILON_KEY = "shouldShowVilon"
		const val SHOULD_SHOW_PREROLL_KEY = "shouldShowPreroll"

		/**
		 * Builds the launch intent with the extras that onCreate and setupActionBar read.
		 * subPageType defaults to None and isJson to false.
		 */
		fun newIntent(context: Context?, guid: String?, link: String?, dcPath: String?, channelId: String?, desktopChannelId: String?, shouldShowInterstitial: Boolean, shouldShowStickyBanner: Boolean, shouldShowVilon: Boolean, shouldShowPreroll: Boolean?, pubDate: String?, subPageType: ChannelItem.SubPageType? = ChannelItem.SubPageType.None, isJson: Boolean = false): Intent {
			return Intent(context, ArticlesActivity::class.java).apply {
				putExtra(GUID_KEY, guid)
				putExtra(LINK_KEY, link)
				putExtra(DC_PATH_KEY, dcPath)
				putExtra(SUB_PAGE_TYPE_KEY, subPageType)
				putExtra(CHANNEL_ID_KEY, channelId)
				putExtra(DESKTOP_CHANNEL_ID_KEY, desktopChannelId)
				putExtra(SHOULD_SHOW_INTERSTITIAL_KEY, shouldShowInterstitial)
				putExtra(SHOULD_SHOW_STICKY_BANNER_KEY, shouldShowStickyBanner)
				putExtra(SHOULD_SHOW_VILON_KEY, shouldShowVilon)
				putExtra(SHOULD_SHOW_PREROLL_KEY, shouldShowPreroll)
				putExtra(PUB_DATE_KEY, pubDate)
				putExtra(IS_JSON_KEY, isJson)
			}
		}
	}

	/**
	 * These toggle swiping on the shared pager through CalcalistViewPager.pagingEnabled.
	 */
	override fun enablePaging() {
		findViewById<CalcalistViewPager>(R.id.pager).pagingEnabled = true
	}

	override fun disablePaging() {
		findViewById<CalcalistViewPager>(R.id.pager).pagingEnabled = false
	}

	/**
	 * index is a list index. After removal, if the last move went to a higher pager position (prev
	 * < last) and index > 0, the previous list index is chosen; otherwise the same index is kept,
	 * which now holds the next item. Example: with 5 items, removing index 2 after moving from
	 * position 1 to 2 leaves 4 items and gives position 1. The pager goes to 4 - 1 - 1 = 2, and
	 * handlePageSelected(1) updates the banner and title.
	 */
	override fun removePage(index: Int) {
		articleList.removeAt(index)
		pagerAdapter?.notifyDataSetChanged()
		val position = if (prevSelectedPosition < lastSelectedPosition && index > 0) {
			index - 1
		} else {
			index
		}
		val revergedPosition = articleList.size - position - 1
		findViewById<CalcalistViewPager>(R.id.pager).setCurrentItem(revergedPosition)
		handlePageSelected(position)
	}

	/**
	 * Pager indicators are never marked: no position counts as selected, and the index is always
	 * 0.
	 */
	override fun shouldSetSelectedIndicatorForPosition(position: Int): Boolean {
		return false
	}

	override fun getSelectedIndicatorIndex(position: Int, numberOfIndicators: Int): Int {
		return 0
	}

	/**
	 * Any dialog answer clears the error flag, whichever button was pressed. The pager request
	 * reloads through loadData, which also calls initAds again. The single article request only
	 * refreshes the adapter.
	 */
	override fun result(requestCode: Int, parameters: java.util.ArrayList<String>?, isPositiveButtonClicked: Boolean) {
		isErrorMessageDisplayed = false
		when (requestCode) {
			ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_ARTICLES_PAGER -> loadData()
			ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_SINGLE_ARTICLE -> pagerAdapter?.notifyDataSetChanged()
		}
	}
}
