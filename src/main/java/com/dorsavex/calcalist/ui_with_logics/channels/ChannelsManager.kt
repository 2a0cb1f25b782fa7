/*
 * Answers per-channel display flags by looking up a channel's ChannelItem in three remote-config
 * repositories. A null id, or a channel that is found in none of them, gives true for both flags.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepository
import com.dorsavex.calcalist.network.repositories.RemoteConfigListRepositoryFactory

object ChannelsManager {
    fun shouldShowVilonForChannel(channelId: String?): Boolean {
        channelId?.let {
            val channelItem = findChannelItemByChannelId(channelId)
            // A missing channel item falls back to true, which is the same answer as for a null
            // id.
            return channelItem?.shouldShowVilon ?: true
        }

        return true
    }

    fun shouldShowPrerollForChannel(channelId: String?): Boolean {
        channelId?.let {
            val channelItem = findChannelItemByChannelId(channelId)
            return channelItem?.shouldShowPreroll ?: true
        }

        return true
    }

    /**
     * The repositories are searched in a fixed order: channels, then zira, then shura. The first
     * match wins, so an id present in more than one uses the earlier entry.
     */
    private fun findChannelItemByChannelId(channelId: String): ChannelItem? {
        var channelItem: ChannelItem?

        channelItem = findChannelInRepository(channelId, RemoteConfigListRepositoryFactory.channelsRepository)

        if (channelItem == null) {
            channelItem = findChannelInRepository(channelId, RemoteConfigListRepositoryFactory.ziraRepository)
        }

        if (channelItem == null) {
            channelItem = findChannelInRepository(channelId, RemoteConfigListRepositoryFactory.shuraRepository)
        }

        return channelItem
    }

    private fun findChannelInRepository(channelId: String, repository: RemoteConfigListRepository?): ChannelItem? {
        repository?.let {
            // A null repository or a null list gives no match. Inside the list, the first item
            // with an equal id is returned.
            repository.list?.forEach { channelItem ->
                if (channelId == channelItem.channelId) {
                    return channelItem
                }
            }
        }

        return null
    }
}
