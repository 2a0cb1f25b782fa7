/*
 * Holds the media entry that MediaDataModel wraps, including an optional OpeningImageModel read
 * from the opening_img key.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class MediaDataItemModel(
    @SerializedName("credit") val credit: String?,
    @SerializedName("src") val src: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("videoId") val videoId: Int?,
    @SerializedName("opening_img") val openingImg: OpeningImageModel?
)
