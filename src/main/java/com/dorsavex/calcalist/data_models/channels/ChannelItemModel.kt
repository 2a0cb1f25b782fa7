/*
 * Maps one RSS item element to a mutable model through Simple XML. Every element is optional, and
 * unknown elements are ignored because strict is false. Two transformations happen as values are
 * set: title and category pass through fromHtml, and the isVideo text is turned into the Boolean
 * isVideo flag.
 */
package com.dorsavex.calcalist.data_models.channels

import com.dorsavex.calcalist.shared_utils.fromHtml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "item", strict = false)
class ChannelItemModel {

    @field:Element(name = "itemtype", required = false)
    var type: String? = null

    // Only the parsed flag is kept; the raw string is not stored
    @set:Element(name = "isVideo", required = false)
    @get:Element(name = "isVideo", required = false)
    var stringIsVideo: String? = null
        set(value) {
            // "1" gives true, while "0" or "2" gives false, and a null value gives false. Text
            // that is not an integer, such as "true", makes toInt throw NumberFormatException.
            val num = value?.toInt()
            isVideo = if (num == null) false else num == 1
        }

    @set:Element(name = "title", required = false)
    @get:Element(name = "title", required = false)
    var title: String? = null
        set(value) {
            field = value?.fromHtml()
        }
    /**
     * Not bound to XML and written only by the stringIsVideo setter, so it stays null when the
     * isVideo element is absent.
     */
    var isVideo: Boolean? = null
    @field:Element(name = "sub_category_name", required = false)
    var subCategoryName: String? = null
    @field:Element(name = "sub_category_parent_name", required = false)
    var subCategoryParentName: String? = null
    @set:Element(name = "category", required = false)
    @get:Element(name = "category", required = false)
    var category: String? = null
        set(value) {
            field = value?.fromHtml()
        }
    @field:Element(name = "ArticleID", required = false)
    var articleID: String? = null
    @field:Element(name = "link", required = false)
    var link: String? = null
    @field:Element(name = "pubDate", required = false)
    var pubDate: String? = null
    @field:Element(name = "author", required = false)
    var author: String? = null
    @field:Element(name = "image", required = false)
    var image: String? = null
    @field:Element(name = "NativeUnit", required = false)
    var nativeUnit: String? = null
    @field:Element(name = "AndroidUnit", required = false)
    var androidUnit: String? = null
    @field:Element(name = "guid", required = false)
    var guid: String? = null
    @field:Element(name = "category_parent_id", required = false)
    var categoryParentId: String? = null
}
