/*
 * Holds one link record that Gson parses from JSON, with each property bound to its JSON key
 * through @SerializedName.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is absent or null in the JSON leaves that property
 * null.
 */
data class LinkModel(
    @SerializedName("cat_id_title") val catIdTitle: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("href") val href: String?,
    @SerializedName("hasVideo") val hasVideo: Boolean?,
    @SerializedName("pubDate") val pubDate: String?,
    @SerializedName("catLink") val catLink: String?,
    @SerializedName("mainCatId") val mainCatId: Int?,
    @SerializedName("path") val path: String?,
    @SerializedName("catId") val catId: Int?,
    @SerializedName("isPay") val isPay: Boolean?,
    @SerializedName("author") val author: String?
)
