/*
 * Pairs a MediaDataItemModel with a type string, both read by Gson.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class MediaDataModel(
    @SerializedName("item") val item: MediaDataItemModel?,
    @SerializedName("type") val type: String?
)
