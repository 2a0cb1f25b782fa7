/*
 * Holds one component item as parsed by Gson from a channel JSON and flattens it into a
 * SectionItemModel for display. convertToSectionItemModel fills the target in a fixed order:
 * title, then media through parseMediaData, then an image fallback and size rewrite, then link
 * fields, labels and colours passed in by the caller. parseMediaData writes straight into the
 * SectionItemModel it is given, so it has to run before the fallback that checks what it set.
 */
package com.dorsavex.calcalist.data_models.channels.json

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import com.dorsavex.calcalist.data_models.channels.SectionItemModel

/**
 * data model to a channel component item json
 * (iconType, roof, mediaData, title, subTitle, linkData, isCommertial, name, path, id,
 * date, location, bottomText, author)
 * **/

data class ChannelComponentItemModel(
        @SerializedName("iconType")
        val iconType: String?,
        @SerializedName("roof")
        val roof: String?,
        @SerializedName("mediaData")
        val mediaData: List<MediaDataModel>?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("subTitle")
        val subTitle: String?,
        @SerializedName("linkData")
        val linkData: LinkDataModel?,
        @SerializedName("isCommertial")
        val isCommertial: Boolean?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("path")
        val path: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("date")
        val date: String?,
        @SerializedName("location")
        val location: String?,
        @SerializedName("bottomText")
        val bottomText: String?,
        @SerializedName("author")
        val author: String?
) {

    //convert the json model to a general section item model
    fun convertToSectionItemModel(hideAuthor: Boolean?, hideDate: Boolean?,
                                  backgroundColor: String?, lineColor: String?): SectionItemModel {
        var sectionItem = SectionItemModel()
        // Title falls back to name only when title is null or empty; name itself may also be null.
        sectionItem.title = if (title.isNullOrEmpty()) name else title

        // Must run before the check below, since the path fallback depends on whether media
        // supplied an image.
        parseMediaData(sectionItem)
        if (sectionItem.image.isNullOrEmpty()) {
            //if no image - take image from path
            sectionItem.image = path
        }
        // Applies to the final image, whether it came from media or from path; for example
        // "p/a_xxx.jpg" becomes "p/a_large.jpg".
        sectionItem.image = sectionItem.image?.replace("_xxx", "_large")

        // Plain let, not ?.let, runs even when the value is null, so pubDate, author, link, dcPath
        // and isVideo are set to null whenever linkData, its link or that field is missing.
        linkData?.link?.pubDate.let {
            sectionItem.pubDate = it
        }
        linkData?.link?.author.let { sectionItem.author = it }
        // A non-empty top-level author overrides the one taken from the link.
        if(!author.isNullOrEmpty()) {sectionItem.author = author}

        // guid prefers the link id and uses the item id when the link id is null or empty.
        if (linkData?.link?.id.isNullOrEmpty()) sectionItem.guid = id else sectionItem.guid = linkData?.link?.id
        linkData?.link?.href.let { sectionItem.link = it }
        sectionItem.linkType = linkData?.type
        // Only external_url and topic links get externalUrl; topic also sets isTopic, and other
        // types leave isTopic untouched.
        if (sectionItem.linkType == "external_url" || sectionItem.linkType == "topic") {
            sectionItem.externalUrl = linkData?.link?.href
            if (sectionItem.linkType == "topic") {
                sectionItem.isTopic = true
            }
        }

        linkData?.link?.path.let { sectionItem.dcPath = it }
        linkData?.link?.hasVideo.let { sectionItem.isVideo = it }

        // toString on a nullable id gives the text "null", not a null value, when linkData, link
        // or the id is missing.
        sectionItem.desktopChannelId = linkData?.link?.mainCatId.toString()
        sectionItem.channelId = linkData?.link?.catId.toString()
        sectionItem.articleLabelText = roof
        sectionItem.itemDescription = subTitle
        sectionItem.hideAuthor = hideAuthor
        sectionItem.hideDate = hideDate
        sectionItem.conferenceDate = date
        sectionItem.conferenceLocation = location
        sectionItem.conferenceBottomText = bottomText
        // Colours are parsed only when given; a string that parseColor cannot read throws
        // IllegalArgumentException.
        backgroundColor?.let { sectionItem.conferenceColor = Color.parseColor(it) }
        lineColor?.let { sectionItem.lineColor = Color.parseColor(it) }

        return sectionItem
    }

    private fun parseMediaData(sectionItem: SectionItemModel) {
        // Null or empty mediaData sets nothing, so the caller falls back to path for the image.
        if (!mediaData.isNullOrEmpty()) {
            // only 1 media data
            if (mediaData.size == 1) {
                // With a single entry, image sets image; video sets videoUrl and uses the opening
                // image as image; any other type sets nothing.
                val media = mediaData?.get(0)
                if (media != null) {
                    val mediaItem = media.item
                    // parse image
                    if (media.type == "image") {
                        sectionItem.image = mediaItem?.src
                        // parse video
                    } else if (media.type == "video") {
                        sectionItem.videoUrl = mediaItem?.url
                        sectionItem.image = mediaItem?.openingImg?.src
                    }
                }
                // parse gallery
            } else {
                // Two or more entries become a gallery in mediaItems; image is not set here, so
                // the caller falls back to path.
                val mediaItems = mutableListOf<MediaItem>()
                // The loop variable shadows the property, so inside the loop mediaData is one
                // entry.
                for (mediaData in mediaData) {
                    val mediaItem = mediaData.item
                    // parse image
                    if (mediaData.type == "image") {
                        mediaItem?.src?.let {
                            // Images without src are skipped; each kept src gets the same _xxx to
                            // _large rewrite as the main image.
                            mediaItems.add(MediaItem(it.replace("_xxx", "_large"), null))
                        }
                        // parse video
                    } else if (mediaData.type == "video") {
                        // Videos are added even when their opening image or url is null; entries
                        // of any other type are dropped.
                        mediaItems.add(MediaItem(mediaItem?.openingImg?.src?.replace("_xxx", "_large"),
                                mediaItem?.url))
                    }
                }
                sectionItem.mediaItems = mediaItems
            }
        }
    }
}
