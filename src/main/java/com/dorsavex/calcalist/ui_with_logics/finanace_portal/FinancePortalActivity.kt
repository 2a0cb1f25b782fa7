/*
 * Runs the finance portal screen, which has a top pager of securities lists, a bottom pager of
 * detail pages for one security, a search box with a results list, and a side drawer. Every way of
 * choosing a security leads to getFullSecurityData: picking from the top pager, picking a search
 * result, leaving edit mode, and retrying after a connection error. That method clears
 * fullSecurity and asks FullSecurityViewModel for data, and observerImpl later stores the answer
 * and refreshes the detail pages. Search text goes to SearchResultsViewModel, whose LiveData feeds
 * searchObserverImpl. Drawer, toolbar and bottom-bar choices are packed into a result Intent with
 * a BottomBarManager result code, and the activity then finishes. A coroutine loop re-fetches the
 * selected security every 20 minutes while the single-day period is selected.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.finance_portal.FullSecuritiesModel
import com.dorsavex.calcalist.data_models.finance_portal.FullSecurityArticleModel
import com.dorsavex.calcalist.data_models.finance_portal.SecuritySearchResultModel
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel
import com.dorsavex.calcalist.databinding.ActivityFinancePortalBinding
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarActionListener
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarManager
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.FullSecurityDetailsFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.GraphFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.GraphsAdapter
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.NewsFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.NewsItemClickListener
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.OnSelectedSecurityChangedListener
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables.RatesChangeFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.FavouritesSecuritiesFragment
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesManager
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesPagerAdapter
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesType
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerFragment
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerManager
import com.dorsavex.calcalist.ui_with_logics.shared.CalcalistItemDecorator
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView
import kotlinx.android.synthetic.main.activity_finance_portal.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the listener for the bottom bar, the menu drawer, clicks on news items and the error
 * dialog callback. Most of these listener methods do not navigate here: they set a result code and
 * finish, leaving the navigation to the activity that receives the result.
 */
