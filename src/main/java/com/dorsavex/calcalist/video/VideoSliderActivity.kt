/*
 * Plays a swipeable list of videos from the TV channel, opened on a chosen video. onCreate finds
 * the TV channel in the remote config and asks ChannelViewModel to load its sections. When the
 * section LiveData emits, each item of every type-3 section becomes a ListItemArticle, and the
 * list goes to a VideoSliderAdapter. A page tracker then starts for the selected video, or for the
 * first one if none matches. Lifecycle calls are passed on to the adapter and the tracker, and the
 * adapter reports full-screen changes back so the back button can leave full screen first. Share
 * callbacks look up their article by adapter position in listItems.
 */
package com.dorsavex.calcalist.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.facebook.CallbackManager
import com.facebook.share.widget.ShareDialog
import com.welredor.android.PageTracker
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.shared_utils.FacebookHandler
import com.dorsavex.calcalist.shared_utils.IdxData
import com.dorsavex.calcalist.shared_utils.IdxUtil
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.SliderLayoutManager
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity
import com.dorsavex.calcalist.ui_with_logics.channels.ChannelViewModel
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.VideoViewHolder
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView

import kotlinx.android.synthetic.main.activity_video_slider.*

class VideoSliderActivity : CalcalistBaseActivity(), ShareLayoutListener,
        VideoSliderAdapter.OnScreenModeChangedListener,
        CalcalistRecyclerView.OnScrollStoppedListener, FacebookHandler {

    companion object {

        const val EXTRA_SELECTED_GUID = "EXTRA_SELECTED_GUID"
        const val EXTRA_IS_JSON = "EXTRA_IS_JSON"

        /**
         * The guid picks which video the adapter starts on, and isJson is passed as the last
         * constructor argument of every item built in onCreate.
         */
        fun newIntent(context: Context?, selectedGuid: String, isJson: Boolean): Intent {
            val intent = Intent(context, VideoSliderActivity::class.java)
            intent.putExtra(EXTRA_SELECTED_GUID, selectedGuid)
            intent.putExtra(EXTRA_IS_JSON, isJson)
            return intent
        }
    }

    override fun hasActionBar(): Boolean = false

    // The adapter stays null until the section list first emits, so scrolling to the end before
    // then does nothing.
    override fun recyclerScrollToEnd() {
        adapter?.onScrollToEnd()
    }

    // The adapter gets this same list, so a position reported by the adapter is used directly as
    // an index here in the share and toggle callbacks.
    private val listItems = ArrayList<ListItem>()
    private var adapter: VideoSliderAdapter? = null

    // Both properties are lateinit, so reading one before it is assigned throws
    // UninitializedPropertyAccessException.
    override lateinit var shareDialog: ShareDialog
    override lateinit var callbackManager: CallbackManager

    private lateinit var sectionsViewModel: ChannelViewModel

    // Only onScreenModeChanged writes these two fields, and only onBackPressed reads them.
    var isFullScreen: Boolean = false
    var fullScreenPosition: Int = RecyclerView.NO_POSITION

    // Stays null if the list is empty, so the resume, pause and close calls do nothing.
    private var pageTracker: PageTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_slider)

        val pageType = ChannelItem.PageType.TV
        val channelItem = findChannelItemByPageType(pageType)
        // If the remote config has no TV channel, the sub page type falls back to None, the URL
        // and id are null, and preroll defaults to true.
        val currentSubPageType = channelItem?.subPageType ?: ChannelItem.SubPageType.None
        val currentChannelURL = channelItem?.url
        val currentChannelId = channelItem?.channelId
        val isShowPreroll = channelItem?.shouldShowPreroll ?: true

        val selectedGuid = intent.getStringExtra(EXTRA_SELECTED_GUID)
        var selectedItem: ListItemArticle? = null

        sectionsViewModel = ViewModelProviders.of(this).get(ChannelViewModel::class.java)
        sectionsViewModel.loadSectionList(pageType,
                currentSubPageType,
                currentChannelURL,
                currentChannelId)
        // If sectionList is null, no observer is attached, so the adapter and tracker are never
        // created.
        sectionsViewModel.sectionList?.let { sectionListLiveData ->
            sectionListLiveData.observe(this, Observer { sectionList ->
                sectionList?.sections?.forEach { section ->
                    if (section.type == 3) {
                        // Sections without items are skipped. Item order is kept, so adapter
                        // positions follow section order, then item order.
                        section.items?.let { items ->
                            val isJsonUrl = intent.getBooleanExtra(EXTRA_IS_JSON, false)
                            items.forEach { item ->
                                val articleItem = ListItemArticle(
                                    21,
                                    item.title,
                                    item.image,
                                    item.pubDate,
                                    item.author,
                                    item.articleLabelText,
                                    R.color.red600,
                                    null,
                                    item.guid,
                                    item.link,
                                    item.externalUrl,
                                    item.videoUrl,
                                    item.dcPath,
                                    null,
                                    item.channelId,
                                    ChannelItem.SubPageType.None,
                                    item.desktopChannelId,
                                    true,
                                    true,
                                    true,
                                    true,
                                    item.pubDate,
                                    false,
                                    isJsonUrl)
                                listItems.add(articleItem)

                                // If several items share the guid, the last one wins.
                                if (item.guid == selectedGuid) {
                                    selectedItem = articleItem
                                }
                            }
                        }
                    }
                }

                // The layout manager and adapter are set inside the observer, so the list is only
                // built after data arrives.
                video_list.layoutManager = SliderLayoutManager(this)

                adapter = VideoSliderAdapter(
                        listItems,
                        this,
                        this,
                        this,
                        selectedGuid,
                        isShowPreroll,
                        null
                )
                video_list.adapter = adapter

                (video_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

                // Scroll stops reach onScrollStopped, which passes them on to the adapter.
                video_list.onScrollStoppedListener = this

                // If no item matched the guid, the first item is used. For an empty list,
                // selectedItem stays null and no tracker is created.
                if (selectedItem == null) {
                    selectedItem = listItems.getOrNull(0) as? ListItemArticle
                }

                selectedItem?.let { item ->
                    var channelId = item.desktopChannelId
                    // The tracking category is desktopChannelId when it is non-empty. For example,
                    // a desktop id of "" falls back to channelIdFromXML.
                    if (channelId.isNullOrEmpty()) {
                        channelId = item.channelIdFromXML
                    }
                    pageTracker = IdxUtil.createPageTracker(
                        IdxData(
                            title = item.title,
                            url = item.videoUrl,
                            category = channelId
                        )
                    )
                }
            })
        }

        video_list_close_button.setOnClickListener { this.finish() }

        // The screen is kept on while the activity is visible. onResume adds this flag again and
        // onPause clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        SharingUtil.initFacebookProperties(this)
    }

    override fun onResume() {
        super.onResume()
        adapter?.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        pageTracker?.resume()
    }

    override fun onStart() {
        super.onStart()
        adapter?.onStart()
    }

    override fun onPause() {
        adapter?.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The tracker is paused before super.onPause and resumed in onResume, so it tracks the
        // same window the video plays in.
        pageTracker?.pause()
        super.onPause()
    }

    override fun onStop() {
        adapter?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // The adapter and tracker are released before super.onDestroy.
        adapter?.onDestroy()

        pageTracker?.close()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // In full screen with a known position, back closes full screen through the view holder
        // instead of finishing. If that holder is not bound, the cast gives null and the press
        // does nothing.
        if (isFullScreen && fullScreenPosition != RecyclerView.NO_POSITION) {
            val viewHolder =
                video_list.findViewHolderForAdapterPosition(fullScreenPosition) as? VideoViewHolder
            viewHolder?.onCloseFullScreenButtonTap(fullScreenPosition)
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the Facebook callbackManager so that shares started through
        // ShareItemManager can finish.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    // Returns the first channel whose pageType matches. It returns null if the repository or its
    // list is null.
    private fun findChannelItemByPageType(pageType: ChannelItem.PageType) =
            RemoteConfigListRepositoryFactory.channelsRepository?.list?.find {
                pageType == it.pageType
            }

    override fun onToggleShareLayoutVisibility(position: Int) {
        (listItems[position] as? ListItemArticle)?.let { clickedArticle ->
            clickedArticle.isShareLayoutVisible = !clickedArticle.isShareLayoutVisible
            // The flag is set before notifyItemChanged, so the rebind that shows or hides the
            // share layout sees it.
            clickedArticle.shouldCreateExoPlayer = false

            adapter?.notifyItemChanged(position)
        }
    }

    override fun onShareMail(position: Int) {
        // A row that is not a ListItemArticle gives null here, and that null is passed on to
        // ShareItemManager as it is.
        val article = listItems[position] as? ListItemArticle
        ShareItemManager.shareMail(this, article, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareFacebook(position: Int) {
        val article = listItems[position] as? ListItemArticle
        ShareItemManager.shareFacebook(this, article, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareWhatsapp(position: Int) {
        val article = listItems[position] as? ListItemArticle
        ShareItemManager.shareWhatsapp(this, article, supportFragmentManager, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    override fun onShareTwitter(position: Int) {
        val article = listItems[position] as? ListItemArticle
        ShareItemManager.shareTwitter(this, article, ShareSourceType.ARTICLE_MAIN_IMAGE)
    }

    // The adapter calls this when a row enters or leaves full screen. The close button is hidden
    // in full screen and shown otherwise.
    override fun onScreenModeChanged(position: Int, isFullScreen: Boolean) {
        this.isFullScreen = isFullScreen
        fullScreenPosition = position

        if (isFullScreen) {
            video_list_close_button.visibility = View.GONE
        } else {
            video_list_close_button.visibility = View.VISIBLE
        }
    }

    // Scroll-start events are ignored. Only scroll stops are passed on.
    override fun onScrollDownStart(isDown: Boolean) {}

    // The scroll direction is not used. The adapter is told about every stop.
    override fun onScrollStopped(down: Boolean) {
        adapter?.onScrollStopped()
    }
}
