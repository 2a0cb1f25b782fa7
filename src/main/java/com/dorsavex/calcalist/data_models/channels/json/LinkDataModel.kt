/*
 * Gson model for linkData: the link details plus a type string, such as external_url or topic,
 * that convertToSectionItemModel branches on.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class LinkDataModel (
        @SerializedName("link")
        val link: LinkModel?,
        @SerializedName("type")
        val type: String?
)
