/*
 * Maps one RSS section item to a mutable model through Simple XML, and unknown elements are
 * ignored. Title and isVideo are transformed in their setters. A group of properties, including
 * link type, conference details, colours, visibility flags and media items, has no XML binding and
 * stays at its default unless other code assigns it.
 */
package com.dorsavex.calcalist.data_models.channels

import com.dorsavex.calcalist.data_models.channels.json.MediaItem
import com.dorsavex.calcalist.shared_utils.fromHtml
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "item", strict = false)
class SectionItemModel {

    @field:Element(name = "itemtype", required = false)
    var type: String? = null

    /**
     * Unlike type above, this has no XML binding, so it stays null unless assigned in code.
     */
    var itemType: String? = null

    // Only the parsed flag is kept; the raw string is not stored
    @set:Element(name = "isVideo", required = false)
    @get:Element(name = "isVideo", required = false)
    var stringIsVideo: String? = null
        set(value) {
            // "1" gives true, while other integers or a null value give false. Text that is not an
            // integer makes toInt throw NumberFormatException, which ends this item's parse.
            val num = value?.toInt()
            isVideo = if (num == null) false else num == 1
        }

    @set:Element(name = "itemTitle", required = false)
    @get:Element(name = "itemTitle", required = false)
    var title: String? = null
        set(value) {
            // The stored title is the fromHtml result of the itemTitle text, not the raw markup.
            field = value?.fromHtml()
        }

    @field:Element(name = "articleLabel", required = false)
    var articleLabel: String? = null

    @field:Element(name = "articleLabelTxt", required = false)
    var articleLabelText: String? = null

    /**
     * Written only by the stringIsVideo setter, so it remains null when the isVideo element is
     * missing.
     */
    var isVideo: Boolean? = null

    /**
     * Has no XML binding, and starts as false rather than null.
     */
    var isTopic: Boolean? = false

    @field:Element(name = "VideoURL", required = false)
    var videoUrl: String? = null
    @field:Element(name = "mVideoURL", required = false)
    var mVideoUrl: String? = null
    @field:Element(name = "dcPath", required = false)
    var dcPath: String? = null
    @field:Element(name = "externalUrl", required = false)
    var externalUrl: String? = null
    @field:Element(name = "Link", required = false)
    var link: String? = null
    @field:Element(name = "PubDate", required = false)
    var pubDate: String? = null
    /**
     * Bound as Int, so Simple XML must convert the element text to a whole number, for example
     * "12" becomes 12.
     */
    @field:Element(name = "TalkBack_Count", required = false)
    var talkBackCount: Int? = null
    @field:Element(name = "author", required = false)
    var author: String? = null
    @field:Element(name = "itemImg", required = false)
    var image: String? = null
    @field:Element(name = "NativeUnit", required = false)
    var nativeUnit: String? = null
    @field:Element(name = "AndroidUnit", required = false)
    var androidUnit: String? = null
    @field:Element(name = "MobileUnit", required = false)
    var mobileUnit: String? = null
    @field:Element(name = "IphoneUnit", required = false)
    var iphoneUnit: String? = null
    @field:Element(name = "MobileFluid", required = false)
    var mobileFluid: String? = null
    @field:Element(name = "guid", required = false)
    var guid: String? = null
    @field:Element(name = "itemDescription", required = false)
    var itemDescription: String? = null
    @field:Element(name = "Url", required = false)
    var url: String? = null
    @field:Element(name = "AudioPath", required = false)
    var audioPath: String? = null
    /**
     * Width and Height are also converted to Int, and either one stays null when its element is
     * absent.
     */
    @field:Element(name = "Width", required = false)
    var width: Int? = null
    @field:Element(name = "Height", required = false)
    var height: Int? = null
    @field:Element(name = "channelId", required = false)
    var channelId: String? = null
    @field:Element(name = "DesktopChannelId", required = false)
    var desktopChannelId: String? = null


    /**
     * None of the properties from here down are bound to XML.
     */
    var linkType: String? = null
    var conferenceDate: String? = null
    var conferenceLocation: String? = null
    var conferenceBottomText: String? = null
    var conferenceColor: Int? = null
    var lineColor: Int? = null
    var hideAuthor: Boolean? = null
    var hideDate: Boolean? = null

    /**
     * Uses the JSON package's MediaItem type, so it can only be filled by code outside the XML
     * mapping.
     */
    var mediaItems: List<MediaItem>? = null
}
