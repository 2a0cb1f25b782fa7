/*
 * Category details as Gson maps them; headline conversion reads mainCategoryId and dcPath.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class CategoryModel
(
    @SerializedName("id") val id: Int?,
    @SerializedName("textToShow") val textToShow: String?,
    @SerializedName("publishedLink") val publishedLink: String?,
    @SerializedName("mainCategoryId") val mainCategoryId: Int?,
    @SerializedName("dcPath") val dcPath: String?
)
