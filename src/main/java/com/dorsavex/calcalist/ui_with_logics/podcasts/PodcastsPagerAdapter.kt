/*
 * Pages a list of articles through PodcastPlayerFragment instances in reverse order, so the last
 * article shows at pager position 0. instantiateItem maps each position to its reversed index and
 * gives the article's guid, channelId and dcPath to the page. It also records the page's fragment
 * tag, so getFragment can find the page later through the FragmentManager. The listener hears
 * about the first page made, and only once.
 */
package com.dorsavex.calcalist.ui_with_logics.podcasts

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class PodcastsPagerAdapter(val fragmentManager : FragmentManager, val context : Context, val items : List<ListItemArticle>?,
                           val onFirstItemInstantiatedListener: OnFirstItemInstantiatedListener)
    : FragmentPagerAdapter(fragmentManager) {
    private  var isFirstItemInstantiated = false
    private val fragmentTags = HashMap<Int, String?>()
    override fun getItem(position: Int): Fragment {
        // Every page starts as a new fragment with no arguments; its data is set afterwards in
        // instantiateItem.
        return Fragment.instantiate(context,PodcastPlayerFragment::class.java.name, null)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var page = Any()
        if (items != null) {
            // With 5 items, position 0 maps to index 4 and position 4 maps to index 0.
            val index : Int = (items.size - position) - 1
            // The base adapter looks up or creates the fragment by the reversed index, so
            // fragments are keyed by article index, not by pager position.
            page = super.instantiateItem(container, index)
            if (page is PodcastPlayerFragment) {
                val item = items[index]
                page.setData(item?.guid, item?.channelId, item?.dcPath)
                fragmentTags[index] = page.tag
                // notify once, for the first instantiated fragment
                if(!isFirstItemInstantiated) {
                    onFirstItemInstantiatedListener.onFirstItemInstantiated(page)
                    isFirstItemInstantiated = true
                }
            }
        }
        return page
    }
    override fun getCount():Int{
        return items?.size ?: 0
    }

    fun getFragment(position: Int): PodcastPlayerFragment? {
        // This uses the same reversal as instantiateItem, so a position finds the tag stored for
        // it.
        val index = items?.let { items.size-position  - 1 } ?: 0
        // Returns null until the page at that position has been instantiated.
        val tag = fragmentTags[index] ?: return null
        return fragmentManager.findFragmentByTag(tag) as? PodcastPlayerFragment
    }

    /**
     * Returning POSITION_NONE makes the pager recreate its pages whenever the data set changes.
     */
    override public fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    public interface OnFirstItemInstantiatedListener {
        fun onFirstItemInstantiated(fragment : PodcastPlayerFragment)
    }
}
