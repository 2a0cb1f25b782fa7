/*
 * Holds one headline entry as Gson parses it from JSON, with every field nullable. It maps the
 * entry onto the app's SectionItemModel so it can be shown like other section items, and absent
 * values stay null on the result.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName
import com.dorsavex.calcalist.data_models.channels.SectionItemModel

data class ArticleHeadlineItemModel
(
    @SerializedName("originId") val originId: String?,
    @SerializedName("articleId") val articleId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subTitle") val subTitle: String?,
    @SerializedName("launchDate") val launchDate: String?,
    @SerializedName("dateCreated") val dateCreated: String?,
    @SerializedName("dateUpdatedOnSite") val dateUpdatedOnSite: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("hasVideo") val hasVideo: Boolean?,
    @SerializedName("publishedLink") val publishedLink: String?,
    @SerializedName("promotionImage") val promotionImage: String?,
    @SerializedName("promotionImageDetails") val promotionImageDetails: PromotionImageModel?,
    @SerializedName("category") val category: CategoryModel?,
    @SerializedName("premiumExpireDays") val premiumExpireDays: Int?,
    @SerializedName("roof") val roof : String?
)
{
    fun convertToSectionItemModel(): SectionItemModel
    {
        val result = SectionItemModel()
        result.title = title
        result.guid = articleId
        result.pubDate = dateUpdatedOnSite
        result.author = author
        result.isVideo = hasVideo
        result.link = publishedLink
        // Every "_xxx" in the detail image link becomes "_large", so "pic_xxx.jpg" turns into
        // "pic_large.jpg"; if the details object or its link is missing, image stays null.
        result.image = promotionImageDetails?.publishedLink?.replace("_xxx", "_large")
        // The category id is an Int in the JSON but is stored as text, so 12 becomes "12".
        result.desktopChannelId = category?.mainCategoryId?.toString()
        result.dcPath = category?.dcPath
        result.articleLabelText = roof
        return result
    }
}
