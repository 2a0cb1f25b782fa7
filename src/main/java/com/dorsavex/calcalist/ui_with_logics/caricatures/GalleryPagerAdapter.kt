/*
 * Builds one GalleryItemFragment per gallery article and shows the list in reverse, so the last
 * article is on the first page. Each page receives the image, a caption, a credit, its own number
 * and the total count.
 */
package com.dorsavex.calcalist.ui_with_logics.caricatures

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class GalleryPagerAdapter(fragmentManager: FragmentManager, val items: List<ListItemArticle>?) : FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // The list is read from its end. With 5 items, position 0 maps to index 4, and that page
        // is numbered 5 of 5.
        val currentPos = if (items != null) items.size - position - 1 else position
        val article = if (items != null) items[currentPos] else null
        var description = article?.galleryItemTitle
        val photographer = article?.galleryItemCredit
        // An empty or missing gallery caption falls back to the article's own title.
        if (description.isNullOrEmpty()) {
            description = article?.title
        }
        return GalleryItemFragment.newInstance(
                article?.imageLink,
                description,
                photographer,
                currentPos + 1,
                count
        )
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }
}
