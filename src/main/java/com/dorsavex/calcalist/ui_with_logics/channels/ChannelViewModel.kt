/*
 * Holds the LiveData feeds that a channel screen observes: the main section list, hot articles,
 * photo articles and caricatures. Each feed has its own SectionListRepository. A load call
 * replaces that feed's LiveData reference, so callers have to observe the property after loading
 * it. When the ViewModel is cleared, each feed's current value is emptied and all references are
 * set to null.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.network.repositories.SectionListRepository

class ChannelViewModel : ViewModel() {
    // region Repositories
    private val sectionListRepository = SectionListRepository()
    /**
     * Separate repository instances keep the home-page feeds from sharing one repository with the
     * main section list.
     */
    private val hotArticlesRepository = SectionListRepository()
    private val photoCalcalistRepository = SectionListRepository()
    private val caricaturesRepository = SectionListRepository()
    // endregion

    // region LiveDatas
    var sectionList: LiveData<SectionListModel>? = null
    var hotArticles: LiveData<SectionListModel>? = null
    var photoCalcalist: LiveData<SectionListModel>? = null
    var caricatures: LiveData<SectionListModel>? = null
    // endregion

    fun loadSectionList(pageType: ChannelItem.PageType, subPageType: ChannelItem.SubPageType, channelUrl: String?, channelId: String?) {
        // Each call assigns a new LiveData, so observers of the previous one see no further
        // updates.
        sectionList = sectionListRepository.getSectionList(pageType, subPageType, channelUrl, channelId)
    }

    fun loadHotArticles() {
        // The three home feeds pass no URL and an empty channel id.
        hotArticles = hotArticlesRepository.getSectionList(ChannelItem.PageType.Home, ChannelItem.SubPageType.HotArticles, null, "")
    }

    fun loadPhotoCalcalist() {
        photoCalcalist = photoCalcalistRepository.getSectionList(ChannelItem.PageType.Home, ChannelItem.SubPageType.PhotoArticles, null, "")
    }

    fun loadCaricatures() {
        caricatures = caricaturesRepository.getSectionList(ChannelItem.PageType.Home, ChannelItem.SubPageType.Caricature, null, "")
    }

    fun loadArticleHeadlines(componentId: String, pageNumber: Int): LiveData<SectionListModel>? {
        // Headlines use the main section list's repository. The LiveData is returned to the caller
        // instead of being stored.
        return sectionListRepository.getArticleHeadlines(componentId, pageNumber)
    }

    override fun onCleared() {
        // The values are cleared in place before the references are dropped, so any holder of
        // those models also sees them empty.
        sectionList?.value?.clear()
        hotArticles?.value?.clear()
        photoCalcalist?.value?.clear()
        caricatures?.value?.clear()
        sectionList = null
        hotArticles = null
        photoCalcalist = null
        caricatures = null
        super.onCleared()
    }
}
