/*
 * Root of an RSS response, holding an optional dcPathSet block, an optional channel and any number
 * of inline section elements collected into one list. isJson has no XML binding and starts false.
 */
package com.dorsavex.calcalist.data_models.channels

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rss", strict = false)
class SectionListModel {
    @field:Element(name = "dcPathSet", required = false)
    internal var dcPathSet: DcPathSetModel? = null
    @field:Element(name = "channel", required = false)
    internal var channel: ChannelModel? = null
    @field:ElementList(inline = true, name = "section", required = false)
    internal var sections: List<SectionModel>? = null

    internal var isJson: Boolean = false

    /**
     * Empties the list only when it is an ArrayList, and any other List type or null is left
     * untouched.
     */
    fun clear() {
        (sections as? ArrayList<SectionModel>)?.clear()
    }
}
