/*
 * Holds an optional image URL and video URL without any @SerializedName mapping.
 */
package com.dorsavex.calcalist.data_models.channels.json

data class MediaItem(
    val imageUrl: String?,
    val videoUrl: String?
)
