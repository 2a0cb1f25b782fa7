package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "rss")
class TalkbacksModel {
    /**
     * These fields are read from the channel child of the rss root, not from rss itself.
     */
    @Path(value = "channel")
    @PropertyElement(name = "articleTitle")
    var articleTitle: String? = null
    @Element(name = "item")
    @Path(value = "channel")
    var items: MutableList<TalkbackItemModel>? = null
    // Only the parsed flag ("1" means more talkbacks) is kept; the raw text is not stored
    @Path(value = "channel")
    @PropertyElement(name = "hasMore")
    var stringHasMore: String? = null
        set(value) {
            // A null value gives false; non-numeric text throws NumberFormatException.
            hasMore = value?.toInt() == 1
        }

    var hasMore: Boolean? = null
}
