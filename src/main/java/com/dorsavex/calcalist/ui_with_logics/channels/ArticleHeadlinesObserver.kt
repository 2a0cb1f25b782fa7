/*
 * Replaces a headlines placeholder row in a ChannelFragment's list with the headlines that were
 * loaded for it. It then asks for the next headlines page and, if that page has items, adds a
 * load-more row after the inserted headlines. The load-more row is passed to the fragment so the
 * fragment can observe further pages. Both steps edit fragment.listItems by index, so they rely on
 * the list not shifting between the two callbacks.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.lifecycle.Observer

import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.data_models.channels.SectionModel
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticleHeadlinesPlaceholder
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemLoadMore

internal class ArticleHeadlinesObserver<T>(
        private val componentId: String,
        private val section: SectionModel,
        private val fragment: ChannelFragment,
        private val sectionAppearanceCount: IntArray,
        private val isCaricaturePager: Boolean,
        private val isJson: Boolean,
        private val isPodcast: Boolean,
        private val sections: MutableList<SectionModel>?,
        private val inlinedComponentId: String?,
        private val isFirstPage: Boolean,
        private val startIndex: Int,
        private val hideDate: Boolean?,
        private val hideAuthor: Boolean?
) : Observer<SectionListModel> {

    override fun onChanged(sectionListModel: SectionListModel?) {
        // This stays -1 unless a placeholder with type 55 and a matching componentId is found.
        var indexOfHeadlines = -1
        val iterator = fragment.listItems.iterator()
        var index = 0
        while (iterator.hasNext()) {
            val listItem = iterator.next()
            // 55 is the view type of the headlines placeholder
            if (listItem?.viewType == 55) {
                if (componentId == (listItem as? ListItemArticleHeadlinesPlaceholder)?.componentId) {
                    indexOfHeadlines = index
                    break
                }
            }
            index++
        }
        fragment.listItems.removeAt(indexOfHeadlines)
        // The new section items are inserted where the placeholder was, with the date and author
        // flags taken from the section.
        fragment.addSectionItemsToList(sectionListModel?.sections, false, true, startIndex = indexOfHeadlines, hideDate = section.hideDate, hideAuthor = section.hideAuthor, componentId = section.componentId, isFirstPage = true)
        fragment.adapter?.notifyDataSetChanged()
        // Only the first section's items are kept. Their count is used later to find where the
        // headlines end.
        val items = sectionListModel?.sections?.get(0)?.items

        val liveData = fragment.sectionsViewModel.loadArticleHeadlines(componentId, 1)
        // The fragment is the lifecycle owner, so this nested observer stops once the fragment is
        // destroyed.
        liveData?.observe(fragment, object : Observer<SectionListModel> {
            override fun onChanged(sectionListModel: SectionListModel?) {
                if (items != null) {
                    // loadMore object (with false value) is placed at the end of headlines (if exists)
                    val lastIndex = indexOfHeadlines + items.size
                    if (sections != null) {
                        // in case that first page has more headlines - add loadMore object (with false value)
                        val nextSectionItems = sectionListModel?.sections?.get(0)?.items
                        // The load-more row is added only when the constructor's sections list is
                        // non-null and the page just loaded is not empty.
                        if (nextSectionItems != null && nextSectionItems.size > 0) {
                            // 53 is the view type of the load-more row
                            val nextLoadMore = ListItemLoadMore(53, section.componentId, 0, null, false, section.hideDate, section.hideAuthor)
                            fragment.listItems.add(lastIndex, nextLoadMore)
                            fragment.observeArticleHeadlinesNextPage(sectionListModel, nextLoadMore)
                        }
                    }
                }
            }
        })
    }
}
