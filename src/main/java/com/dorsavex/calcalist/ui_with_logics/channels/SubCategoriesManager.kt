/*
 * Supplies the category menu items for the Zira and Shura sub page types. It loads them once from
 * the matching remote-config repository and keeps the result in this process-wide object. The
 * first call for a type observes the repository load and fills the returned LiveData when the load
 * reports. Later calls reuse the cached list, mark again which item matches the requested channel
 * id, and return that list in a fresh LiveData.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepository
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu

object SubCategoriesManager {
    /**
     * There is one cache per sub page type. Each stays null until a load has produced a list, and
     * it is reset to null if the repository's list turns out to be null.
     */
    private var _ziraCategoryItems: LiveData<java.util.ArrayList<ListItemMenu?>?>? = null
    private var _shuraCategoryItems: LiveData<java.util.ArrayList<ListItemMenu?>?>? = null

    fun getCategoryItems(
        lifecycleOwner: LifecycleOwner,
        channelId: String?,
        subPageType: ChannelItem.SubPageType?
    ): LiveData<java.util.ArrayList<ListItemMenu?>?> {
        val result = MutableLiveData<java.util.ArrayList<ListItemMenu?>?>()
        var repository: RemoteConfigListRepository? = null
        var list: LiveData<java.util.ArrayList<ListItemMenu?>?>? = null
        // Any other subPageType, including null, finds no cache and no repository, so the returned
        // LiveData is never given a value. The same happens when loadList returns null.
        if (subPageType === ChannelItem.SubPageType.Zira) {
            list = _ziraCategoryItems
        } else if (subPageType === ChannelItem.SubPageType.Shura) {
            list = _shuraCategoryItems
        }
        if (list == null) {
            if (subPageType === ChannelItem.SubPageType.Zira) {
                repository = RemoteConfigListRepositoryFactory.ziraRepository
            } else if (subPageType === ChannelItem.SubPageType.Shura) {
                repository = RemoteConfigListRepositoryFactory.shuraRepository
            }
            val loadListComplete = repository?.loadList()
            if (loadListComplete != null) {
                // The emitted Boolean is not inspected. Every emission rebuilds the list from
                // repository.list and replaces the cache, so the cache exists only after the first
                // emission, and a call made before then starts another load.
                loadListComplete.observe(lifecycleOwner, Observer<Boolean?> {
                    val configItems: List<ChannelItem>? = repository?.list
                    val list: java.util.ArrayList<ListItemMenu?> = java.util.ArrayList()
                    if (configItems != null) {
                        for (item in configItems) {
                            val listItemMenu = ListItemMenu(
                                "", null, null, null, null, item.pageType,
                                item.subPageType, null, item.channelId,
                                item.inSwipe, item.title, item.analyticsName, item.analyticsTitle,
                                item.shouldShowInterstitial, item.shouldShowStickyBanner,
                                item.shouldShowVilon, item.shouldShowPreroll,
                                item.analyticsValueName, 37, item.isPodcast,
                                buttonTitle = item.buttonTitle
                            )
                            // For a channelId of "x" and items with ids "x" and "y", only the
                            // first item is marked selected.
                            listItemMenu.isSelected = listItemMenu.channelId
                                .equals(channelId)
                            list.add(listItemMenu)
                        }
                        result.setValue(list)
                        // The cache holds this same MutableLiveData object, so later calls read
                        // the value set here.
                        if (subPageType === ChannelItem.SubPageType.Zira) _ziraCategoryItems =
                            result else if (subPageType === ChannelItem.SubPageType.Shura) _shuraCategoryItems = result
                    } else {
                        result.setValue(null)
                        if (subPageType === ChannelItem.SubPageType.Zira) _ziraCategoryItems =
                            null else if (subPageType === ChannelItem.SubPageType.Shura) _shuraCategoryItems = null
                    }
                })
            }
        } else {
            var categoryItems: java.util.ArrayList<ListItemMenu?>? = null
            if (subPageType === ChannelItem.SubPageType.Zira) {
                categoryItems = if (_ziraCategoryItems == null) null else _ziraCategoryItems!!.getValue()
            } else if (subPageType === ChannelItem.SubPageType.Shura) {
                categoryItems =
                    if (_shuraCategoryItems == null) null else _shuraCategoryItems!!.getValue()
            }
            if (categoryItems != null) {
                // Selection is changed on the cached item objects themselves, so lists already
                // handed out by earlier calls see the new selection too.
                for (item in categoryItems) {
                    if (item != null) {
                        item.isSelected = item.channelId.equals(channelId)
                    }
                }
            }
            // setValue runs on the calling thread, and LiveData requires that to be the main
            // thread.
            result.setValue(categoryItems)
        }
        return result
    }
}
