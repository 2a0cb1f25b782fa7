/*
 * Maps one RSS `item` element to nullable strings through Simple XML field annotations, and
 * derives fullLink and isAudio from parsed values. Every mapped element is optional, so absent
 * tags leave their fields null.
 */
package com.dorsavex.calcalist.data_models.articles

import com.dorsavex.calcalist.network.URLUtil

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name="item", strict = false)
class ArticleItemModel {
    @field:Element(name="title", required = false)
    var title: String? = null

    @field:Element(name="articleType", required = false)
    var articleType: String? = null

    @field:Element(name="summary", required = false)
    var summary: String? = null

    @field:Element(name="canonical", required = false)
    var canonical: String? = null

    @field:Element(name="htmlcontent", required = false)
    var htmlContent: String? = null

    @field:Element(name="imagePath", required = false)
    var imagePath: String? = null

    @field:Element(name="category", required = false)
    var category: String? = null

    @field:Element(name="talkbackType", required = false)
    var talkbackType: String? = null

    @field:Element(name="categoryGuid", required = false)
    var categoryGuid: String? = null

    @field:Element(name="channel", required = false)
    var channel: String? = null

    @field:Element(name="channelGuid", required = false)
    var channelGuid: String? = null

    @field:Element(name="AudioPath", required = false)
    var audioPath: String? = null

    @field:Element(name="statisticText", required = false)
    var statisticText: String? = null

    @field:Element(name="guid", required = false)
    var guid: String? = null

    var link: String? = null

    @field:Element(name="pubDate", required = false)
    var pubDate: String? = null

    /**
     * The XML element publicationDate lands in analyticsModifiedDate, and originalLaunchDate
     * (below) lands in analyticsPubDate.
     */
    @field:Element(name="publicationDate", required = false)
    var analyticsModifiedDate: String? = null

    @field:Element(name="originalLaunchDate", required = false)
    var analyticsPubDate: String? = null

    @field:Element(name="author", required = false)
    var author: String? = null

    // Prefers link (site-relative paths get the site prefix), then canonical, then a URL built from guid
    val fullLink: String
    get() {
        // Stays empty when link, canonical and guid are all null or empty.
        var fullLink = ""
        if (!link.isNullOrEmpty()) {
            link?.let {
                fullLink = if (it.startsWith("/")) {
                    "https://www.site.example$it"
                } else {
                    it
                }
            }
        } else {
            if (!canonical.isNullOrEmpty()) {
                fullLink = canonical.toString()
            } else {
                if (!guid.isNullOrEmpty()) {
                    // guid is non-empty here, so the let always yields URLUtil.getArticleHtml's
                    // result, which is appended directly after the site prefix.
                    fullLink = "https://www.site.example" + guid?.let { URLUtil.getArticleHtml(it) }
                }
            }
        }

        return fullLink
    }

    var isAudio : Boolean? = null

    /**
     * Simple XML calls this setter with the is_audio text. Only "1" sets isAudio to true; "0" or a
     * missing element (null) give false, and non-numeric text makes toInt throw
     * NumberFormatException.
     */
    @Element(name="is_audio", required = false)
    fun setStringIsAudio(isAudioText: String?) {
        val isAudioValue = isAudioText?.toInt()
        isAudio = (isAudioValue == 1)
    }

    /**
     * Supplies the getter half of the is_audio method pair. It always holds null, so isAudio never
     * round-trips through this getter.
     */
    @get:Element(name="is_audio", required = false)
    val stringIsAudio: String? = null

    /**
     * Parsed with ArticleItemInstallationKey, whose AndroidApp child is required, so a
     * DATA_WIDGET_ID element without AndroidApp fails deserialization.
     */
    @field:Element(name="DATA_WIDGET_ID", required = false)
    var dataWidgetId: ArticleItemInstallationKey? = null

    @field:Element(name="DATA_OB_INSTALLATION_KEY", required = false)
    var dataObInstallationKey: ArticleItemInstallationKey? = null

}
