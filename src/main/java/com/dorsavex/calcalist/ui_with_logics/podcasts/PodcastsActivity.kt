/*
 * Shows a two-column grid of podcast categories loaded from a remote-config repository, and
 * otherwise works as a sub-screen that hands the user's navigation choice back to its caller
 * through setResult and finish. A podcast item chosen in the side drawer is shown in place: a
 * ChannelFragment is added under a named back-stack entry, and isPodcastsChannelDisplayed records
 * that it is on top so that back presses and podcast bottom-bar clicks pop it and restore the
 * toolbar image. Any other choice is packed into an Intent of "EXTRA_" keys with a
 * BottomBarManager result code before the activity finishes. isSavedInstanceState is set when
 * state is saved and cleared in onResume, and it blocks fragment commits in between. A failed load
 * opens a connection-error dialog, whose callback reloads the categories.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.RtlGridLayoutManager
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarActionListener
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarManager
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelFragment
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActionBarManager
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActivity
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerFragment
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerManager
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView
import kotlinx.android.synthetic.main.activity_podcasts.*

class PodcastsActivity : CalcalistBaseActivity(), MenuDrawerClickListener, BottomBarActionListener,
        OnChannelClickedListener, CalcalistRecyclerView.OnScrollStoppedListener, CalcalistDialogFragment.Callback, FacebookHandler {

    companion object {
        /**
         * The same name is given to addToBackStack and to popBackStack with
         * POP_BACK_STACK_INCLUSIVE, so a pop removes the podcast channel fragment's entry and
         * anything stacked above it.
         */
        const val BACK_STACK_NAME = "PODCASTS_CHANNEL"
    }

    // Required by FacebookHandler and not assigned in this class; onActivityResult reads
    // callbackManager, so it must be set before any result arrives, or the read throws
    // UninitializedPropertyAccessException.
    override lateinit var callbackManager: CallbackManager
    override lateinit var shareDialog: ShareDialog

    // True from onSaveInstanceState until the next onResume; committing a fragment transaction in
    // that window would throw IllegalStateException, so onMenuItemClicked checks it first.
    private var isSavedInstanceState = false
    // True while a podcast ChannelFragment added by onMenuItemClicked is on the back stack;
    // onBackPressed uses it to decide between popping that fragment and finishing the activity.
    private var isPodcastsChannelDisplayed = false
    // Assigned in onCreate and later passed to ChannelsActionBarManager by onMenuItemClicked, so
    // drawer clicks must not come before onCreate.
    private lateinit var menuDrawerFragment: MenuDrawerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initActionBar and the findViewById calls below, because
        // they all look up views from it.
        setContentView(R.layout.activity_podcasts)
        initActionBar()
        // The navigation view id comes from the com.opentech.calcalist R class, while every other
        // id here comes from this app's R.
        menuDrawerFragment = MenuDrawerManager.createMenuDrawerFragment(this, findViewById(R.id.drawer_layout),
                supportFragmentManager, com.opentech.calcalist.R.id.navigation_view)
        loadCategories()
        BottomBarManager.addBottomBarItems(this, findViewById(R.id.bottom_bar))
        findViewById<BottomBarView>(R.id.bottom_bar).refreshItems(ChannelItem.PageType.Podcast)
        SharingUtil.initFacebookProperties(this)
    }

    override fun onResume() {
        super.onResume()
        // State is live again after resume, so fragment transactions may be committed again.
        isSavedInstanceState = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the Facebook callback manager so that share dialog
        // outcomes reach their Facebook callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    // Both overloads set the flag before calling super, so either save path blocks later commits.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        isSavedInstanceState = true
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        isSavedInstanceState = true
        super.onSaveInstanceState(outState)
    }

    // Starts a load and attaches an observer tied to this activity's lifecycle. If the repository
    // is null, no observer is attached and nothing else happens. A null or false hasData takes the
    // error branch.
    private fun loadCategories() {
        val repo = RemoteConfigListRepositoryFactory.podcastsRepository
        val requestEvent = repo?.loadList()
        requestEvent?.observe(this, Observer { hasData ->
            if (hasData == true) {
                podcasts_category_grid.layoutManager =
                        RtlGridLayoutManager(this.applicationContext, 2)
                // Maps each ChannelItem to a ListItemMenu in list order, for example five channels
                // give five options and three grid rows at two columns; the empty string, the
                // nulls and 37 are passed the same for every item.
                val menuOptions = repo?.list?.fold(arrayListOf<ListItemMenu>()) { optionsList, channelItem ->
                    optionsList.add(ListItemMenu("", null, null, null, null,
                            channelItem.pageType,
                            channelItem.subPageType,
                            null,
                            channelItem.channelId,
                            channelItem.inSwipe,
                            channelItem.title,
                            channelItem.analyticsName,
                            channelItem.analyticsTitle,
                            channelItem.shouldShowInterstitial,
                            channelItem.shouldShowStickyBanner,
                            channelItem.shouldShowVilon,
                            channelItem.shouldShowPreroll,
                            channelItem.analyticsValueName,
                            37,
                            channelItem.isPodcast,
                            buttonTitle = channelItem.buttonTitle
                    ))
                    // fold hands the same list back as the accumulator for the next item.
                    optionsList
                }
                // A null repository list falls back to an empty grid; the progress bar is hidden
                // only on this success path.
                podcasts_category_grid.adapter = PodcastsCategoryGridAdapter(this, menuOptions ?: arrayListOf(), this)
                podcasts_progress_bar.visibility = View.GONE
            } else {
                // Skips the dialog while the activity is finishing; the dialog's outcome returns
                // through result, which reloads.
                if (!this.isFinishing)
                    ConnectionErrorManager.showMessage(supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL)
            }
        })
    }

    // Puts the podcasts image in the toolbar, hides the 24/7 button and wires the main button to
    // finish with the main-channel result.
    private fun initActionBar() {
        setSupportActionBar(toolbar)
        toolbar_image.setImageDrawable(ContextCompat.getDrawable(CalcalistApplication.appContext, R.drawable.podcasts_title))
        toolbar_image.visibility = View.VISIBLE
        toolbar_24_7_button.visibility = View.GONE
        toolbar_main_button.visibility = View.VISIBLE
        toolbar_main_button.setOnClickListener {
            handleClickOnMainChannel()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when {
            // Opens the drawer from the physical right edge, the same edge that onBackPressed
            // checks and closes.
            item?.itemId == R.id.action_menu -> {
                drawer_layout.openDrawer(Gravity.RIGHT)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun hasActionBar(): Boolean {
        return true
    }

    // Packs every channel field into Intent extras and finishes with RESULT_CODE_CLICK_ON_CHANNEL;
    // these keys match those built in onMenuItemClicked, so the two must be changed together.
    private fun handleClickOnChannel(
            isInSwipe: Boolean?,
            channelId: String?,
            pageType: ChannelItem.PageType?,
            subPageType: ChannelItem.SubPageType?,
            url: String?,
            title: String?,
            buttonTitle: String?,
            analyticsName: String?,
            analyticsTitle: String?,
            shouldShowInterstitial: Boolean,
            shouldShowStickyBanner: Boolean,
            shouldShowVilon: Boolean,
            shouldShowPreroll: Boolean
    ) {
        val intent = Intent()
        intent.putExtra("EXTRA_IS_IN_SWIPE", isInSwipe)
        intent.putExtra("EXTRA_CHANNEL_ID", channelId)
        intent.putExtra("EXTRA_PAGE_TYPE", pageType)
        intent.putExtra("EXTRA_SUB_PAGE_TYPE", subPageType)
        intent.putExtra("EXTRA_URL", url)
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_BUTTON_TITLE", buttonTitle)
        intent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        intent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        intent.putExtra("EXTRA_SHOULD_SHOW_INTERSTITIAL", shouldShowInterstitial)
        intent.putExtra("EXTRA_SHOULD_SHOW_STICKY_BANNER", shouldShowStickyBanner)
        intent.putExtra("EXTRA_SHOULD_SHOW_VILON", shouldShowVilon)
        intent.putExtra("EXTRA_SHOULD_SHOW_PREROLL", shouldShowPreroll)
        setResult(BottomBarManager.RESULT_CODE_CLICK_ON_CHANNEL, intent)
        finish()
    }

    private fun handleClickOnMainChannel() {
        // Sends no extras; the result code alone tells the caller to go to the main channel.
        setResult(BottomBarManager.RESULT_CODE_CLICK_ON_MAIN_CHANNEL)
        finish()
    }

    override fun onBackPressed() {
        // Checked in order: an open drawer is closed first, then a shown podcast channel is
        // popped, and only then does the activity finish.
        when {
            drawer_layout.isDrawerOpen(Gravity.RIGHT) -> drawer_layout.closeDrawers()
            isPodcastsChannelDisplayed -> {
                isPodcastsChannelDisplayed = false
                supportFragmentManager.popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // Brings back the podcasts image title in place of the text title;
                // onChannelClicked repeats the same restore.
                toolbar_image.visibility = View.VISIBLE
                toolbar_text.visibility = View.GONE
            }
            else -> {
                // The result is set before super.onBackPressed finishes the activity, so the
                // caller receives RESULT_CODE_BACK.
                setResult(BottomBarManager.RESULT_CODE_BACK)
                super.onBackPressed()
            }
        }
    }

    override fun onCloseButtonClicked() {
        drawer_layout.closeDrawers()
    }

    // The search key only closes the drawer, the same as the close button.
    override fun onSearchKeyPressed() {
        onCloseButtonClicked()
    }

    // Scroll events need no handling on this screen.
    override fun onScrollDownStart(isDown: Boolean) {}

    override fun onScrollStopped(down: Boolean) {}

    // Returns the finance-portal choice to the caller with only a title and analytics extras.
    override fun onFinancePortalClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val intent = Intent()
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        intent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        setResult(BottomBarManager.RESULT_CODE_FINANCE_PORTAL, intent)
        finish()
    }

    override fun recyclerScrollToEnd() {}

    // This overload takes no action here; bottom-bar clicks arrive through the ChannelItem
    // overload below.
    override fun onChannelClicked(channelId: String?, pageType: ChannelItem.PageType, subPageType: ChannelItem.SubPageType,
                                  isRealEstateArena: Boolean, isShura: Boolean, title: String?, dcPath: String?) {
        // do nothing
    }

    override fun onChannelClicked(menuOption: ChannelItem) {
        // A podcast tab click keeps the activity open and only pops a shown podcast channel back
        // to the grid; any other page type finishes with isInSwipe passed as false.
        if (menuOption.pageType == ChannelItem.PageType.Podcast) {
            if (isPodcastsChannelDisplayed) {
                isPodcastsChannelDisplayed = false
                supportFragmentManager.popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                toolbar_image.visibility = View.VISIBLE
                toolbar_text.visibility = View.GONE
            }
        } else handleClickOnChannel(
                false, menuOption.channelId, menuOption.pageType, menuOption.subPageType, menuOption.url,
                menuOption.title, menuOption.buttonTitle, menuOption.analyticsName, menuOption.analyticsTitle,
                menuOption.shouldShowInterstitial, menuOption.shouldShowStickyBanner,
                menuOption.shouldShowVilon, menuOption.shouldShowPreroll)
    }

    override fun onMenuItemClicked(menuItem: ListItemMenu?) {
        // Podcast items open in place after sending a side-menu event and a screen event whose
        // podcast category is the action-bar title; every other item, and a null one, goes to the
        // else branch.
        if (menuItem != null && menuItem.isPodcast) {
            AnalyticsManager.sendEvent("side menu", "podcast", menuItem.actionBarTitle ?: "")
            AnalyticsManager.sendGoogleAnalyticsScreenEvent(menuItem.analyticsName ?: "",
                    menuItem.analyticsTitle ?: "", ChannelsActivity.getAnalyticsDcPathFromName(menuItem.analyticsName ?: ""),
                    isPoscaset = true, podcastCategory = menuItem.actionBarTitle ?: "")
            isPodcastsChannelDisplayed = true
            ChannelsActionBarManager.setTitleProperties(menuItem.channelId, menuItem.actionBarTitle, menuItem.subPageType,
                    toolbar, menuDrawerFragment)

            // The fragment is added on top of the grid in fragment_container rather than replacing
            // it, so popping the entry shows the grid again.
            val fragment = ChannelFragment.newInstance(menuItem.pageType, menuItem.subPageType, menuItem.url,
                    menuItem.channelId, true, true, menuItem.buzzColor, menuItem.buttonTitle,
                    menuItem.shouldShowInterstitial, menuItem.shouldShowStickyBanner,
                    menuItem.shouldShowVilon, menuItem.shouldShowPreroll)
            // After state has been saved the transaction is skipped and the click is dropped.
            if (!isSavedInstanceState)
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack(BACK_STACK_NAME)
                        .commit()
        } else {
            // With a null menuItem every extra is null, yet the activity still finishes with
            // RESULT_CODE_CLICK_ON_CHANNEL; here EXTRA_TITLE carries actionBarTitle.
            val intent = Intent()
            intent.putExtra("EXTRA_IS_IN_SWIPE", menuItem?.isInSwipe)
            intent.putExtra("EXTRA_CHANNEL_ID", menuItem?.channelId)
            intent.putExtra("EXTRA_PAGE_TYPE", menuItem?.pageType)
            intent.putExtra("EXTRA_SUB_PAGE_TYPE", menuItem?.subPageType)
            intent.putExtra("EXTRA_URL", menuItem?.url)
            intent.putExtra("EXTRA_TITLE", menuItem?.actionBarTitle)
            intent.putExtra("EXTRA_BUTTON_TITLE", menuItem?.buttonTitle)
            intent.putExtra("EXTRA_ANALYTICS_NAME", menuItem?.analyticsName)
            intent.putExtra("EXTRA_ANALYTICS_TITLE", menuItem?.analyticsTitle)
            intent.putExtra("EXTRA_SHOULD_SHOW_INTERSTITIAL", menuItem?.shouldShowInterstitial)
            intent.putExtra("EXTRA_SHOULD_SHOW_STICKY_BANNER", menuItem?.shouldShowStickyBanner)
            intent.putExtra("EXTRA_SHOULD_SHOW_VILON", menuItem?.shouldShowVilon)
            intent.putExtra("EXTRA_SHOULD_SHOW_PREROLL", menuItem?.shouldShowPreroll)
            setResult(BottomBarManager.RESULT_CODE_CLICK_ON_CHANNEL, intent)
            finish()
        }
    }

    // Same shape as the finance-portal and red-mail callbacks, but with the push-settings result
    // code.
    override fun onPushSettingsClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val intent = Intent()
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        intent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        setResult(BottomBarManager.RESULT_CODE_PUSH_SETTINGS, intent)
        finish()
    }

    // Returns the red-mail choice with the same three extras.
    override fun onRedMailClicked(title: String, analyticsName: String?, analyticsTitle: String?) {
        val intent = Intent()
        intent.putExtra("EXTRA_TITLE", title)
        intent.putExtra("EXTRA_ANALYTICS_NAME", analyticsName)
        intent.putExtra("EXTRA_ANALYTICS_TITLE", analyticsTitle)
        setResult(BottomBarManager.RESULT_CODE_RED_MAIL, intent)
        finish()
    }

    // Any other request code is ignored, and isPositiveButtonClicked is not checked, so either
    // button on the error dialog triggers the reload.
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        // Retry after the connection error dialog shown by loadCategories
        if (requestCode == ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_GENERAL) loadCategories()
    }
}
