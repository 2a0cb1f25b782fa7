/*
 * Builds the swipeable channel pager, where each page is either a channel screen or an ad page
 * placed between channels. Pages are shown in reverse list order, so each requested position is
 * mirrored into the list before the item is read. Channel items become ChannelFragment instances
 * configured from their fields. Any other item becomes an AdFragment targeted with the path and
 * type of an adjacent channel. prevSelectedPosition is shared across calls: every getItem call
 * overwrites it, and the next ad page uses it to decide which neighbour to read.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dorsavex.calcalist.ads.AdFragment
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

class ChannelsPagerAdapter(fragmentManager: FragmentManager, val items: List<PagerItem>?) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * List index of the most recently built page. Its start value of -1 is below every index, so
     * the first ad built reads the channel after it.
     */
    private var prevSelectedPosition: Int = -1

    override fun getItem(position: Int): Fragment {
        // With 5 items, position 0 maps to index 4 and position 4 to index 0. When items is null
        // the position is used unchanged and isOnlyItem is false.
        var pos = position
        // pages are shown in reverse order
        val isOnlyItem = if (items?.size != null) {
            pos = items.size - pos - 1
            items.size == 1
        } else false

        val item = items?.get(pos)

        return if (item?.type == 0) { // channel type
            val channel = item as ChannelItem
            val isPodcast = channel.isPodcast
            val channelFragment = ChannelFragment.newInstance(
                pageType = channel.pageType,
                    subPageType = channel.subPageType,
                    url = channel.url,
                channelId = channel.channelId,
                    disableSwipe = isPodcast,
                isSingleChannelDisplayed = isOnlyItem,
                buzzColor = channel.buzzColorInt,
                buttonTitle = channel.buttonTitle,
                shouldShowInterstitial = channel.shouldShowInterstitial,
                shouldShowStickyBanner = channel.shouldShowStickyBanner,
                shouldShowVilon = channel.shouldShowVilon,
                shouldShowPreroll = channel.shouldShowPreroll)

            prevSelectedPosition = pos
            channelFragment
        } else {
            // The neighbour is chosen by the order in which pages are built. If the previous build
            // was at a lower index, the next item is used; otherwise the previous item is used.
            val nearbyChannelItem = if (prevSelectedPosition < pos) {
                items?.get(pos + 1) // if prev position is before cur position
            } else {
                items?.get(pos - 1) // if prev position is after cur position
            }

            // A neighbour that is not a channel leaves both targeting values null. A channel with
            // no targetType falls back to "Channel".
            val (dcPath, targetType) = if (nearbyChannelItem?.type == 0) {
                with(nearbyChannelItem as ChannelItem) {
                    dcPath to (targetType ?: "Channel")
                }
            } else {
                null to null
            }
            prevSelectedPosition = pos
            AdFragment.newInstance(
                "/000000/placeholder/app/Swipe.Ad.Unit",
                dcPath, targetType,
                pos,
                if (nearbyChannelItem?.type == 0) (nearbyChannelItem as ChannelItem).channelId else null
            )
        }
    }

    override fun getCount(): Int = if (items == null) {
        0
    } else {
        items.size
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page after
     * notifyDataSetChanged, so a changed items list is re-read in full.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
