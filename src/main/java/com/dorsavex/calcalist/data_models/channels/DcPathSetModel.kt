/*
 * Holds the optional dcPathSet block of the feed, including its canonical URL, statistic text,
 * channel and home ids, dcPath and Type, all as raw nullable strings that Simple XML fills
 * directly.
 */
package com.dorsavex.calcalist.data_models.channels

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "dcPathSet", strict = false)
class DcPathSetModel {
    @field:Element(name = "canonicalURL", required = false)
    var canonicalURL: String? = null

    @field:Element(name = "statisticText", required = false)
    var statisticText: String? = null

    @field:Element(name = "DesktopChannelId", required = false)
    var desktopChannelId: String? = null
    @field:Element(name = "HomeId", required = false)
    var homeId: String? = null


    @field:Element(name = "dcPath", required = false)
    var dcPath: String? = null


    @field:Element(name = "Type", required = false)
    var type: String? = null

}
