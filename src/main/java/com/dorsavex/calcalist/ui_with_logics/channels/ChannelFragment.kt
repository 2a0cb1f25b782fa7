/*
 * Shows one channel as a single RecyclerView list of ListItem rows, built from the section list
 * that ChannelViewModel loads. onCreate copies the arguments bundle into fields, and onViewCreated
 * wires up the views and calls loadSectionList. Each non-null result goes through showSectionList,
 * which rebuilds listItems, creates a fresh ChannelListAdsManager and ListItemAdapter over that
 * same list, and starts loading ads. listItems is the one shared state: the adapter, the ads
 * manager and every listener callback address rows by their index in it. For that reason, each
 * insertion or removal made here is paired with an adapter notify call. The host activity is
 * reached only through safe casts, so a host lacking an interface simply gets no call.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ads.ChannelListAdsManager
import com.dorsavex.calcalist.ads.ListItemAd
import com.dorsavex.calcalist.ads.OnAdClosedListener
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionItemModel
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.data_models.channels.SectionModel
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.caricatures.CaricatureGalleryActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticleHeadlinesPlaceholder
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemFrame
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemHeader
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemImage
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemLoadMore
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemMultiTeaserFooter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemPager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemSpecialContentFooter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemSubCategories
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemVideoGrid
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.CaricatureChannelViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.PagerViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.RealEstateCategoriesViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.SupplementFooterViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoAutoplayViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoViewHolder
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.cookies_message.OnCookiesMessageClosedListener
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView
import com.dorsavex.calcalist.video.VideoListener
import com.welredor.android.PageTracker
import com.dorsavex.calcalist.video.VideoSliderActivity

/**
 * One channel's list: loads the channel's sections, turns each section into list items (header,
 * rows, footer) and shows them with ListItemAdapter. Pull to refresh loads the list again.
 */
