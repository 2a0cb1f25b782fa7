/*
 * Shows the daily newspaper ("ecoa") or its supplement ("ecom") as swipeable PDF pages, with a
 * toggle between the two editions, a page counter and a menu drawer. The newspaper items come from
 * NewspaperManager, or from the saved bundle when the activity is recreated. Control moves from a
 * button click, onResume or a dialog result into NewspaperManager.getNewspaperFile, and comes back
 * through onNewspaperDownloaded, which opens the PDF and fills the pager. The state shared across
 * these steps is the selected edition, the current page, the page count and a retry counter.
 * Drawer choices, the main button and Back all close the screen with a result code.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.itextpdf.text.pdf.PdfReader
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.newspaper.NewspaperFileItemModel
import com.dorsavex.calcalist.shared_utils.CalcalistLifecycle
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.isAfter
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.CalcalistDialogFragment
import com.dorsavex.calcalist.ui_with_logics.bottom_bar.BottomBarManager
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelsActionBarManager
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.connection_error.ConnectionErrorManager
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerManager
import kotlinx.android.synthetic.main.layout_newspaper_reader.*
import java.io.File
import java.text.ParseException
import java.util.Date

/**
 * Shows the daily newspaper and its supplement as swipeable PDF pages.
 */
class NewspaperReaderActivity : CalcalistBaseActivity(), NewspaperManagerListener, CalcalistDialogFragment.Callback, MenuDrawerClickListener, CalcalistLifecycle.Listener {

    /**
     * The two title strings begin the toolbar title in setTitle, and the KEY_ constants are the
     * bundle keys that onSaveInstanceState writes and onCreate reads back.
     */
    companion object {
        const val NEWSPAPER_TITLE_DAILY = "מהדורה יומית"
        const val NEWSPAPER_TITLE_SUPPLEMENT = "מוסף כלכליסט"

        /**
         * A PDF that fails to open is downloaded again this many times before the server error
         * dialog is shown.
         */
        const val MAX_PDF_OPENING_TRIALS = 1

        const val KEY_DAILY_NEWSPAPER_ITEM = "DAILY_NEWSPAPER_ITEM"
        const val KEY_SUPPLEMENT_NEWSPAPER_ITEM = "SUPPLEMENT_NEWSPAPER_ITEM"
        const val KEY_CURRENT_NEWSPAPER_NAME = "CURRENT_NEWSPAPER_NAME"
        const val KEY_CURRENT_PAGE_NUMBER = "CURRENT_PAGE_NUMBER"
    }

    /**
     * Both items are copied from NewspaperManager or restored from the saved state, and either may
     * be null. Their dates set the toolbar title, the analytics names and the PDF password.
     */
    private var dailyNewspaperItem: NewspaperFileItemModel? = null
    private var supplementNewspaperItem : NewspaperFileItemModel? = null
    /**
     * Holds "ecoa" for the daily edition or "ecom" for the supplement. setTitle treats any value
     * other than "ecoa" as the supplement.
     */
    private var currentNewspaperName = "ecoa"

    /**
     * Counts pages the way the PDF does, not by pager position. The pager position equals
     * pdfPagesCount minus this value.
     */
    private var currentPageNumber = 0
    /**
     * Set only after a PDF opens successfully, and used in onPageSelected to turn a pager position
     * into a page number.
     */
    private var pdfPagesCount = 0

    /**
     * Counts re-downloads after a failed open. It is reset to 0 in onCreate, when the edition
     * changes and after a successful open.
     */
    private var pdfOpeningTrials = 0