class FinancePortalActivity : CalcalistBaseActivity(), BottomBarActionListener,
    MenuDrawerClickListener, NewsItemClickListener, CalcalistDialogFragment.Callback {
    override fun hasActionBar(): Boolean {
        return true
    }

    /**
     * Both ViewModels are fetched lazily and scoped to this activity, so they are kept across
     * configuration changes.
     */
    private val viewModel: SearchResultsViewModel by lazy {
        ViewModelProviders.of(this).get(SearchResultsViewModel::class.java)
    }

    private val fullSecurityViewModel: FullSecurityViewModel by lazy {
        ViewModelProviders.of(this).get(FullSecurityViewModel::class.java)
    }

    private var menuDrawerFragment: MenuDrawerFragment? = null
    private lateinit var bindings: ActivityFinancePortalBinding
    /**
     * Holds the latest query so a failed search can send it to the error dialog, and result() can
     * run that query again from parameters[0].
     */
    private var lastRequestedSearchTerm: String? = null
    private var lastRequestedSecurityId: String? = null

    /**
     * Set to null before each fetch and set to the loaded model by observerImpl. graphAdapter is
     * notified both times so the detail pages can redraw.
     */
    var fullSecurity: FullSecuritiesModel? = null
    /**
     * Called from getFullSecurityData only when the requested id differs from the previously
     * selected one.
     */
    var onSelectedSecurityChangedListener: OnSelectedSecurityChangedListener? = null
    /**
     * Ignores null models, so after a failed load fullSecurity keeps the null that
     * getFullSecurityData set before the request.
     */
    val observerImpl = object : Observer<FullSecuritiesModel> {
        override fun onChanged(model: FullSecuritiesModel?) {
            if (model != null) {
                fullSecurity = model
                graphAdapter?.notifyDataSetChanged()
                Log.i("check", model.toString())
            }
        }
    }

    /**
     * A non-null model fills the results list and shows it. A null model is treated as a failed
     * request, and an error dialog offers a retry of the last query.
     */
    val searchObserverImpl = object : Observer<SecuritySearchResultModel> {
        override fun onChanged(model: SecuritySearchResultModel?) {
            if (model != null) {
                (bindings.recycler.adapter as SecuritiesSearchResultsAdapter).apply {
                    setSecuritiesSuggestions(model.suggestions)
                    notifyDataSetChanged()
                }
                bindings.recycler.visibility = View.VISIBLE
            } else {
                // The list holds the query so that result() can run the same search again when the
                // dialog answers.
                val retryParameters = arrayListOf<String>()
                lastRequestedSearchTerm?.let { retryParameters.add(it) }
                // The dialog is skipped while the activity is finishing, so no fragment is added
                // to a screen that is closing.
                if (!isFinishing) {
                    ConnectionErrorManager.showMessage(
                        supportFragmentManager,
                        ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_SEARCH,
                        parameters = retryParameters
                    )
                }
            }

        }
    }

    /**
     * True while favourites edit mode is on. Only editFavouritesClickImpl sets it, and
     * onBackPressed reads it to leave edit mode instead of closing the screen.
     */
    private var shouldEnterToEditMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before anything below reads bindings.
        bindings = DataBindingUtil.setContentView(this, R.layout.activity_finance_portal)

        initActionBar()

        menuDrawerFragment = MenuDrawerManager.createMenuDrawerFragment(
            this,
            findViewById(R.id.drawer_layout),
            supportFragmentManager,
            com.opentech.calcalist.R.id.navigation_view
        )

        // This step has to come before handleRequiredSearchIfNeeded, because searchObserverImpl
        // casts the results adapter that this step installs.
        initSearchResultsMechanism()
        initTopFragPager()
        // This step sets up graphAdapter and the detail pager before initBottomPager asks for the
        // first security and changes the visibility of those views.
        initBottomViewPager()
        handleRequiredSearchIfNeeded()

        BottomBarManager.addBottomBarItems(this, findViewById(R.id.bottom_bar))
        findViewById<BottomBarView>(R.id.bottom_bar).refreshItems(ChannelItem.PageType.Finance)
        initBottomPager()
        // Missing extras fall back to empty strings, so the analytics call always gets non-null
        // values.
        val analyticsName = intent.getStringExtra("EXTRA_ANALYTICS_NAME") ?: ""
        val analyticsTitle = intent.getStringExtra("EXTRA_ANALYTICS_TITLE") ?: ""
        val analyticsDcPath = ChannelsActivity.getAnalyticsDcPathFromName(analyticsName)
        AnalyticsManager.sendGoogleAnalyticsScreenEvent(
            screenName = analyticsName,
            screenTitle = analyticsTitle,
            dcPath = analyticsDcPath
        )
    }

    /**
     * The flag is set before cancelling, so neither the timer loop nor getFullSecurityData starts
     * new work. The GlobalScope job is not tied to the activity lifecycle, so it has to be
     * cancelled here.
     */
    override fun onDestroy() {
        isActivityDestroyed = true
        refreshJob?.cancel()
        refreshJob = null
        super.onDestroy()
    }

    private fun initBottomPager() {
        // The observer has to be registered before the first getData call so that the first result
        // is delivered.
        fullSecurityViewModel.init(this, this.observerImpl)

        // Start with the first favourite security
        val sid = SecuritiesManager.getConcatSecuritiesIDs(SecuritiesType.FAVOURITE_SECURITIES).split("_").first()
        getFullSecurityData(sid)
    }

    private var selectedSecurityId:String? = null
    /**
     * An empty id shows the no-info text. Any other id shows the detail pager, clears the current
     * model so the pages do not keep showing the previous security, and requests fresh data. The
     * data arrives later through observerImpl.
     */
    fun getFullSecurityData(securityId: String) {
        if (securityId.isNotEmpty()) {
            lastRequestedSecurityId = securityId
            no_info_textview.visibility = View.GONE
            graphFragPager.visibility = View.VISIBLE
            graph_pager_indicator.visibility = View.VISIBLE
            fullSecurity = null
            graphAdapter?.notifyDataSetChanged()
            fullSecurityViewModel.getData(securityId)
            // Runs only for a newly selected id. selectedSecurityId starts as null, so the first
            // call always enters this block. Timer refreshes and retries of the same id skip it,
            // so a refresh does not reset its own timer. Setting shouldRefreshOnSinglePeriod to
            // false makes the next tick only re-arm the flag.
            if (selectedSecurityId != securityId && !isActivityDestroyed) {
                onSelectedSecurityChangedListener?.onSelectedSecurityChanged()
                shouldRefreshOnSinglePeriod = false
                createRefreshTimer(securityId)
            }
            // Updated after the comparison above, so that check sees the previous selection.
            selectedSecurityId = securityId
        } else showNoInfoTextView()
    }

    /**
     * Cleared by the loop when it exits by itself, which lets a later call start a new loop.
     */
    private var isRefreshTimerCreated = false
    private var isActivityDestroyed = false
    private var refreshJob: Job? = null
    /**
     * Only one timer runs at a time, guarded by isRefreshTimerCreated. The loop refreshes the
     * security selected at each tick, so it carries on after the selection changes. It exits when
     * the activity is destroyed, or when the single-day period is no longer selected. Each tick
     * waits REFRESH_DELAY (1200000 ms = 20 min). The first tick after a reset only sets
     * shouldRefreshOnSinglePeriod, so data is re-fetched at most once per 20 minutes and never
     * right after a fresh load.
     */
    private fun createRefreshTimer(securityId : String){
        if (!isRefreshTimerCreated && !isActivityDestroyed) {
            isRefreshTimerCreated = true
            // Runs on the main thread, so the flags are read and written on the same thread as the
            // UI callbacks that change them.
            refreshJob = GlobalScope.launch(Dispatchers.Main) {
                while (!isActivityDestroyed) {
                    delay(REFRESH_DELAY)
                    // Checked again after the wait, because the activity may have been destroyed
                    // during the 20-minute delay.
                    if (isActivityDestroyed)
                        break;
                    if (shouldRefreshOnSinglePeriod) {
                        if (!isSingleDayPeriodSelected)
                            break
                        withContext(Dispatchers.Main) { getFullSecurityData(selectedSecurityId ?: securityId) }
                    } else
                        shouldRefreshOnSinglePeriod = true
                }
                // Reached only when the loop ends by itself. If onDestroy cancels the job, delay
                // throws and the flag stays set, but isActivityDestroyed then blocks any new
                // timer.
                isRefreshTimerCreated = false
            }
        }
    }

    /**
     * Starts as true. The two callbacks below switch it. The refresh loop checks it on each tick
     * that would fetch.
     */
    private var isSingleDayPeriodSelected = true
    /**
     * True means a full refresh interval has passed without a fetch, so the next tick, or a return
     * to the single-day period, should load the data again.
     */
    private var shouldRefreshOnSinglePeriod = true
    /**
     * Acts only on a change from unselected to selected. If an interval passed while another
     * period was shown, the data is fetched at once. For example, a tick finds the flag true but
     * the period unselected, so the loop exits. On return the flag is still true, so the data
     * loads now and a new loop is started. The explicit createRefreshTimer call is needed because
     * getFullSecurityData with the same id does not start one.
     */
    fun onSingleDayPeriodSelected(){
        if (!isSingleDayPeriodSelected) {
            isSingleDayPeriodSelected = true
            // With no security selected yet, only the period flag is updated.
            val securityId = selectedSecurityId ?: return
            if (shouldRefreshOnSinglePeriod) {
                shouldRefreshOnSinglePeriod = false
                getFullSecurityData(securityId)
            }
            createRefreshTimer(securityId)
        }
    }

    /**
     * Only clears the flag. A running loop ends at its next tick that would have fetched.
     */
    fun onSingleDayPeriodUnselected(){
        isSingleDayPeriodSelected = false
    }

    /**
     * INVISIBLE keeps the space of the pager and its indicator in the layout, while the text takes
     * their place.
     */
    private fun showNoInfoTextView() {
        no_info_textview.visibility = View.VISIBLE
        graphFragPager.visibility = View.INVISIBLE
        graph_pager_indicator.visibility = View.INVISIBLE
    }

    private var graphAdapter: GraphsAdapter? = null

    /**
     * Builds four detail pages. The news page reports clicks to onNewsItemClick. The adapter is
     * kept in graphAdapter so that changes to fullSecurity can redraw the pages.
     */
    private fun initBottomViewPager() {

        val fragmentsList = ArrayList<Fragment>()
        NewsFragment().apply {
            clickListener = this@FinancePortalActivity
            fragmentsList.add(this)
        }
        fragmentsList.add(RatesChangeFragment())
        fragmentsList.add(FullSecurityDetailsFragment())
        fragmentsList.add(GraphFragment())
        graphAdapter = GraphsAdapter(supportFragmentManager, fragmentsList).also {
            bindings.graphFragPager.adapter = it
        }
        // Opens on the last page, index 3 of 4, which is the GraphFragment.
        bindings.graphFragPager.setCurrentItem(fragmentsList.size - 1, false)
        bindings.graphFragPager.visibility = View.VISIBLE
        bindings.graphPagerIndicator.setSmoothTransition(true)
        // The indicator is bound only after the adapter is set, so it can read the page count.
        bindings.graphPagerIndicator.setViewPager(bindings.graphFragPager)
        bindings.graphFragPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
        })
    }

    private fun initActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The title comes from the launching Intent's EXTRA_TITLE. The main button returns to the
        // caller with the main-channel result code.
        findViewById<TextView>(R.id.toolbar_text).text = intent.getStringExtra("EXTRA_TITLE")
        findViewById<TextView>(R.id.toolbar_text).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.toolbar_24_7_button).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_main_button).visibility = View.VISIBLE
        val swatchBoldFont =
            ResourcesCompat.getFont(CalcalistApplication.appContext, R.font.swatch_bold)
        findViewById<TextView>(R.id.toolbar_text).typeface = swatchBoldFont
        findViewById<ImageView>(R.id.toolbar_main_button).setOnClickListener {
            handleClickOnMainChannel()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // Only action_menu is handled here, by opening the drawer from the right. Any other item
        // goes to the superclass.
        return if (id != null && id == R.id.action_menu) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.RIGHT)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Bottom-bar channels are always sent with isInSwipe set to false.
     */
    override fun onChannelClicked(menuOption: ChannelItem) {
        handleClickOnChannel(
            false,
            menuOption.channelId,
            menuOption.pageType,
            menuOption.subPageType,
            menuOption.url,
            menuOption.title,
            menuOption.buttonTitle,
            menuOption.analyticsName,
            menuOption.analyticsTitle,
            menuOption.shouldShowInterstitial,
            menuOption.shouldShowStickyBanner,
            menuOption.shouldShowVilon,
            menuOption.shouldShowPreroll
        )
    }

    /**
     * Hands the red-mail choice back to the caller with its own result code and closes this
     * screen.
     */
    override fun onRedMailClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val responseIntent = Intent()
        responseIntent.putExtra("EXTRA_TITLE", title)
        responseIntent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        responseIntent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        setResult(BottomBarManager.RESULT_CODE_RED_MAIL, responseIntent)
        finish()
    }


    override fun onCloseButtonClicked() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
    }

    override fun onFinancePortalClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
    }

    /**
     * A null menu item gives null channel fields and sets all four display flags to true.
     */
    override fun onMenuItemClicked(menuItem: ListItemMenu?) {
        val showInterstitial = menuItem?.shouldShowInterstitial ?: true
        val showStickyBanner = menuItem?.shouldShowStickyBanner ?: true
        val showVilon = menuItem?.shouldShowVilon ?: true
        val showPreroll = menuItem?.shouldShowPreroll ?: true
        handleClickOnChannel(
            menuItem?.isInSwipe ,
            menuItem?.channelId,
            menuItem?.pageType,
            menuItem?.subPageType,
            menuItem?.url,
            menuItem?.actionBarTitle,
            menuItem?.buttonTitle,
            menuItem?.analyticsName,
            menuItem?.analyticsTitle,
            showInterstitial,
            showStickyBanner,
            showVilon,
            showPreroll
        )
    }

    /**
     * Pressing the search key in the drawer only closes the drawer.
     */
    override fun onSearchKeyPressed() {
        onCloseButtonClicked()
    }

    /**
     * Puts every argument into the result Intent under EXTRA_ keys, sets
     * RESULT_CODE_CLICK_ON_CHANNEL and finishes. The receiving activity reads these keys to open
     * the channel.
     */
    private fun handleClickOnChannel(
        isInSwipe: Boolean?,
        channelId: String?,
        channelType: ChannelItem.PageType?,
        channelScope: ChannelItem.SubPageType?,
        channelUrl: String?,
        channelTitle: String?,
        channelButtonTitle: String?,
        channelAnalyticsName: String?,
        channelAnalyticsTitle: String?,
        showInterstitial: Boolean,
        showStickyBanner: Boolean,
        showVilon: Boolean,
        showPreroll: Boolean,
    ){
        val responseIntent = Intent()
        responseIntent.putExtra("EXTRA_IS_IN_SWIPE", isInSwipe)
        responseIntent.putExtra("EXTRA_CHANNEL_ID", channelId)
        responseIntent.putExtra("EXTRA_PAGE_TYPE", channelType)
        responseIntent.putExtra("EXTRA_SUB_PAGE_TYPE", channelScope)
        responseIntent.putExtra("EXTRA_URL", channelUrl)
        responseIntent.putExtra("EXTRA_TITLE", channelTitle)
        responseIntent.putExtra("EXTRA_BUTTON_TITLE", channelButtonTitle)
        responseIntent.putExtra("EXTRA_ANALYTICS_NAME", channelAnalyticsName)
        responseIntent.putExtra("EXTRA_ANALYTICS_TITLE", channelAnalyticsTitle)

        responseIntent.putExtra("EXTRA_SHOULD_SHOW_INTERSTITIAL", showInterstitial)
        responseIntent.putExtra("EXTRA_SHOULD_SHOW_STICKY_BANNER", showStickyBanner)
        responseIntent.putExtra("EXTRA_SHOULD_SHOW_VILON", showVilon)
        responseIntent.putExtra("EXTRA_SHOULD_SHOW_PREROLL", showPreroll)

        setResult(BottomBarManager.RESULT_CODE_CLICK_ON_CHANNEL, responseIntent)
        finish()
    }

    private fun handleClickOnMainChannel() {
        setResult(BottomBarManager.RESULT_CODE_CLICK_ON_MAIN_CHANNEL)
        finish()
    }

    /**
     * Order of checks: an open drawer is closed first, then edit mode is left. Only after that
     * does the screen close with RESULT_CODE_BACK, which is set before super so the caller
     * receives it.
     */
    override fun onBackPressed() {
        when {
            findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.RIGHT) -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            }
            shouldEnterToEditMode -> exitEditMode()
            else -> {
                setResult(BottomBarManager.RESULT_CODE_BACK)
                super.onBackPressed()
            }
        }
    }

    /**
     * Acts only when the current top page is the favourites fragment. Otherwise the chain ends at
     * null and nothing happens.
     */
    private fun exitEditMode() {
        val pagerPosition = bindings.securitiesFragPager.currentItem
        (bindings.securitiesFragPager.adapter as? SecuritiesPagerAdapter)
            ?.getItem(pagerPosition)
            .let { it as? FavouritesSecuritiesFragment }
            ?.exitEditMode(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_main_menu, menu)
        return true
    }

    private fun initSearchResultsMechanism() {
        // Reads this activity's searchable configuration, so the SearchView matches the search
        // setup declared for this component.
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchableInfo = searchManager.getSearchableInfo(componentName)

        bindings.searchView.setSearchableInfo(searchableInfo)
        // The listener object implements both the AppCompat and the framework query listener
        // interfaces.
        bindings.searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener,
            android.widget.SearchView.OnQueryTextListener {
            // Returning true marks a submit as handled, so the SearchView does not launch its own
            // search. Results come only from text changes.
            override fun onQueryTextSubmit(query: String?) = true

            // Each change in the text observes the LiveData for the new query, using the same
            // observer, and remembers the query for retries.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    lastRequestedSearchTerm = newText
                    viewModel.getSearchResultsLiveData(newText)?.observe(
                        this@FinancePortalActivity,
                        this@FinancePortalActivity.searchObserverImpl
                    )
                }
                return false
            }

        })

        // Clears the query without submitting and hides the results list.
        bindings.searchView.findViewById<ImageView>(R.id.search_close_btn).setOnClickListener {
            bindings.searchView.setQuery("", false)
            bindings.recycler.visibility = View.INVISIBLE
        }

        initSearchResultRecycler()

    }

    private fun initSearchResultRecycler() {
        val itemDecorator = CalcalistItemDecorator(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.gray_item_decorator_divider))
        }

        val adapter = SecuritiesSearchResultsAdapter().apply {
            // The click callback gets this adapter, so a click position can be matched to the
            // current suggestions.
            viewHolderClickCallback = onClickFromSearchResultsImpl(this)
        }
        bindings.recycler.apply {
            addItemDecoration(itemDecorator)
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    /**
     * Returns the click handler for search results. It clears and unfocuses the search box, hides
     * the results, and switches the top pager to favourites. It then adds the chosen security
     * there and marks it as picked, loads its details, and logs the search label.
     */
    private fun onClickFromSearchResultsImpl(adapter: SecuritiesSearchResultsAdapter) =
        { _: View, pos: Int ->
            bindings.searchView.setQuery("", false)
            bindings.searchView.clearFocus()
            bindings.nodataText.visibility = View.INVISIBLE
            bindings.recycler.visibility = View.INVISIBLE
            bindings.securitiesFragPager.setCurrentItem(
                SecuritiesPagerAdapter.FAVOURITES_FRAG_POSITION,
                true
            )
            val selectedItem = adapter.getSecuritiesSuggestions()[pos]
            (bindings.securitiesFragPager.adapter as SecuritiesPagerAdapter).getItem(
                SecuritiesPagerAdapter.FAVOURITES_FRAG_POSITION
            ).let {
                (it as FavouritesSecuritiesFragment).addAndPickSecurity(
                    selectedItem.paperId!!.toString()
                )
            }
            getFullSecurityData(selectedItem.paperId.toString())
            AnalyticsManager.sendGoogleAnalyticsEvent(
                category = "Financial Portal",
                action = "Search Box",
                label = selectedItem.sug ?: ""
            )

        }

    /**
     * setIntent is needed because handleRequiredSearchIfNeeded reads getIntent(), which would
     * otherwise still return the Intent the screen was launched with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleRequiredSearchIfNeeded()
    }

    private fun handleRequiredSearchIfNeeded() {
        // Only ACTION_SEARCH Intents with a non-empty query start a search.
        if (Intent.ACTION_SEARCH != intent.action)
            return

        intent.getStringExtra(SearchManager.QUERY)?.let { query ->
            if (query.isEmpty())
                return
            lastRequestedSearchTerm = query
            viewModel.getSearchResultsLiveData(query)?.observe(
                this,
                this@FinancePortalActivity.searchObserverImpl
            )
        }
    }

    /**
     * The fragments get the two callbacks below, so picking a security or toggling edit mode
     * inside them reaches this activity.
     */
    private fun initTopFragPager() {
        val fragmentsList = SecuritiesPagerAdapter.getFragments(
            this.onSecurityPickedFromFragImpl,
            this.editFavouritesClickImpl
        )
        bindings.securitiesFragPager.adapter =
            SecuritiesPagerAdapter(supportFragmentManager, fragmentsList)
        // Opens on the last page.
        bindings.securitiesFragPager.currentItem = fragmentsList.size - 1
        bindings.pagerIndicator.setSmoothTransition(true)
        bindings.pagerIndicator.setViewPager(bindings.securitiesFragPager)
        bindings.securitiesFragPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Loads the details for the security of the page now shown, if that page has one, and
            // logs the swipe.
            override fun onPageSelected(position: Int) {
                (bindings.securitiesFragPager.adapter as? SecuritiesPagerAdapter)?.let {
                    it.getItem(bindings.securitiesFragPager.currentItem).securityID?.let { securityId ->
                        getFullSecurityData(securityId)
                    }
                }
                AnalyticsManager.sendGoogleAnalyticsEvent(
                    category = "Financial Portal",
                    action = "Swipe Measures box",
                    label = ""
                )

            }
        })
    }


    private val onSecurityPickedFromFragImpl = { securityID: String -> getFullSecurityData(securityID) }
    /**
     * Works as a toggle on the detail pager's visibility. When the pager is visible, edit mode
     * starts: paging stops and the pager and indicators are hidden. When it is hidden, edit mode
     * ends and they are shown again. After leaving edit mode, a count of 0 shows the no-info text.
     * Otherwise the first favourite is loaded, and an empty list or a null paperId gives "", which
     * also shows the no-info text.
     */
    private val editFavouritesClickImpl = { securitiesCount: Int ->
        shouldEnterToEditMode = bindings.graphFragPager.visibility == View.VISIBLE
        bindings.securitiesFragPager.pagingEnabled = !shouldEnterToEditMode
        bindings.pagerIndicator.visibility =
            if (shouldEnterToEditMode) View.INVISIBLE else View.VISIBLE
        bindings.graphFragPager.visibility =
            if (shouldEnterToEditMode) View.INVISIBLE else View.VISIBLE
        bindings.graphPagerIndicator.visibility =
            if (shouldEnterToEditMode) View.INVISIBLE else View.VISIBLE
        if(!shouldEnterToEditMode){
            if(securitiesCount == 0) showNoInfoTextView()
            else {
                val pagerPosition = bindings.securitiesFragPager.currentItem
                val adapter = bindings.securitiesFragPager.adapter as? SecuritiesPagerAdapter
                (adapter?.getItem(pagerPosition) as? FavouritesSecuritiesFragment)?.apply{
                    if(favouritesAdapter != null)
                        getFullSecurityData(if(favouritesAdapter!!.securities.isEmpty()) "" else ((favouritesAdapter!!.securities[0] as ShortSecurityModel).paperId ?: ""))
                }
            }
        }
    }

    /**
     * Retries run whichever dialog button was pressed. The full-security code reloads the id in
     * parameters[0], and the search code runs the stored query again.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when(requestCode){
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_FULL_SECURITY -> {
                val securityId = parameters?.get(0)
                if (securityId != null) {
                    getFullSecurityData(securityId)
                }
            }
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_FINANCE_PORTAL_SEARCH -> {
                val lastSearchTerm = parameters?.get(0)
                if (lastSearchTerm != null) {
                    viewModel.getSearchResultsLiveData(lastSearchTerm)?.observe(
                        this,
                        this@FinancePortalActivity.searchObserverImpl
                    )
                }
            }
        }
    }

    /**
     * Wraps the news item's title, date, id and link in an article list item, with fixed values
     * for the other fields, so OpenArticleManager can open it.
     */
    override fun onNewsItemClick(newsItem: FullSecurityArticleModel) {
        val article = ListItemArticle(
            0, newsItem.title, null, newsItem.launchDate, null, null, null, null,
            newsItem.id, newsItem.link, null, null, null, null, null,
            ChannelItem.SubPageType.None, null, true, true, true, true,
            newsItem.launchDate, false
        )
        OpenArticleManager.openArticle(this, article, null)
    }

    /**
     * Like onRedMailClicked, hands the push-settings choice back to the caller with its own result
     * code and finishes.
     */
    override fun onPushSettingsClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val responseIntent = Intent()
        responseIntent.putExtra("EXTRA_TITLE", title)
        responseIntent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        responseIntent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        setResult(BottomBarManager.RESULT_CODE_PUSH_SETTINGS, responseIntent)
        finish()
    }

    companion object {
        const val REFRESH_DELAY = 1200000L
    }
}
