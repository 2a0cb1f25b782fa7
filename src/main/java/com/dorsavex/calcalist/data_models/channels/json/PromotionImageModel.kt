/*
 * Holds one promotion image record that Gson parses. It covers URLs, identifiers, position and
 * size integers, rotation, caption and credit text, and an integer fsError value.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class PromotionImageModel(
    @SerializedName("url") val url: String?,
    @SerializedName("imageId") val imageId: String?,
    @SerializedName("publishedLink") val publishedLink: String?,
    @SerializedName("originalId") val originalId: String?,
    @SerializedName("x") val x: Int?,
    @SerializedName("y") val y: Int?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("rotate") val rotate: Int?,
    @SerializedName("credit") val credit: String?,
    @SerializedName("caption") val caption: String?,
    @SerializedName("alt") val alt: String?,
    @SerializedName("originalCaption") val originalCaption: String?,
    @SerializedName("notes") val notes: String?,
    @SerializedName("editData") val editData: String?,
    @SerializedName("editedImageUrl") val editedImageUrl: String?,
    @SerializedName("fsError") val fsError: Int?
)
