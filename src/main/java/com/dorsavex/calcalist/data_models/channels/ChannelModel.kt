package com.dorsavex.calcalist.data_models.channels

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The optional channel element of an rss response; its item children are ChannelItemModel.
 */
@Root(name = "channel", strict = false)
class ChannelModel {
    @field:ElementList(inline = true, entry = "item", required = false)
    var items: List<ChannelItemModel>? = null
}
