/*
 * Lazily creates and caches one list repository per remote-config list, pairing each config key,
 * which is also its preferences key, with a raw backup resource. It also holds a
 * SettingsRepository built from the settings resource. Each getter creates its instance on the
 * first read and returns that same instance afterwards. Assigning null to a property makes the
 * next read build a new instance.
 */
package com.dorsavex.calcalist.network.repositories

import com.dorsavex.calcalist.R

object RemoteConfigListRepositoryFactory {

    /**
     * "Channels" is passed as the key, so it serves both as the remote-config key and as the
     * shared-preferences key.
     */
    var channelsRepository:RemoteConfigListRepository? = null
    get(){
        if (field == null)
            field = RemoteConfigListRepository(
                "Channels",
                R.raw.channels
            )
        return field
    }

    var menuOptionsRepository:RemoteConfigListRepository? = null
    get(){
        if (field == null)
            field = RemoteConfigListRepository(
                "Options_Menu",
                R.raw.options_menu
            )
        return field
    }

    var podcastsRepository:RemoteConfigListRepository? = null
        get(){
            if (field == null)
                field = RemoteConfigListRepository("Podcasts_Categories",
                    R.raw.podcasts_categories
                )
            return field
        }

    var ziraRepository:RemoteConfigListRepository? = null
        get(){
            if (field == null)
                field = RemoteConfigListRepository("Zira_Categories",
                    R.raw.zira_categories
                )
            return field
        }

    var shuraRepository:RemoteConfigListRepository? = null
        get(){
            if (field == null)
                field = RemoteConfigListRepository("Shura_Categories",
                    R.raw.shura_categories
                )
            return field
        }

    /**
     * SettingsRepository is built from the settings raw resource only, with no config key passed
     * here.
     */
    var settingsRepository:SettingsRepository? = null
        get(){
            if (field == null)
                field = SettingsRepository(
                    R.raw.settings
                )
            return field
        }

}
