/*
 * Holds the credit and source of the image nested in MediaDataItemModel.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class OpeningImageModel(
    @SerializedName("credit") val credit: String?,
    @SerializedName("src") val src: String?
)
