/*
 * Holds a video poster's credit and src strings, both nullable, bound to JSON keys through Gson.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName

data class VideoPosterModel (
        @SerializedName("credit")
        val credit: String?,
        @SerializedName("src")
        val src: String?)