class ChannelFragment : Fragment(), ShareLayoutListener, PagerViewHolder.PagerListener, OnLoadMoreClickedListener,
        OnAdClosedListener, VideoListener, CaricatureChannelViewHolder.OnCaricatureClickedListener,
        SupplementFooterViewHolder.OnSupplementFooterClickedListener,
        RealEstateCategoriesViewHolder.OnRealEstateCategoriesStateChangedListener, ChannelListAdsManager.OnAdLoadedListener,
        VideoClickListener, OnCookiesMessageClosedListener {

    companion object {
        private const val PAGE_TYPE_KEY = "PAGE_TYPE_KEY"
        private const val SUB_PAGE_TYPE_KEY = "SUB_PAGE_TYPE_KEY"
        private const val URL_KEY = "URL_KEY"
        private const val CHANNEL_ID_KEY = "CHANNEL_ID_KEY"
        private const val DISABLE_SWIPE_KEY = "DISABLE_SWIPE_KEY"
        private const val IS_SINGLE_CHANNEL_KEY = "IS_SINGLE_CHANNEL_KEY"
        private const val BUZZ_COLOR_KEY = "BUZZ_COLOR_KEY"
        private const val BUTTON_TITLE_KEY = "BUTTON_TITLE_KEY"
        private const val SHOULD_SHOW_INTERSTITIAL_KEY = "SHOULD_SHOW_INTERSTITIAL_KEY"
        private const val SHOULD_SHOW_STICKY_BANNER_KEY = "SHOULD_SHOW_STICKY_BANNER_KEY"
        private const val SHOULD_SHOW_VILON_KEY = "SHOULD_SHOW_VILON_KEY"
        private const val SHOULD_SHOW_PREROLL_KEY = "SHOULD_SHOW_PREROLL_KEY"
        private const val COOKIES_MESSAGE_CLOSED_KEY = "shared_preferences_key_is_cookies_message_closed"

        fun newInstance(pageType: ChannelItem.PageType?, subPageType: ChannelItem.SubPageType?, url: String?,
                        channelId: String?, disableSwipe: Boolean, isSingleChannelDisplayed: Boolean,
                        buzzColor: Int?, buttonTitle: String?, shouldShowInterstitial: Boolean,
                        shouldShowStickyBanner: Boolean, shouldShowVilon: Boolean, shouldShowPreroll: Boolean): ChannelFragment {
            val fragment = ChannelFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(PAGE_TYPE_KEY, pageType)
                putSerializable(SUB_PAGE_TYPE_KEY, subPageType)
                putString(URL_KEY, url)
                putString(CHANNEL_ID_KEY, channelId)
                putBoolean(DISABLE_SWIPE_KEY, disableSwipe)
                putBoolean(IS_SINGLE_CHANNEL_KEY, isSingleChannelDisplayed)
                // Nothing is stored for a null colour, which lets onCreate treat the key as absent
                // through containsKey, since getInt cannot return null.
                if (buzzColor != null) putInt(BUZZ_COLOR_KEY, buzzColor)
                putString(BUTTON_TITLE_KEY, buttonTitle)
                putBoolean(SHOULD_SHOW_INTERSTITIAL_KEY, shouldShowInterstitial)
                putBoolean(SHOULD_SHOW_STICKY_BANNER_KEY, shouldShowStickyBanner)
                putBoolean(SHOULD_SHOW_VILON_KEY, shouldShowVilon)
                putBoolean(SHOULD_SHOW_PREROLL_KEY, shouldShowPreroll)
            }
            return fragment
        }
    }

    /**
     * Shared by reference with the adapter and the ads manager. Entries are nullable, which is why
     * every lookup by position uses getOrNull and a safe cast.
     */
    val listItems = ArrayList<ListItem?>()
    /**
     * Replaced on every showSectionList.
     */
    var adapter: ListItemAdapter? = null
    lateinit var sectionsViewModel: ChannelViewModel

    /**
     * These defaults apply when no arguments are set. The four ad flags default to true, both here
     * and in onCreate's getBoolean fallbacks.
     */
    private var pageType = ChannelItem.PageType.None
    private var subPageType = ChannelItem.SubPageType.None
    private var url: String? = null
    private var channelId: String? = null
    private var disableSwipe = false
    private var isSingleChannelDisplayed = false
    private var buzzColor: Int? = null
    private var buttonTitle: String? = null
    private var shouldShowInterstitial = true
    private var shouldShowStickyBanner = true
    private var shouldShowVilon = true
    private var shouldShowPreroll = true
    /**
     * Both are set from the last loaded section list and read later: isJson when opening the video
     * slider, and dcPath as the ads manager's path and the tracker's category.
     */
    private var isJson = false
    private var dcPath: String? = null

    private var recyclerView: CalcalistRecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null
    private var adsManager: ChannelListAdsManager? = null
    private var pageTracker: PageTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or mismatched value becomes None rather than null, so the when branches
            // below always receive an enum.
            pageType = it.getSerializable(PAGE_TYPE_KEY) as? ChannelItem.PageType ?: ChannelItem.PageType.None
            subPageType = it.getSerializable(SUB_PAGE_TYPE_KEY) as? ChannelItem.SubPageType ?: ChannelItem.SubPageType.None
            url = it.getString(URL_KEY)
            channelId = it.getString(CHANNEL_ID_KEY)
            disableSwipe = it.getBoolean(DISABLE_SWIPE_KEY)
            isSingleChannelDisplayed = it.getBoolean(IS_SINGLE_CHANNEL_KEY)
            buzzColor = if (it.containsKey(BUZZ_COLOR_KEY)) it.getInt(BUZZ_COLOR_KEY) else null
            buttonTitle = it.getString(BUTTON_TITLE_KEY)
            shouldShowInterstitial = it.getBoolean(SHOULD_SHOW_INTERSTITIAL_KEY, true)
            shouldShowStickyBanner = it.getBoolean(SHOULD_SHOW_STICKY_BANNER_KEY, true)
            shouldShowVilon = it.getBoolean(SHOULD_SHOW_VILON_KEY, true)
            shouldShowPreroll = it.getBoolean(SHOULD_SHOW_PREROLL_KEY, true)
        }
        // Scoped to this fragment, so the view model is kept while the fragment lives, even when
        // its view is destroyed and recreated.
        sectionsViewModel = ViewModelProviders.of(this).get(ChannelViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.channel_progress_bar)
        recyclerView = view.findViewById(R.id.channel_recycler_view)
        // A plain vertical list, so rows appear in the order of listItems.
        recyclerView?.layoutManager = LinearLayoutManager(context)
        (activity as? CalcalistRecyclerView.OnScrollStoppedListener)?.let {
            // Only an activity that implements the listener receives scroll-stopped events.
            recyclerView?.onScrollStoppedListener = ScrollStoppedListenerDelegate(it)
        }
        swipeRefreshLayout = view.findViewById(R.id.channel_swipe_refresh_layout)
        // The disable-swipe argument turns pull-to-refresh off. When it is on, a pull reloads the
        // whole list.
        swipeRefreshLayout?.isEnabled = !disableSwipe
        swipeRefreshLayout?.setOnRefreshListener { loadSectionList() }

        // A channel shown on its own registers as the activity's current fragment. Inside a pager,
        // only the visible page registers here, and setUserVisibleHint registers pages that become
        // visible later.
        if (isSingleChannelDisplayed) {
            (activity as? ChannelsActivity)?.currentFragment = this
        } else if (userVisibleHint) {
            (activity as? ChannelsActivity)?.currentFragmentInPager = this
        }
        loadSectionList()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            (activity as? ChannelsActivity)?.currentFragmentInPager = this
        }
    }

    private fun loadSectionList() {
        // The view model starts the load first, and its sectionList is then observed with the
        // view's lifecycle, so results stop arriving once the view is destroyed.
        sectionsViewModel.loadSectionList(pageType, subPageType, url, channelId)
        sectionsViewModel.sectionList?.observe(viewLifecycleOwner, Observer { sectionListModel ->
            progressBar?.visibility = View.GONE
            swipeRefreshLayout?.isRefreshing = false
            // A null model is treated as a failed load.
            if (sectionListModel == null) {
                showConnectionError()
            } else {
                showSectionList(sectionListModel)
            }
        })
    }

    private fun showConnectionError() {
        val channelsActivity = activity as? ChannelsActivity
        // The activity-wide flag keeps several channel fragments from each showing an error
        // dialog. It is set before the message is shown, and nothing is shown while the activity
        // is finishing.
        if (channelsActivity != null && !channelsActivity.isErrorMessageDisplayed && !channelsActivity.isFinishing) {
            channelsActivity.isErrorMessageDisplayed = true
            ConnectionErrorManager.showMessage(channelsActivity.supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL)
        }
    }

    private fun showSectionList(sectionListModel: SectionListModel) {
        // isJson and dcPath are taken first, because the rows, the ads manager and the adapter
        // built below all read them.
        isJson = sectionListModel.isJson
        dcPath = sectionListModel.dcPathSet?.dcPath
        // The list is rebuilt from scratch on every load. Rows inserted since the last load, such
        // as expanded load-more pages, are dropped and rebuilt from the new model.
        listItems.clear()
        // A row of view type 20 leads the list until onCookiesMessageClosed saves the preference
        // as true.
        if (!SharedPrefsUtil.sharedPreferences.getBoolean(COOKIES_MESSAGE_CLOSED_KEY, false)) listItems.add(ListItem(20))
        addSectionItemsToList(sectionListModel.sections, false, isJson)
        // Sub categories are inserted at index 0 only when their data arrives, so they end up
        // above the view type 20 row.
        addSubCategories()

        // The previous manager's ads are destroyed before a new manager takes over the rebuilt
        // list.
        adsManager?.destroyAllAds()
        @Suppress("UNCHECKED_CAST")
        adsManager = ChannelListAdsManager(listItems as ArrayList<ListItem>, dcPath, channelId, this)
        // The release has to happen before the adapter field is overwritten, because afterwards
        // the old adapter can no longer be reached.
        adapter?.releaseExoPlayer()
        adapter = ListItemAdapter(listItems, context, true,
                shareLayoutListener = this,
                pagerListener = this,
                videoClickListener = this,
                onCookiesMessageClosedListener = this,
                adsManager = adsManager,
                onAdClosedListener = this,
                onChannelClickedListener = activity as? OnChannelClickedListener,
                onCaricatureClickedListener = this,
                onRealEstateCategoriesStateChangedListener = this,
                onSupplementFooterClickedListener = this,
                videoListener = this,
                onLoadMoreClickedListener = this,
                shouldShowPreroll = shouldShowPreroll,
                isJson = isJson)
        recyclerView?.adapter = adapter
        // Ads start loading only after the adapter is attached, so onAdLoaded can find and refresh
        // their rows.
        adsManager?.loadAds(context)
    }

    /**
     * Zira and Shura channels start with their collapsible grid of sub categories.
     */
    private fun addSubCategories() {
        // Other sub page types get no sub categories row.
        if (subPageType == ChannelItem.SubPageType.Zira || subPageType == ChannelItem.SubPageType.Shura) {
            SubCategoriesManager.getCategoryItems(viewLifecycleOwner, channelId, subPageType).observe(viewLifecycleOwner, Observer { categories ->
                if (categories != null && listItems.none { it is ListItemSubCategories }) {
                    // The first selected category's button title is handed to the row, or null
                    // when no category is selected.
                    val selected = categories.firstOrNull { it?.isSelected == true }
                    @Suppress("UNCHECKED_CAST")
                    listItems.add(0, ListItemSubCategories(categories as ArrayList<ListItemMenu>, false, selected?.buttonTitle))
                    // Only the new row is announced, and the adapter shifts every other row down
                    // by one.
                    adapter?.notifyItemInserted(0)
                }
            })
        }
    }

    /**
     * Adds each section's items (with its header and footer) to listItems from startIndex on.
     */
    fun addSectionItemsToList(sections: List<SectionModel>?, isCaricaturePager: Boolean, isJson: Boolean,
                              startIndex: Int = listItems.size, hideDate: Boolean? = null, hideAuthor: Boolean? = null,
                              componentId: String? = null, isFirstPage: Boolean = false) {
        // index advances on each add, so rows go in order starting at startIndex. This holds even
        // in the middle of the list, as onLoadMoreClicked needs.
        var index = startIndex
        val add = { item: ListItem -> listItems.add(index++, item) }
        // Counts how many sections of each type from 0 to 29 this call has seen. A type outside
        // that range is not counted. The array is passed on to the headlines observer.
        val sectionAppearanceCount = IntArray(30)
        for (section in sections ?: emptyList()) {
            val items = section.items ?: emptyList()
            // A hideDate or hideAuthor value given by the caller overrides each section's own
            // flag. Load-more passes its stored flags this way.
            val sectionHideDate = hideDate ?: section.hideDate
            val sectionHideAuthor = hideAuthor ?: section.hideAuthor
            // Builds the article row for items[position]. position and items.size let
            // createArticle mark the first and last rows.
            val article = { viewType: Int, position: Int ->
                createArticle(viewType, items[position], section, isJson, sectionHideDate, sectionHideAuthor, position, items.size)
            }
            if (section.type in sectionAppearanceCount.indices) sectionAppearanceCount[section.type]++
            if (section.hasHeader) {
                // Each section contributes its header, then its rows, then its footer, all through
                // add so the indices stay consecutive.
                add(createHeader(section, isJson))
            }
            when (section.type) {
                8, 9, 18 -> items.forEach {
                    // Native style is chosen only when androidUnit is null and nativeUnit is set.
                    // The unit id falls back from androidUnit to nativeUnit to mobileUnit. For
                    // example, androidUnit null with nativeUnit "n" gives a native-style ad with
                    // id "n".
                    val adType = if (it.androidUnit == null && it.nativeUnit != null) ChannelListAdsManager.AD_TYPE_NATIVE_STYLE else ChannelListAdsManager.AD_TYPE_NORMAL
                    // The final flag is true only for section type 8.
                    add(ListItemAd(22, it.androidUnit ?: it.nativeUnit ?: it.mobileUnit, adType, it.width, it.height, section.type == 8))
                }
                10 -> items.forEach { add(ListItemImage(27, it.image, it.link, it.channelId, it.guid, it.desktopChannelId, it.dcPath, isJson, it.isTopic == true)) }
                11 -> items.forEach { add(ListItemFrame(31, it.url, it.width, it.height, isJson)) }
                // A type 12 section adds exactly one row of view type 41, whatever its items.
                12 -> add(ListItem(41))
                19 -> {
                    // A type 19 section without a componentId adds no rows at all.
                    val headlinesComponentId = section.componentId
                    if (headlinesComponentId != null) {
                        add(ListItemArticleHeadlinesPlaceholder(headlinesComponentId))
                        // Page 0 of the headlines is requested and handed to
                        // ArticleHeadlinesObserver, along with the section, the counts and index,
                        // which by now points past the placeholder. If the view model returns
                        // null, nothing is observed and the placeholder stays.
                        sectionsViewModel.loadArticleHeadlines(headlinesComponentId, 0)?.observe(viewLifecycleOwner,
                                ArticleHeadlinesObserver<SectionListModel>(headlinesComponentId, section, this, sectionAppearanceCount,
                                        isCaricaturePager, isJson, pageType == ChannelItem.PageType.Podcast, sections?.toMutableList(),
                                        componentId, isFirstPage, index, sectionHideDate, sectionHideAuthor))
                    }
                }
                // A non-empty section of these types becomes a single pager row holding view type
                // 1 articles. An empty one adds nothing.
                4, 5, 15, 26 -> if (items.isNotEmpty()) {
                    val pagerItems = ArrayList(items.indices.map { article(1, it) })
                    // For example, section type 15 gives pager view type 48, and type 4 falls
                    // through to 9.
                    val viewType = when (section.type) { 5 -> 14; 15 -> 48; 26 -> 66; else -> 9 }
                    add(ListItemPager(viewType, pagerItems, true, 0, isJson))
                }
                // On a TV page, these sections become flat article rows, since getArticleViewType
                // returns 36 there. Elsewhere, a non-empty one becomes a single video grid: view
                // type 11 for section type 3 and 54 for type 24.
                3, 24 -> if (pageType == ChannelItem.PageType.TV) {
                    items.indices.forEach { add(article(getArticleViewType(section.type, it), it)) }
                } else if (items.isNotEmpty()) {
                    add(ListItemVideoGrid(if (section.type == 3) 11 else 54, ArrayList(items.indices.map { article(1, it) })))
                }
                else -> items.indices.forEach { add(article(getArticleViewType(section.type, it), it)) }
            }
            // Section types 7 and 13 get supplement footers of view types 6 and 44, which
            // onSupplementFooterClicked tells apart. Type 21 gets a special content footer. Any
            // other type gets a multi teaser footer: 67 for type 26 and 65 otherwise.
            if (section.hasFooter) {
                when (section.type) {
                    7 -> add(createSupplementFooter(6, section))
                    13 -> add(createSupplementFooter(44, section))
                    21 -> add(ListItemSpecialContentFooter(59, section.color))
                    else -> add(ListItemMultiTeaserFooter(if (section.type == 26) 67 else 65, section.footerLink,
                            section.footerChannelId, section.footerDesktopChannelId, section.title, section.footerDcPath,
                            section.footerArticleId, section.footerText, section.footerColor, section.isFooterTopic))
                }
            }
        }
    }

    /**
     * The row type of an item: by the channel's page for whole-page lists, else by its section.
     */
    private fun getArticleViewType(sectionType: Int, position: Int): Int {
        // The page type takes priority over everything else. For example, on a Buzz page even the
        // first item of a type 0 section is view type 7.
        when (pageType) {
            ChannelItem.PageType.TwentyFourSeven -> return 26
            ChannelItem.PageType.Buzz -> return 7
            ChannelItem.PageType.Caricature -> return 33
            ChannelItem.PageType.TV -> return 36
            ChannelItem.PageType.Podcast -> return 38
            else -> {}
        }
        // Caricature sub pages use view type 33, which is the type onCaricatureClicked collects.
        if (subPageType == ChannelItem.SubPageType.Caricature) return 33
        return when (sectionType) {
            // The first item gets view type 0 and the rest get 1. For example, positions 0, 1 and
            // 2 give 0, 1 and 1.
            0, 17 -> if (position == 0) 0 else 1
            1 -> 1
            2 -> 7
            7 -> 4
            13 -> 5
            14 -> 47
            16 -> 10
            20 -> 58
            21 -> 30
            22 -> 56
            23 -> 57
            25 -> 64
            else -> 1
        }
    }

    /**
     * Maps one section item to an article row. The date and author are dropped when either the
     * section-level flag or the item's own flag hides them. A colorId of -1 becomes null, and
     * dcPath falls back to the section's. The last-row flag is position == count - 1, so a single
     * item is both first and last.
     */
    private fun createArticle(viewType: Int, item: SectionItemModel, section: SectionModel, isJson: Boolean,
                              hideDate: Boolean, hideAuthor: Boolean, position: Int, count: Int): ListItemArticle {
        // The buzz colour replaces the section colour only on view type 7 rows, and only when it
        // is set and not -1.
        return ListItemArticle(viewType, item.title, item.image,
                if (hideDate || item.hideDate == true) null else item.pubDate,
                if (hideAuthor || item.hideAuthor == true) null else item.author,
                item.articleLabelText, if (section.colorId != -1) section.colorId else null,
                if (viewType == 7 && buzzColor != null && buzzColor != -1) buzzColor else section.color,
                item.guid, item.link, item.externalUrl, item.videoUrl, item.dcPath ?: section.dcPath, channelId,
                item.channelId, subPageType, item.desktopChannelId, shouldShowInterstitial, shouldShowStickyBanner,
                shouldShowVilon, shouldShowPreroll, item.pubDate, isJson, false, item.isVideo == true,
                item.isTopic == true, position == count - 1, null, null).apply {
            // These fields are set after construction rather than through the constructor.
            linkType = item.linkType
            subtitle = item.itemDescription
            lineColor = item.lineColor
            isFirstItem = position == 0
            conferenceDate = item.conferenceDate
            conferenceLocation = item.conferenceLocation
            conferenceBottomText = item.conferenceBottomText
            conferenceColor = item.conferenceColor
        }
    }

    private fun createHeader(section: SectionModel, isJson: Boolean): ListItem {
        if (section.type == 7 || section.type == 13) {
            return ListItemHeader(if (section.type == 7) 3 else 45, section.type, section.logoDrawableId,
                    section.arrowDrawableId, section.title, section.color, section.topPadding, section.channelId,
                    section.title, section.dcPath, section.backgroundColorId, section.bottomMargin, section.leftPadding,
                    section.rightPadding, section.bottomPadding, section.isTextWithIcon, isJson, section.link,
                    section.componentId, section.hasStripe, section.shouldChangeArrowColor, section.articleId,
                    section.desktopChannelId, section.leftMargin, section.rightMargin, section.imageUrl,
                    section.shouldShowTopText, section.imageRatio, section.commercialText, section.twoWordsTitle,
                    section.subtitle, section.isTopic)
        }
        return ListItemHeader(2, section.type, section.logoDrawableId, section.arrowDrawableId, section.title,
                section.color, section.topPadding, section.channelId, section.title, section.dcPath,
                section.backgroundColorId, section.bottomMargin, section.leftPadding, section.rightPadding,
                section.bottomPadding, section.isTextWithIcon, isJson, section.link, section.componentId,
                section.hasStripe, section.shouldChangeArrowColor, section.articleId, section.desktopChannelId,
                section.leftMargin, section.rightMargin, section.imageUrl, section.shouldShowTopText,
                section.imageRatio, section.commercialText, section.twoWordsTitle, section.subtitle, section.isTopic)
    }

    private fun createSupplementFooter(viewType: Int, section: SectionModel): ListItem {
        return ListItemMultiTeaserFooter(viewType, section.footerLink, section.footerChannelId,
                section.footerDesktopChannelId, section.title, section.footerDcPath, section.footerArticleId,
                section.footerText, section.footerColor, section.isFooterTopic)
    }

    /**
     * page holds the headlines fetched for loadMore's next page; they are shown when it is tapped.
     */
    fun observeArticleHeadlinesNextPage(page: SectionListModel?, loadMore: ListItemLoadMore) {
        // Storing the next page's sections and advancing pageNumber means the next tap shows those
        // sections and requests the page after them. The row is enabled again for that tap.
        loadMore.nextSections = page?.sections
        loadMore.pageNumber++
        loadMore.isEnabled = true
        // The whole list is rebound, because the load-more row's index is not known here.
        adapter?.notifyDataSetChanged()
    }

    override fun onLoadMoreClicked(position: Int) {
        // The tapped row must still be a load-more row with a componentId, and it must be enabled.
        // The flag is cleared at once, so a second tap before the next page arrives does nothing.
        val loadMore = listItems.getOrNull(position) as? ListItemLoadMore ?: return
        val componentId = loadMore.componentId ?: return
        if (!loadMore.isEnabled) return
        loadMore.isEnabled = false
        val sizeBefore = listItems.size
        // The stored sections are inserted at the load-more row's own index, pushing that row
        // below them. They are treated as JSON and keep the row's stored hideDate and hideAuthor.
        addSectionItemsToList(loadMore.nextSections, false, true, startIndex = position,
                hideDate = loadMore.hideDate, hideAuthor = loadMore.hideAuthor, componentId = componentId)
        adapter?.notifyDataSetChanged()
        // The load-more row has moved down by the number of rows just added. For example, at
        // position 10 with 4 new rows, it is now at 14.
        val loadMoreIndex = position + listItems.size - sizeBefore
        // Requests the page after pageNumber. observeArticleHeadlinesNextPage then increments
        // pageNumber to match.
        sectionsViewModel.loadArticleHeadlines(componentId, loadMore.pageNumber + 1)?.observe(viewLifecycleOwner, Observer { nextPage ->
            if (nextPage?.sections?.getOrNull(0)?.items.isNullOrEmpty()) {
                // The identity check removes only that same row, so if the list has changed since,
                // for example through a refresh, nothing is removed.
                if (listItems.getOrNull(loadMoreIndex) === loadMore) {
                    listItems.removeAt(loadMoreIndex)
                    adapter?.notifyItemRemoved(loadMoreIndex)
                }
            } else {
                observeArticleHeadlinesNextPage(nextPage, loadMore)
            }
        })
    }

    // region Share

    override fun onToggleShareLayoutVisibility(position: Int) {
        val article = listItems.getOrNull(position) as? ListItemArticle ?: return
        // The toggle is kept on the row's model, so the state survives rebinding.
        article.isShareLayoutVisible = !article.isShareLayoutVisible
        adapter?.notifyItemChanged(position)
    }

    override fun onShareMail(position: Int) {
        // A row that is not an article reaches ShareItemManager as null. The same applies to the
        // other share handlers below.
        ShareItemManager.shareMail(context, listItems.getOrNull(position) as? ListItemArticle, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareFacebook(position: Int) {
        ShareItemManager.shareFacebook(activity, listItems.getOrNull(position) as? ListItemArticle, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareWhatsapp(position: Int) {
        ShareItemManager.shareWhatsapp(context, listItems.getOrNull(position) as? ListItemArticle, fragmentManager, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareTwitter(position: Int) {
        ShareItemManager.shareTwitter(context, listItems.getOrNull(position) as? ListItemArticle, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    // endregion

    // region Video

    override fun onFullArticleClicked(position: Int) {
        OpenArticleManager.openArticle(activity, listItems.getOrNull(position) as? ListItemArticle, activity as? OnChannelClickedListener)
    }

    override fun onPlayButtonClicked(position: Int) {
    }

    // A TV channel's video row opens the video slider on that video.
    override fun onItemClicked(position: Int) {
        // Only article rows with a guid open the slider. isJson is the value from the last loaded
        // list.
        val guid = (listItems.getOrNull(position) as? ListItemArticle)?.guid ?: return
        startActivity(VideoSliderActivity.newIntent(activity, guid, isJson))
    }

    // endregion

    // region Pager

    override fun onPagerItemClicked(positionInArticles: Int) {
        // positionInArticles is the pager row's index in listItems. The article that opens is the
        // pager's currently selected one, which onPagerItemSelected keeps up to date.
        val pager = listItems.getOrNull(positionInArticles) as? ListItemPager ?: return
        val article = pager.items.getOrNull(pager.selectedPosition)
        // View type 14 pagers come from type 5 sections. They open the caricature gallery with all
        // of the pager's items, while other pagers open a single article.
        if (pager.viewType == 14) {
            startActivity(CaricatureGalleryActivity.newIntent(activity, pager.items, pager.selectedPosition, article?.guid))
        } else {
            OpenArticleManager.openArticle(activity, article, activity as? OnChannelClickedListener)
        }
    }

    override fun onPagerItemSelected(positionInArticles: Int, positionInPager: Int) {
        (listItems.getOrNull(positionInArticles) as? ListItemPager)?.selectedPosition = positionInPager
    }

    override fun onPagerReleased() {
        (activity as? PagerContainer)?.enablePaging()
    }

    /**
     * Touching a pager turns off the activity's own paging, so swipes go to the inner pager.
     * onPagerReleased turns it back on.
     */
    override fun onPagerTouched() {
        (activity as? PagerContainer)?.disablePaging()
    }

    // endregion

    override fun onCaricatureClicked(position: Int) {
        // The gallery receives every view type 33 row in list order, plus the tapped row's index
        // within that list.
        val caricatures = ArrayList(listItems.filter { it?.viewType == 33 }.map { it as ListItemArticle })
        val selected = listItems.getOrNull(position) as? ListItemArticle ?: return
        startActivity(CaricatureGalleryActivity.newIntent(activity, caricatures, caricatures.indexOf(selected), selected.guid))
    }

    override fun onSupplementFooterClicked(position: Int) {
        val footer = listItems.getOrNull(position) as? ListItemMultiTeaserFooter ?: return
        // A footer of view type 6 (from type 7 sections) opens Musaf, and any other footer opens
        // Magazine. A null channel id is sent as an empty string.
        val subPageType = if (footer.viewType == 6) ChannelItem.SubPageType.Musaf else ChannelItem.SubPageType.Magazine
        (activity as? OnChannelClickedListener)?.onChannelClicked(footer.channelId ?: "", ChannelItem.PageType.None, subPageType)
    }

    override fun onRealEstateCategoriesStateChanged() {
        // Only the first sub categories row is toggled. With none present, indexOfFirst gives -1,
        // getOrNull returns null, and nothing happens.
        val index = listItems.indexOfFirst { it is ListItemSubCategories }
        val subCategories = listItems.getOrNull(index) as? ListItemSubCategories ?: return
        subCategories.isOpened = !subCategories.isOpened
        adapter?.notifyItemChanged(index)
    }

    override fun onAdLoaded(adUnitId: String?) {
        // Only the first ad row with that unit id is refreshed.
        val index = listItems.indexOfFirst { it is ListItemAd && it.adUnitId == adUnitId }
        if (index != -1) adapter?.notifyItemChanged(index)
    }

    // The cookies notice row goes, and stays closed in every later list.
    override fun onCookiesMessageClosed() {
        val index = listItems.indexOfFirst { it?.viewType == 20 }
        if (index != -1) {
            listItems.removeAt(index)
            adapter?.notifyItemRemoved(index)
        }
        // The preference is saved even when no row was found, so later loads leave the row out.
        SharedPrefsUtil.saveValue(COOKIES_MESSAGE_CLOSED_KEY to true)
    }

    override fun onAdClosed(position: Int) {
        // Positions outside the list are ignored, so closing a row that is already gone does
        // nothing.
        if (position in listItems.indices) {
            listItems.removeAt(position)
            adapter?.notifyItemRemoved(position)
        }
    }

    // region Video

    override fun onFullScreenButtonTap(position: Int) {
        (activity as? ChannelsActivity)?.hideViewsForFullScreen(position)
    }

    override fun onCloseFullScreenButtonTap(position: Int) {
        (activity as? ChannelsActivity)?.showViewsForFullScreen()
    }

    override fun onVideoTapped(videoUrl: String?, imageLink: String?, articleFullLink: String?, title: String?,
                               articleId: String?, dcPath: String?, desktopChannelId: String?) {}

    override fun onVideoStartedPlaying() {}

    override fun onPlayButtonTapped() {}

    override fun onPauseButtonTapped() {}

    override fun onReleaseExoPlayerCalled() {}

    override fun onVideoEndedPlaying(position: Int) {}

    override fun onVideoPaused() {}

    /**
     * If that video's holder is not attached, the activity's views are restored directly.
     */
    fun handleBackFromFullScreenVideo(position: Int) {
        (recyclerView?.findViewHolderForAdapterPosition(position) as? VideoViewHolder)?.onCloseFullScreenButtonTap(position)
            ?: (activity as? ChannelsActivity)?.showViewsForFullScreen()
    }

    fun pauseVideo() {
        // Only holders currently attached to the RecyclerView are reached. Rows scrolled off
        // screen are skipped.
        forEachViewHolder { holder ->
            (holder as? VideoAutoplayViewHolder)?.pauseExoPlayer()
            (holder as? VideoViewHolder)?.pause()
        }
    }

    fun resumeVideo() {
        forEachViewHolder { holder ->
            (holder as? VideoAutoplayViewHolder)?.resumeExoPlayer()
        }
    }

    private fun forEachViewHolder(action: (RecyclerView.ViewHolder?) -> Unit) {
        val list = recyclerView ?: return
        for (i in 0 until list.childCount) {
            action(list.getChildViewHolder(list.getChildAt(i)))
        }
    }

    // endregion

    fun resumeIdxTracker() {
        // The tracker is created on the first resume, using the title, url and dcPath known at
        // that moment. onDestroyView closes and clears it, so the next resume builds a new one.
        if (pageTracker == null) {
            pageTracker = IdxUtil.createPageTracker(IdxData(title = buttonTitle, url = url, category = dcPath))
        }
        pageTracker?.resume()
    }

    fun pauseIdxTracker() {
        pageTracker?.pause()
    }

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun onPause() {
        // Ads are paused before the fragment's own pause and resumed after its resume.
        adsManager?.pauseAllAds()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adsManager?.resumeAllAds()
    }

    override fun onDestroyView() {
        // Ads, the player and the tracker are released together with the view, while listItems and
        // the view model stay with the fragment.
        adsManager?.destroyAllAds()
        adapter?.releaseExoPlayer()
        pageTracker?.close()
        pageTracker = null
        // The registration is cleared only if the activity still points at this fragment, so a
        // newer page's registration is not undone.
        if ((activity as? ChannelsActivity)?.currentFragmentInPager === this) {
            (activity as? ChannelsActivity)?.currentFragmentInPager = null
        }
        super.onDestroyView()
    }
}
