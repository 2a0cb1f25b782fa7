/*
 * Feeds a ViewPager from a mixed list of article and ad items and shows the list last-to-first.
 * Items of type 1 become ArticleFragments. All other items become ad fragments, which borrow
 * dcPath from a neighbouring article chosen by comparing against the last index built.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.dorsavex.calcalist.ads.AdFragment
import com.dorsavex.calcalist.data_models.articles.ArticlePagerItem
import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

class ArticlesPagerAdapter(fragmentManager: androidx.fragment.app.FragmentManager,
                           val items: List<PagerItem>?): androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager) {

    /**
     * List index of the last page built, or -1 before any page is built. It is updated on every
     * getItem call.
     */
    private var prevSelectedPosition = -1

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        // Pages are shown in reverse order of the list
        val pos = if (items != null) items.size - position - 1 else position
        val item = items?.get(pos)

        // Type 1 is an article page; anything else is an ad page
        if (item != null && item.type == 1)
        {
            var currentItem = item as ArticlePagerItem
            prevSelectedPosition = pos
            return ArticleFragment.newInstance(currentItem.guid, currentItem.link, currentItem.dcPath, currentItem.desktopChannelId,
                    currentItem.shouldShowVilon, currentItem.shouldShowPreroll, currentItem.pubDate, currentItem.isJson)
        }
        else {
            // Example: after building index 3, a request for index 4 looks at index 5, while a
            // request for index 2 looks at index 1. A missing neighbour or an ad neighbour leaves
            // dcPath null.
            val adjacentItem = if (prevSelectedPosition < pos) items?.getOrNull(pos + 1) else items?.getOrNull(pos - 1)
            val dcPath = if (adjacentItem != null && adjacentItem.type == 1) (adjacentItem as ArticlePagerItem).dcPath else null
            prevSelectedPosition = pos
            return AdFragment.newInstance("/AD_UNIT_ID/swipe.article", dcPath, "Article", pos)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes every page be recreated whenever notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE
    }
}
