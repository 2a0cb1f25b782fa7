/*
 * Turns one Gson-deserialized channel component into a SectionModel for display.
 * convertToSectionModel copies the header fields and converts each nested item through
 * addItemToSection, which applies the component's author, date and color settings and its video
 * overrides. It then appends a synthetic item for banner, iframe or headline components. Finally
 * it resolves the header and footer links by their link type. shouldCreateSection decides whether
 * a component becomes a section at all.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName
import com.dorsavex.calcalist.data_models.channels.SectionItemModel
import com.dorsavex.calcalist.data_models.channels.SectionModel

data class ChannelComponentModel(
    @SerializedName("videoSource")
    val videoSource: String?,

    @SerializedName("iframeTextInput")
    val iframeTextInput: String?,

    @SerializedName("videoPosterSrc")
    val videoPosterSrc: VideoPosterModel?,


    @SerializedName("linkData")
    val linkData: LinkDataModel?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("videoSourceType")
    val videoSourceType: String?,

    @SerializedName("titleColor")
    val titleColor: String?,

    @SerializedName("hideTitle")
    val hideTitle: Boolean?,

    @SerializedName("item")
    val item: ChannelComponentItemModel?,

    @SerializedName("items")
    val items: List<ChannelComponentItemModel>,

    @SerializedName("displayType")
    val displayType: String?,

    @SerializedName("lastWeekItems")
    val lastWeekItems: List<ChannelComponentItemModel>,

    @SerializedName("lastDayItems")
    val lastDayItems: List<ChannelComponentItemModel>,

    @SerializedName("componentaId")
    val componentaId: String?,

    @SerializedName("isLoadMore")
    val isLoadMore: Boolean?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("and_height")
    val height: Int?,

    @SerializedName("androidUnit")
    val androidUnit: String?,

    @SerializedName("nativeUnit")
    val nativeUnit: String?,

    @SerializedName("bannerWidth")
    val bannerWidth: Int?,

    @SerializedName("bannerHeight")
    val bannerHeight: Int?,

    @SerializedName("itemType")
    val itemType: String?,

    @SerializedName("teaserType")
    val teaserType: String?,

    @SerializedName("hideAuthor")
    val hideAuthor: Boolean?,
    @SerializedName("hideDate")
    val hideDate: Boolean?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("tabBackgroungImage")
    val tabBackgroundImage: String?,

    @SerializedName("bottomTitleLink")
    val bottomTitleLink: LinkDataModel?,

    @SerializedName("bottomLinkText")
    val bottomLinkText: String?,

    @SerializedName("lineColor")
    val lineColor: String?,
    @SerializedName("bottomTitleLinkColor")
    val bottomTitleLinkColor: String?,

    @SerializedName("commercialText")
    val commercialText: String?,

    @SerializedName("tabTitleText")
    val tabTitleText: String?,

    @SerializedName("tabSubTitleText")
    val tabSubtitleText: String?
) {

    // A component whose name is not "Teaser" always qualifies, while a Teaser qualifies only when
    // teaserType is "mosaf". For example, name "Teaser" with teaserType null gives false.
    fun shouldCreateSection() =
        name != "Teaser" || teaserType == "mosaf"

    fun convertToSectionModel(): SectionModel {
        val sectionModel = SectionModel()

        sectionModel.title = title
        // hideTitle true always suppresses the header. Otherwise a header exists only when the
        // trimmed title has text, so a title of "  " gives false.
        sectionModel.hasHeader = if (hideTitle == true) false else !title?.trim().isNullOrEmpty()
        sectionModel.colorString = titleColor
        sectionModel.typeString = name
        val items = arrayListOf<SectionItemModel>()
        // ArticleHeadlines components drop their listed items and keep only the HEADLINES
        // placeholder added below.
        if (name != "ArticleHeadlines") {
            // Items are added in this order: the single item first, then items, then lastDayItems.
            // lastWeekItems is never added to the section.
            item?.let {
                addItemToSection(it, items)
            }
            // Writing this.items picks the property rather than the local list above. The ?.
            // handles a null list, which Gson can set for a missing key despite the non-null type.
            this.items?.forEach {
                addItemToSection(it, items)
            }
            lastDayItems?.forEach {
                addItemToSection(it, items)
            }
        }
        // Any synthetic item goes after the converted items, so it is always last in the section.
        if (name == "mobileBanner") {
            val item = SectionItemModel()
            // The ad item carries the ad unit ids and the banner size taken from the component.
            item.type = "AD"
            item.androidUnit = androidUnit
            item.nativeUnit = nativeUnit
            item.width = bannerWidth
            item.height = bannerHeight
            item.itemType = itemType
            items.add(item)
        } else if (name == "ExternalIframeMobile") {
            val item = SectionItemModel()
            item.type = "Frame"
            item.url = url
            // This height is read from the JSON key "and_height", not from bannerHeight.
            item.height = height
            items.add(item)
        } else if (name == "ArticleHeadlines") {
            val item = SectionItemModel()
            item.type = "HEADLINES"
            items.add(item)
        }
        sectionModel.items = items
        // The header and footer links write separate fields, so the order of these two calls does
        // not matter.
        parseLinkData(sectionModel)
        parseFooterLinkData(sectionModel)

        sectionModel.componentId = componentaId
        // Missing hide flags default to false, so author and date are shown.
        sectionModel.hideDate = hideDate ?: false
        sectionModel.hideAuthor = hideAuthor ?: false
        sectionModel.imageUrl = tabBackgroundImage
        sectionModel.footerText = bottomLinkText
        sectionModel.footerColorString = bottomTitleLinkColor
        sectionModel.commercialText = commercialText
        sectionModel.twoWordsTitle = tabTitleText
        sectionModel.subtitle = tabSubtitleText
        return sectionModel
    }

    // Each item is converted with the component-level flags and colors. A non-empty videoSource or
    // poster then overrides every item in the component, so all of them share the same videoUrl
    // and image.
    private fun addItemToSection(item: ChannelComponentItemModel, sectionItems: ArrayList<SectionItemModel>) {
        val sectionItemModel = item.convertToSectionItemModel(hideAuthor, hideDate, backgroundColor, lineColor)
        if (videoSource.isNullOrEmpty() == false) {
            sectionItemModel.videoUrl = videoSource
        }
        if (videoPosterSrc?.src.isNullOrEmpty() == false) {
            // Poster URLs carry a size marker; request the large variant
            sectionItemModel.image = videoPosterSrc?.src?.replace("_xxx", "_large")
        }
        sectionItems.add(sectionItemModel)
    }

    // Type "article" sets the article id and both category ids. "external_url" and "topic" set the
    // href, and "topic" also sets isTopic. Any other type, including null linkData, sets channelId
    // from the link id. dcPath is copied in every case.
    private fun parseLinkData(section: SectionModel) {
        val type = linkData?.type
        val link = linkData?.link
        if (type == "article") {
            section.articleId = link?.id
            // toString() on a null value yields the text "null", so these two ids are never null.
            section.desktopChannelId = link?.mainCatId.toString()
            section.channelId = link?.catId.toString()
        } else if (type == "external_url" || type == "topic") {
            section.link = link?.href
            if (type == "topic") {
                section.isTopic = true
            }
        } else {
            section.channelId = link?.id
        }
        section.dcPath = link?.path
    }

    // Applies the same type rules as parseLinkData, but reads bottomTitleLink and writes only the
    // footer fields.
    private fun parseFooterLinkData(section: SectionModel) {
        val type = bottomTitleLink?.type
        val link = bottomTitleLink?.link
        if (type == "article") {
            section.footerArticleId = link?.id
            section.footerDesktopChannelId = link?.mainCatId.toString()
            section.footerChannelId = link?.catId.toString()
        } else if (type == "external_url" || type == "topic") {
            section.footerLink = link?.href
            if (type == "topic") {
                section.isFooterTopic = true
            }
        } else {
            section.footerChannelId = link?.id
        }
        section.footerDcPath = link?.path
    }
}
