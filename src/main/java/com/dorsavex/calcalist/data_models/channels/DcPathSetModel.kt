package com.dorsavex.calcalist.data_models.channels

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The dcPathSet element of an rss response. Every field is an optional string that stays null when
 * absent.
 */
@Root(name = "dcPathSet", strict = false)
class DcPathSetModel {
    @Element(name = "canonicalURL", required = false)
    var canonicalURL: String? = null

    @Element(name = "statisticText", required = false)
    var statisticText: String? = null

    @Element(name = "DesktopChannelId", required = false)
    var desktopChannelId: String? = null
    @Element(name = "HomeId", required = false)
    var homeId: String? = null


    @Element(name = "dcPath", required = false)
    var dcPath: String? = null


    @Element(name = "Type", required = false)
    var type: String? = null

}
