/*
 * Builds the navigation drawer's list by turning each remote-config channel into a ListItemMenu,
 * then inserting a search entry and divider rows before handing the list to
 * ChannelsMenuListItemAdapter. The host activity must implement MenuDrawerClickListener: it is
 * cast to that type both when the adapter is built and in onActivityCreated, and the cast throws
 * ClassCastException for any other host. The close and settings buttons report back through
 * onCloseButtonClicked. Callers use scrollToTop and setHeaderColor, which only work once
 * onCreateView has run, since channelList is lateinit and requireView needs a view.
 */
package com.dorsavex.calcalist.ui_with_logics.menu_drawer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ChannelsMenuListItemAdapter
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu
import com.dorsavex.calcalist.ui_with_logics.settings.SettingsActivity

class MenuDrawerFragment : Fragment() {

    private lateinit var channelList: RecyclerView
    private lateinit var adapter: ChannelsMenuListItemAdapter
    /**
     * The list is owned by the fragment and handed to the adapter as the same instance, so it
     * outlives any single view and must be rebuilt from scratch each time.
     */
    private val menuItems: ArrayList<ListItem> = ArrayList()
    private var menuDrawerClickListener: MenuDrawerClickListener? = null

    companion object {
        fun newInstance(): MenuDrawerFragment {
            return MenuDrawerFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.menu_drawer_fragment, container, false) as ViewGroup
        channelList = view.findViewById(R.id.channel_list)
        channelList.layoutManager = LinearLayoutManager(context)

        // A fragment instance can outlive its view, so without this clear a second onCreateView
        // would append another copy of every channel, search entry and divider.
        menuItems.clear()
        // If the repository or its list is null, no channel rows are added. The search entry and
        // the first divider are still inserted, and only the swipe divider is skipped.
        RemoteConfigListRepositoryFactory.channelsRepository?.list?.forEach {
            menuItems.add(
                ListItemMenu(
                    it.buttonTitle,
                    it.menuButtonImage,
                    it.font,
                    it.titleColor,
                    it.fontSize,
                    it.pageType,
                    it.subPageType,
                    it.url,
                    it.channelId,
                    it.inSwipe,
                    it.title,
                    it.analyticsName,
                    it.analyticsTitle,
                    it.shouldShowInterstitial,
                    it.shouldShowStickyBanner,
                    it.shouldShowVilon,
                    it.shouldShowPreroll,
                    it.analyticsValueName,
                    buzzColor = it.buzzColorInt,
                    buttonTitle = it.buttonTitle
                )
            )
        }

        // This must run after the channels are added, because the swipe divider index is clamped
        // to the current menuItems.size.
        addItemsToMenu()

        adapter = ChannelsMenuListItemAdapter(
            context,
            menuItems,
            activity as MenuDrawerClickListener
        )
        channelList.adapter = adapter

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // By this point the view exists, so the requireView calls below succeed.
        menuDrawerClickListener = activity as MenuDrawerClickListener

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener {
            menuDrawerClickListener?.onCloseButtonClicked()
        }

        // Settings opens as a separate activity, and then the drawer is asked to close behind it.
        requireView().findViewById<ImageView>(R.id.settings_button).setOnClickListener {
            val settingsIntent = Intent(context, SettingsActivity::class.java)
            context?.startActivity(settingsIntent)
            menuDrawerClickListener?.onCloseButtonClicked()
        }
    }

    /**
     * ScrollToTop is called when menu is closed, so when it is opened again it will be at the beginning.
     */
    fun scrollToTop() {
        // Calling this before onCreateView throws UninitializedPropertyAccessException, because
        // channelList is lateinit.
        channelList.scrollToPosition(0)
    }

    fun setHeaderColor(colorResourceId: Int) {
        // When the fragment is detached, context is null and nothing happens; when attached but
        // without a view, requireView throws.
        context?.let {
            val header: View = requireView().findViewById(R.id.header)
            header.setBackgroundColor(
                ContextCompat.getColor(
                    it.applicationContext,
                    colorResourceId)
            )
        }
    }

    private fun addItemsToMenu() {
        // Add the search button to the top of the list
        val searchButton = ListItemMenu(
            "",
            "search",
            font = null, textColor = null, fontSize = null, url = null, channelId = null, isInSwipe = false,
            analyticsName = null, analyticsTitle = null, analyticsValueName = null,
            pageType = ChannelItem.PageType.Search,
            subPageType = ChannelItem.SubPageType.None,
            actionBarTitle = context?.applicationContext?.getString(R.string.search_title),
            shouldShowInterstitial = true,
            shouldShowStickyBanner = true,
            shouldShowVilon = true,
            shouldShowPreroll = true,
            viewType = 25
        )
        // After these two inserts, the first channel row moves from index 0 to index 2.
        menuItems.add(0, searchButton)
        // Add the divider below the search button
        menuItems.add(1, ListItem(24))
        // The divider index is the number of in-swipe channels plus 4. For example, with 3
        // in-swipe channels it goes at index 7. If the list holds fewer items than that index, the
        // divider goes at the end.
        val headerOffset = 4
        // Add the divider below the swipe page items
        val numberOfSwipeItems: Int? =
            RemoteConfigListRepositoryFactory.channelsRepository?.list?.filter {
                // This counts in-swipe channels anywhere in the list, not only those that lead it.
                it.inSwipe
            }?.size
        numberOfSwipeItems?.let {
            // ArrayList.add accepts any index from 0 to size, so clamping with minOf prevents an
            // IndexOutOfBoundsException.
            menuItems.add(minOf(it + headerOffset, menuItems.size), ListItem(24))
        }
    }
}
