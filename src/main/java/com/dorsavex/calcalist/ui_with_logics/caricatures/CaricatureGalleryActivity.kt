/*
 * Shows a swipeable gallery of caricature articles passed in through the intent, with left and
 * right arrow buttons, a close button and a share panel that can be toggled for mail, Facebook,
 * WhatsApp and Twitter. Pager positions run opposite to list indices: position = size - index - 1.
 * The same conversion is used when opening at the chosen item and when a share button looks up the
 * current article. Each page change goes through selectPage, which updates arrow visibility and
 * logs the browse direction against the remembered previous position. Opening, browsing and
 * closing send analytics events tagged with the gallery's guid.
 */
package com.dorsavex.calcalist.ui_with_logics.caricatures

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class CaricatureGalleryActivity : CalcalistBaseActivity(), FacebookHandler {

    companion object {
        const val EXTRA_CARICATURE_LIST = "EXTRA_CARICATURE_LIST"
        const val EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX"
        const val EXTRA_GUID = "EXTRA_GUID"

        /**
         * Builds the launch intent and logs the "Open Gallery" event at this moment, so the event
         * is sent even if the caller never starts the intent; a null guid is logged as an empty
         * string. selectedIndex is a list index, not a pager position; onCreate converts it.
         */
        fun newIntent(context: Context?, items: ArrayList<ListItemArticle>,
                      selectedIndex: Int, guid: String?): Intent {
            val intent = Intent(context, CaricatureGalleryActivity::class.java)
            intent.putExtra(EXTRA_CARICATURE_LIST, items)
            intent.putExtra(EXTRA_SELECTED_INDEX, selectedIndex)
            intent.putExtra(EXTRA_GUID, guid)

            AnalyticsManager.sendGoogleAnalyticsEvent("Photo Gallery", "Open Gallery", guid ?: "")
            return intent
        }
    }

    /**
     * Null if the intent carried no list; every step below that needs the list is skipped in that
     * case.
     */
    private var galleryList: ArrayList<ListItemArticle>? = null
    private lateinit var pagerAdapter: GalleryPagerAdapter
    /**
     * The share layout and every visibility toggle use this one instance, so showing and hiding
     * the panel animate with the same transition.
     */
    private val layoutTransition = LayoutTransition()
    /**
     * Local record of the share panel state; it is flipped only after each toggle call.
     */
    private var isShareLayoutVisible: Boolean = false
    private lateinit var onPageChangeListener: ViewPager.OnPageChangeListener
    /**
     * -1 means no page has been selected yet, which suppresses the browse event on the first
     * selection.
     */
    private var prevSelectedPosition: Int = -1
    private var guid: String? = null
    /**
     * Both must be assigned before use; onActivityResult reads callbackManager and would throw if
     * it were still unset.
     */
    override lateinit var shareDialog: ShareDialog
    override lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caricature_gallery)

        galleryList = intent.getParcelableArrayListExtra(EXTRA_CARICATURE_LIST)
        val selectedIndex = intent.getIntExtra(EXTRA_SELECTED_INDEX, 0)

        pagerAdapter = GalleryPagerAdapter(supportFragmentManager, galleryList)

        val pager = findViewById<ViewPager>(R.id.caricature_gallery_pager)
        pager.adapter = pagerAdapter
        // The listener is registered before currentItem is set below, so the first jump to a
        // non-zero page runs selectPage through it.
        addOnPageChangeListener()

        guid = intent.getStringExtra(EXTRA_GUID)

        // Converts the list index into a pager position: with 5 items and selectedIndex 1, the
        // pager opens on position 3. When galleryList is null the pager stays on 0.
        galleryList?.let { pager.currentItem = (it.size - selectedIndex - 1) }
        // ViewPager reports onPageSelected only when the item actually changes, so opening on
        // position 0 needs this direct call.
        if (pager.currentItem == 0) { // to set initial visibility for arrow buttons
            selectPage(pager.currentItem)
        }

        setClickListeners()
        setShareLayoutProperties()
        SharingUtil.initFacebookProperties(this)
    }

    private fun addOnPageChangeListener() {
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        }
        findViewById<ViewPager>(R.id.caricature_gallery_pager).addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * Hides the left arrow on the first position and the right arrow on the last, then logs the
     * direction against prevSelectedPosition. Moving from 3 to 2 is "Browse Left" and from 2 to 3
     * is "Browse Right". A repeat of the same position falls into the right branch.
     */
    private fun selectPage(position: Int) {
        galleryList?.let {
            findViewById<ImageView>(R.id.caricature_gallery_left_button).visibility =
                    if (position == 0) View.GONE else View.VISIBLE

            // With a single item, position 0 is also the last one, so both arrows are hidden.
            findViewById<ImageView>(R.id.caricature_gallery_right_button).visibility =
                    if (position >= it.size - 1) View.GONE else View.VISIBLE

            if (prevSelectedPosition != -1) {
                if (prevSelectedPosition > position) {
                    AnalyticsManager.sendGoogleAnalyticsEvent(
                            "Photo Gallery", "Browse Left", guid ?: "")
                } else {
                    AnalyticsManager.sendGoogleAnalyticsEvent(
                            "Photo Gallery", "Browse Right", guid ?: "")
                }
            }
            prevSelectedPosition = position
        }
    }

    private fun setClickListeners() {
        // Arrow clicks only step currentItem; the onPageSelected that follows updates arrow
        // visibility and sends analytics.
        findViewById<ImageView>(R.id.caricature_gallery_left_button).setOnClickListener {
            with(findViewById<ViewPager>(R.id.caricature_gallery_pager)) {
                currentItem -= 1
            }
        }

        findViewById<ImageView>(R.id.caricature_gallery_right_button).setOnClickListener {
            with(findViewById<ViewPager>(R.id.caricature_gallery_pager)) {
                currentItem += 1
            }
        }

        findViewById<ImageView>(R.id.caricature_gallery_close_button).setOnClickListener {

            AnalyticsManager.sendGoogleAnalyticsEvent(
                    "Photo Gallery", "Close Gallery", guid ?: "")
            finish()
        }

        // Passes the negated state so the call shows the panel when it is hidden and hides it when
        // it is shown; the flag is then flipped to match.
        findViewById<ImageView>(R.id.caricature_gallery_share_button).setOnClickListener {
            ShareItemManager.setShareLayoutVisibility(!isShareLayoutVisible,
                    findViewById(R.id.caricature_gallery_share_layout), layoutTransition,
                    findViewById(R.id.caricature_gallery_share_button), R.drawable.icon_share, R.drawable.icon_share)
            isShareLayoutVisible = !isShareLayoutVisible
        }
    }

    private fun setShareLayoutProperties() {
        // Forces right-to-left order on the share icons regardless of the device locale.
        findViewById<View>(R.id.caricature_gallery_share_layout).layoutDirection = View.LAYOUT_DIRECTION_RTL

        //Adjusting icons sizes
        val layout = findViewById<ConstraintLayout>(R.id.caricature_gallery_share_layout)
        val iconWidth = resources.getDimensionPixelSize(R.dimen.gallery_share_icons_width)
        val iconHeight = resources.getDimensionPixelSize(R.dimen.gallery_share_icons_height)

        // Every child of the share layout gets the same fixed icon size, overriding whatever size
        // its layout declared.
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            val layoutParams = child.layoutParams
            layoutParams.width = iconWidth
            layoutParams.height = iconHeight
            child.layoutParams = layoutParams
        }

        // Attaching the shared transition here is what lets the share button toggles animate.
        layout.layoutTransition = layoutTransition

        setShareButtonsClickListeners()
    }

    /**
     * Each share button maps the current pager position back to a list index with size -
     * currentItem - 1, the inverse of the conversion in onCreate: position 3 of 5 items gives
     * index 1.
     */
    private fun setShareButtonsClickListeners() {
        findViewById<ImageView>(R.id.share_mail).setOnClickListener {
            galleryList?.let {
                val listItem = it[it.size - findViewById<ViewPager>(R.id.caricature_gallery_pager).currentItem - 1]
                ShareItemManager.shareMail(this, listItem, ShareSourceType.PHOTO_GALLERY)
            }
        }

        findViewById<ImageView>(R.id.share_facebook).setOnClickListener {
            galleryList?.let {
                val listItem = it[it.size - findViewById<ViewPager>(R.id.caricature_gallery_pager).currentItem - 1]
                ShareItemManager.shareFacebook(this, listItem, ShareSourceType.PHOTO_GALLERY)
            }
        }

        findViewById<ImageView>(R.id.share_whatsapp).setOnClickListener {
            galleryList?.let {
                val listItem = it[it.size - findViewById<ViewPager>(R.id.caricature_gallery_pager).currentItem - 1]
                ShareItemManager.shareWhatsapp(this, listItem, supportFragmentManager, ShareSourceType.PHOTO_GALLERY)
            }
        }

        findViewById<ImageView>(R.id.share_twitter).setOnClickListener {
            galleryList?.let {
                val listItem = it[it.size - findViewById<ViewPager>(R.id.caricature_gallery_pager).currentItem - 1]
                ShareItemManager.shareTwitter(this, listItem, ShareSourceType.PHOTO_GALLERY)
            }
        }
    }

    override fun hasActionBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Unregisters the listener added in addOnPageChangeListener before the activity is torn
        // down.
        findViewById<ViewPager>(R.id.caricature_gallery_pager).removeOnPageChangeListener(onPageChangeListener)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //Forwarding result to the callback manager for sharing via facebook SDK
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back logs the same "Close Gallery" event as the close button before the activity finishes.
     */
    override fun onBackPressed() {
        AnalyticsManager.sendGoogleAnalyticsEvent(
                "Photo Gallery", "Close Gallery", guid ?: "")
        super.onBackPressed()
    }

}