    /**
     * Once onBecameForeground has asked for fresh items, onResume stops fetching the file itself.
     * The flag goes back to false only in onCreate.
     */
    private var hasRequestedNewspaperItems = false
    /**
     * Kept in a field so that onDestroy can remove the same instance it added.
     */
    private var onPageChangeListener : ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_newspaper_reader)

        // Change the color of the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.red600)
        }

        setupActionBar()

        MenuDrawerManager.createMenuDrawerFragment(this, drawer_layout, supportFragmentManager, com.opentech.calcalist.R.id.navigation_view)

        // Both counters start clean for every new instance, including one recreated from a saved
        // state.
        hasRequestedNewspaperItems = false

        pdfOpeningTrials = 0

        // A fresh start reads the items from the NewspaperManager singleton. A recreation restores
        // the items, the edition and the page from the bundle, so the reader reopens where it was.
        if (savedInstanceState == null) {
            dailyNewspaperItem = NewspaperManager.dailyNewspaperItem
            supplementNewspaperItem = NewspaperManager.supplementNewspaperItem

            dailyNewspaperItem?.date
            CalcalistDialogFragment.newInstance(dialogMessageResourceId = -1,
                    buttonPositiveResourceId = R.string.newspaper_server_error_dialog_button,
                    dialogMessage = "savedInstanceState is null\ncurrentPageNumber: $currentPageNumber")
        } else {
            dailyNewspaperItem = savedInstanceState.getParcelable(KEY_DAILY_NEWSPAPER_ITEM)
            supplementNewspaperItem = savedInstanceState.getParcelable(KEY_SUPPLEMENT_NEWSPAPER_ITEM)

            currentNewspaperName = savedInstanceState.getString(KEY_CURRENT_NEWSPAPER_NAME) ?: "ecoa"
            currentPageNumber = savedInstanceState.getInt(KEY_CURRENT_PAGE_NUMBER)

            dailyNewspaperItem?.date
            CalcalistDialogFragment.newInstance(dialogMessageResourceId = -1,
                    buttonPositiveResourceId = R.string.newspaper_server_error_dialog_button,
                    dialogMessage = "savedInstanceState is not null\ncurrentPageNumber: $currentPageNumber")
        }

        setTitle(currentNewspaperName)

        // The progress layout stays visible, and both buttons stay disabled, until
        // onNewspaperDownloaded hides it. The first download is started from onResume, not here.
        showProgressBarLayout()

        // Inside run, "this" is the nullable newspaper item, while "this@NewspaperReaderActivity"
        // is the activity passed as context and listener. A null item is therefore still passed on
        // to getNewspaperFile.
        newspaper_reader_daily_button.setOnClickListener{
            dailyNewspaperItem.run {
                showProgressBarLayout()

                toggleSelectedNewspaper(true)

                NewspaperManager.getNewspaperFile(this@NewspaperReaderActivity, "ecoa",
                        this, this@NewspaperReaderActivity)
            }
        }

        newspaper_reader_supplement_button.setOnClickListener{
            supplementNewspaperItem.run {
                showProgressBarLayout()

                toggleSelectedNewspaper(false)

                NewspaperManager.getNewspaperFile(this@NewspaperReaderActivity, "ecom",
                        this, this@NewspaperReaderActivity)
            }
        }

        // The listener, the pager size and the lifecycle listener are all set after the content
        // view exists, because they touch views or need callbacks to this activity.
        setOnPageChangeListener()

        updatePagerSize()

        sendAnalyticsEvent(currentNewspaperName)

        CalcalistLifecycle.get()?.addListener(this)

    } // End of onCreate.


    /**
     * Hides the toolbar's 24/7 button and makes the main button close this screen with the
     * main-channel result.
     */
    private fun setupActionBar() {
        setSupportActionBar(toolbar)
        toolbar.findViewById<ImageView>(R.id.toolbar_24_7_button).visibility = View.GONE
        toolbar.findViewById<ImageView>(R.id.toolbar_main_button).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.toolbar_main_button).setOnClickListener {
            handleClickOnMainChannel()
        }
    }


    /**
     * Picks the item that matches the edition name and shows the edition title followed by its
     * formatted date.
     */
    private fun setTitle(newspaperName: String) {
        val newspaperItem: NewspaperFileItemModel?
        val key: String
        if (newspaperName == "ecoa"){
            newspaperItem = dailyNewspaperItem
            key = NEWSPAPER_TITLE_DAILY
        } else {
            newspaperItem = supplementNewspaperItem
            key = NEWSPAPER_TITLE_SUPPLEMENT
        }

        val date = newspaperItem?.date

        // For the daily edition the title reads as the daily title, then " | ", then the date that
        // DateUtil formats in Hebrew from the item's ISO-like date string.
        ChannelsActionBarManager.setTitleTextProperties(null, "$key | ${DateUtil.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss", isHebrew = true)}", toolbar, false, false)
    }


    /**
     * Switches the selected edition. It resets the retry counter and the page, restyles both
     * buttons, and updates the title and analytics. It does not download anything itself.
     */
    private fun toggleSelectedNewspaper(isDailyNewspaperSelected: Boolean) {
        pdfOpeningTrials = 0

        val newspaperDailyButtonBackground: Int
        val newspaperSupplementButtonBackground: Int
        val newspaperDailyButtonColor: Int
        val newspaperSupplementButtonColor: Int
        // The selected button gets the red background with white text, and the other one gets the
        // white background with red900 text.
        if (isDailyNewspaperSelected){
            currentNewspaperName = "ecoa"
            newspaperDailyButtonBackground = R.drawable.newspaper_red_button_background
            newspaperSupplementButtonBackground = R.drawable.newspaper_white_button_background
            newspaperDailyButtonColor = R.color.white
            newspaperSupplementButtonColor = R.color.red900
        } else {
            currentNewspaperName = "ecom"
            newspaperDailyButtonBackground = R.drawable.newspaper_white_button_background
            newspaperSupplementButtonBackground = R.drawable.newspaper_red_button_background
            newspaperDailyButtonColor = R.color.red900
            newspaperSupplementButtonColor = R.color.white
        }

        newspaper_reader_daily_button.setBackgroundResource(newspaperDailyButtonBackground)
        newspaper_reader_supplement_button.setBackgroundResource(newspaperSupplementButtonBackground)
        newspaper_reader_daily_button.setTextColor(ContextCompat.getColor(applicationContext, newspaperDailyButtonColor))
        newspaper_reader_supplement_button.setTextColor(ContextCompat.getColor(applicationContext, newspaperSupplementButtonColor))

        setTitle(currentNewspaperName)

        sendAnalyticsEvent(currentNewspaperName)

        // Resetting the current page number when the newspaper is changed.
        currentPageNumber = 0 // The last page of the PDF file, not page #1 in swipe mode.
    }


    private fun setOnPageChangeListener(){
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            // The pager runs in reverse. With 20 pages, position 5 gives page 20 - 5 = 15, and
            // position 0 gives page 20.
            override fun onPageSelected(position: Int) {
                // The pages are shown in reverse order.
                currentPageNumber = pdfPagesCount - position
                newspaper_reader_page_number.text = String.format(getString(R.string.newspaper_page_number), currentPageNumber.toString(), pdfPagesCount)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        }

        onPageChangeListener?.run {
            newspaper_reader_view_pager.addOnPageChangeListener(this)
        }
    }


    /**
     * Unregisters from CalcalistLifecycle and from the pager before the activity is destroyed, so
     * no callbacks reach a dead activity.
     */
    override fun onDestroy() {
        CalcalistLifecycle.get()?.removeListener(this)

        onPageChangeListener?.run {
            newspaper_reader_view_pager.removeOnPageChangeListener(this)
        }

        super.onDestroy()
    }


    override fun hasActionBar(): Boolean {
        return true
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_main_menu, menu)
        return true
    }


    /**
     * The menu action opens the drawer from the right edge. Every other item goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_menu -> {
                drawer_layout.openDrawer(Gravity.RIGHT)
                true
            }
            else -> {
            super.onOptionsItemSelected(item)
            }
        }
    }


    /**
     * Turns NewspaperManager error codes into user messages. A connection error shows
     * ConnectionErrorManager's message, and its answer later arrives in result(). A timeout or a
     * server error shows a single dialog. Any other status is ignored.
     */
    override fun moveTo(status: Int, type: NewspaperManager.NewspaperMannagerType?) {
        when (status) {
            NewspaperManager.RESPONSE_CODE_CONNECTION_ERROR -> {
                if (!isFinishing){
                    ConnectionErrorManager.showMessage(supportFragmentManager, ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER)
                }
            }

            NewspaperManager.RESPONSE_CODE_SOCKET_TIMEOUT_ERROR, NewspaperManager.RESPONSE_CODE_INTERNAL_SERVER_ERROR -> {
                val dialogFragment = CalcalistDialogFragment.newInstance(dialogMessageResourceId = R.string.newspaper_server_error_dialog_text,
                        buttonPositiveResourceId = R.string.newspaper_server_error_dialog_button,
                        titleResourceId = R.string.newspaper_server_error_dialog_title)
                // Fragments are not shown while the activity is finishing, so that no fragment
                // transaction runs on an activity that is going away.
                if (!isFinishing){
                    dialogFragment.show(supportFragmentManager, "dialog")
                }
            }
        }
    }


    /**
     * Called after NewspaperManager.updateNewspaper delivers new items. The reader then always
     * switches back to the daily edition at page 0 and downloads its file.
     */
    override fun onNewspaperItemsReceived() {
        dailyNewspaperItem = NewspaperManager.dailyNewspaperItem
        supplementNewspaperItem = NewspaperManager.supplementNewspaperItem

        toggleSelectedNewspaper(true)

        dailyNewspaperItem.run {
            NewspaperManager.getNewspaperFile(this@NewspaperReaderActivity, "ecoa",
                    this, this@NewspaperReaderActivity)
        }
    }


    /**
     * Opens the downloaded PDF to count its pages, then builds the pager adapter. If the open
     * fails, it downloads the file again up to MAX_PDF_OPENING_TRIALS times and then shows the
     * server error dialog.
     */
    override fun onNewspaperDownloaded(file: File, name: String) {
        CalcalistDialogFragment.newInstance(dialogMessageResourceId = -1,
                buttonPositiveResourceId = R.string.newspaper_server_error_dialog_button,
                dialogMessage = "Newspaper downloaded\nname: $name")

        // Posting defers the block to the Handler of the calling thread's Looper, so it runs after
        // the current callback returns.
        Handler().post {
            // The name passed back by the download, not currentNewspaperName, decides which item's
            // date is used.
            val newspaperItem = if (name == "ecoa") dailyNewspaperItem else supplementNewspaperItem
            val date = DateUtil.formatDate(newspaperItem?.date, "yyyy-MM-dd'T'HH:mm:ss", withSeconds = true)

            // If the date cannot be formatted, the block does nothing at all, and the progress
            // layout stays shown with both buttons disabled.
            if ((date != null)) {
                try {
                    // The PDF file is protected by a password that depends on the newspaper date.
                    val password = String.format("YOUR_PDF_PASSWORD_PREFIX_%s", date)
                    // The password is the fixed prefix with the formatted date appended, so the
                    // item's date must match the file for the open to succeed. The reader is used
                    // only to count pages and is closed right away.
                    val reader = PdfReader(file.absolutePath, password.toByteArray())
                    val pdfPagesCount = reader.numberOfPages
                    reader.close()
                    // The local count shadows the field, so the field is assigned through this.
                    this.pdfPagesCount = pdfPagesCount

                    val adapter = NewspaperReaderAdapter(file, pdfPagesCount, date)
                    newspaper_reader_view_pager.adapter = adapter

                    // After an edition switch currentPageNumber is 0, so with 20 pages the pager
                    // moves to position 20. A restored page 15 moves it to position 5.
                    newspaper_reader_view_pager.currentItem = pdfPagesCount - currentPageNumber

                    newspaper_reader_page_number.visibility = View.VISIBLE
                    newspaper_reader_page_number.text = String.format(getString(R.string.newspaper_page_number), currentPageNumber, pdfPagesCount)

                    hideProgressBarLayout()

                    // A successful open clears the counter, so a later failure of another file
                    // gets its own retry.
                    pdfOpeningTrials = 0
                } catch (exception: Exception) {
                    // Even on failure the pager gets an adapter with zero pages and the page
                    // counter is hidden, so no stale pages stay on screen.
                    val adapter = NewspaperReaderAdapter(file, 0, date)
                    newspaper_reader_view_pager.adapter = adapter

                    newspaper_reader_view_pager.currentItem = pdfPagesCount

                    newspaper_reader_page_number.visibility = View.GONE

                    // The first failure raises the counter from 0 to 1 and asks for the file
                    // again, with true as the last argument. A second failure reaches the else
                    // branch.
                    if (pdfOpeningTrials < MAX_PDF_OPENING_TRIALS){
                        pdfOpeningTrials ++

                        NewspaperManager.getNewspaperFile(this@NewspaperReaderActivity, name,
                                newspaperItem, this@NewspaperReaderActivity, true)
                    } else {
                        hideProgressBarLayout()

                        // Shows the same server error dialog as a server-side failure.
                        moveTo(NewspaperManager.RESPONSE_CODE_INTERNAL_SERVER_ERROR)
                    }
                }
            }
        }
    }


    override fun onCloseButtonClicked() {
        drawer_layout.closeDrawers()
    }


    /**
     * A null menu item or a null flag counts as true for all four ad flags. The other values are
     * passed through as they are, null included.
     */
    override fun onMenuItemClicked(menuItem: ListItemMenu?) {
        val shouldShowInterstitial = menuItem?.shouldShowInterstitial ?: true
        val shouldShowStickyBanner = menuItem?.shouldShowStickyBanner ?: true
        val shouldShowVilon = menuItem?.shouldShowVilon ?: true
        val shouldShowPreroll = menuItem?.shouldShowPreroll ?: true

        handleClickOnChannel(isInSwipe = menuItem?.isInSwipe,
                channelId = menuItem?.channelId, pageType = menuItem?.pageType,
                subPageType = menuItem?.subPageType, url = menuItem?.url,
                title = menuItem?.actionBarTitle, buttonTitle = menuItem?.buttonTitle,
                analyticsName = menuItem?.analyticsName,
                analyticsTitle = menuItem?.analyticsTitle,
                shouldShowInterstitial = shouldShowInterstitial,
                shouldShowStickyBanner = shouldShowStickyBanner,
                shouldShowVilon = shouldShowVilon,
                shouldShowPreroll = shouldShowPreroll)
    }


    override fun onSearchKeyPressed() {
        onCloseButtonClicked()
    }


    /**
     * Handle the click on a channel in the menu drawer
     */
    private fun handleClickOnChannel(isInSwipe: Boolean?, channelId: String?, pageType: ChannelItem.PageType?,
                                                    subPageType: ChannelItem.SubPageType?, url: String?, title: String?,
                                     buttonTitle: String?, analyticsName: String?, analyticsTitle: String?,
                                     shouldShowInterstitial: Boolean, shouldShowStickyBanner: Boolean,
                                                   shouldShowVilon: Boolean, shouldShowPreroll: Boolean){
        // Packs every menu choice into the result intent under fixed extra names and closes the
        // screen with RESULT_CODE_CLICK_ON_CHANNEL, handing the choice back through the activity
        // result.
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


    /**
     * Closes the reader with the main-channel result code and no data.
     */
    private fun handleClickOnMainChannel(){
        setResult(BottomBarManager.RESULT_CODE_CLICK_ON_MAIN_CHANNEL)

        finish()
    }


    /**
     * Disabling both edition buttons blocks a second download request while one is in progress.
     * The layout is looked up as nullable, so the call is skipped when the view is absent.
     */
    private fun showProgressBarLayout(){
        newspaper_reader_daily_button.isEnabled = false
        newspaper_reader_supplement_button.isEnabled = false

        findViewById<View?>(R.id.newspaper_reader_progress_bar_layout)?.visibility = View.VISIBLE
    }


    /**
     * Undoes showProgressBarLayout. Every path that ends a download attempt calls this, except the
     * one with an unformattable date.
     */
    private fun hideProgressBarLayout(){
        newspaper_reader_daily_button.isEnabled = true
        newspaper_reader_supplement_button.isEnabled = true

        findViewById<View?>(R.id.newspaper_reader_progress_bar_layout)?.visibility = View.GONE
    }


    /**
     * Update the size of the view pager.
     */
    private fun updatePagerSize(){
        // Sizes the pager from the display width and a fixed aspect ratio of 1.32. A side margin
        // is added only on short screens, as chosen below.
        val deviceWidth = UIUtil.getDeviceWidth(applicationContext)
        val deviceHeight = UIUtil.getDeviceHeight(applicationContext)

        // Calculating the device aspect ratio (height / width).
        val ratio = deviceHeight / deviceWidth

        // Margin size.
        var margin = 0f

        // Desired aspect ratio.
        var desiredAspectRatio = 1.32f

        // Converts the pixel height to dp using the display density. For example, 1280 px at
        // density 2.0 gives 640 dp, which gets no margin.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val deviceHeightDp = deviceHeight / displayMetrics.density

        // A margin is added only on devices up to 600dp high with an aspect ratio up to 1.67.
        if (deviceHeightDp <= 600){
            // Ratios up to 1.55 get the big margin, ratios up to 1.67 get the small one, and
            // taller ratios get none.
            when {
                ratio <= 1.55 -> {
                    margin = resources.getDimensionPixelSize(R.dimen.newspaper_reader_big_margin).toFloat()
                    // Don't adjust the aspect ratio.
                }

                ratio <= 1.67 -> {
                    margin = resources.getDimensionPixelSize(R.dimen.newspaper_reader_small_margin).toFloat()
                    // Don't adjust the aspect ratio.
                }
            }
        }

        // The margin passed here also decides below whether the page counter moves.
        newspaper_reader_view_pager.setSizeWithRespectToDisplayWidth(applicationContext, margin = margin, ratio = desiredAspectRatio)


        // The Page Number positioning should be re-adjusted, accordingly.
        if (margin > 0){
            // The counter is shifted right by half the margin. For example, a 40 px margin gives a
            // 20 px left margin.
            val constraintLayoutParams = newspaper_reader_page_number.layoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParams.leftMargin = margin.toInt() / 2
            newspaper_reader_page_number.layoutParams = constraintLayoutParams
        }
    }


    /**
     * The first Back press closes an open drawer. Only when the drawer is closed does Back set
     * RESULT_CODE_BACK and leave.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(Gravity.RIGHT)){
            drawer_layout.closeDrawers()       // Closes the drawer if it's open.
        } else {
            setResult(BottomBarManager.RESULT_CODE_BACK)

            super.onBackPressed()    // Navigates back.
        }
    }


    /**
     * Saving the newspaper items, the selected newspaper and the current page number.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Both overloads write the same four values under the same keys, so onCreate restores them
        // whichever overload the framework calls.
        super.onSaveInstanceState(outState)

        outState.putParcelable(KEY_DAILY_NEWSPAPER_ITEM, dailyNewspaperItem)
        outState.putParcelable(KEY_SUPPLEMENT_NEWSPAPER_ITEM, supplementNewspaperItem)
        outState.putString(KEY_CURRENT_NEWSPAPER_NAME, currentNewspaperName)
        outState.putInt(KEY_CURRENT_PAGE_NUMBER, currentPageNumber)
    }


    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        outState.putParcelable(KEY_DAILY_NEWSPAPER_ITEM, dailyNewspaperItem)
        outState.putParcelable(KEY_SUPPLEMENT_NEWSPAPER_ITEM, supplementNewspaperItem)
        outState.putString(KEY_CURRENT_NEWSPAPER_NAME, currentNewspaperName)
        outState.putInt(KEY_CURRENT_PAGE_NUMBER, currentPageNumber)
    }


    /**
     * Sending an Analytics event.
     * Sent when the activity is created and every time the newspaper type is changed.
     */
    private fun sendAnalyticsEvent(newspaperName: String){
        // An edition name other than "ecoa" or "ecom" leaves these values null and the method
        // returns early. So does a missing item.
        var newspaperItem: NewspaperFileItemModel? = null
        var urlFormat: String? = null
        var pageTitleFormat: String? = null
        when (newspaperName) {
            "ecoa" -> {
                newspaperItem = dailyNewspaperItem
                urlFormat = "/calcalist-daily-edition-%s"
                pageTitleFormat = "כלכליסט מהדורה יומית %s"
            }

            "ecom" -> {
                newspaperItem = supplementNewspaperItem
                urlFormat = "/calcalist-magazine-%s"
                pageTitleFormat = "מוסף כלכליסט %s"
            }
        }

        if (newspaperItem == null || urlFormat == null || pageTitleFormat == null){
            return
        }

        // For "ecoa" the screen path becomes "/calcalist-daily-edition-" followed by the formatted
        // date. The page title uses the matching Hebrew format.
        val date = DateUtil.formatDate(newspaperItem.date, "yyyy-MM-dd'T'HH:mm:ss", isHebrew = true)
        val url = String.format(urlFormat, date)
        val pageTitle = String.format(pageTitleFormat, date)
        AnalyticsManager.sendGoogleAnalyticsScreenEvent(url, pageTitle, "")
    }


    /*
     * Checks for a newer newspaper when the app returns to the foreground.
     */
    @Throws(ParseException::class)
    override fun onBecameForeground() {
        CalcalistDialogFragment.newInstance(dialogMessageResourceId = -1,
                buttonPositiveResourceId = R.string.newspaper_server_error_dialog_button,
                dialogMessage = "onBecameForeground()")

        // The daily item's formatted date is compared with the current time through the isAfter
        // extension. A null date skips the update.
        val newspaperLatestSubmissionDate = DateUtil.formatDate(dailyNewspaperItem?.date, "yyyy-MM-dd'T'HH:mm:ss", isHebrew = true)

        val currentDate = Date()

        // Request an update only if the latest submission date has passed.
        if ((newspaperLatestSubmissionDate != null) && currentDate.isAfter(newspaperLatestSubmissionDate)){
            showProgressBarLayout()

            // Set before the request, so that the onResume that follows does not start a second
            // download of the old file.
            hasRequestedNewspaperItems = true

            // The new items arrive in onNewspaperItemsReceived, and errors arrive in moveTo.
            NewspaperManager.updateNewspaper(this, this)
        }
    }


    override fun onBecameBackground() {
        // No implementation (must be implemented for CalcalistLifecycle.Listener).
    }


    override fun checkStatusDidReceived(status: Boolean) {
    }


    /**
     * On every resume, unless an update was requested, the file for the current edition is fetched
     * again. This is also how the first download starts after onCreate.
     */
    override fun onResume() {
        super.onResume()

        if (!hasRequestedNewspaperItems){
            val item = if (currentNewspaperName == "ecoa") dailyNewspaperItem else supplementNewspaperItem

            NewspaperManager.getNewspaperFile(this,
                    currentNewspaperName, item, this)
        }
    }


    /**
     * Retrying after a connection error reloads NewspaperManager's current item by its name.
     * Nothing happens when that item or its name is null.
     */
    override fun result(requestCode: Int, parameters: ArrayList<String>?, isPositiveButtonClicked: Boolean) {
        when (requestCode) {
            ConnectionErrorManager.REQUEST_CODE_CONNECTION_ERROR_NEWSPAPER -> {
                val newspaperItem = NewspaperManager.currentNewspaperItem

                newspaperItem?.name?.run {
                    NewspaperManager.getNewspaperFile(this@NewspaperReaderActivity, this,
                            NewspaperManager.currentNewspaperItem, this@NewspaperReaderActivity)
                }
            }
        }
    }


}// End of NewspaperReaderActivity.kt
