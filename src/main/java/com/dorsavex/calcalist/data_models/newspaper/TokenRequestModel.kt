package com.dorsavex.calcalist.data_models.newspaper

import com.google.gson.annotations.SerializedName

/**
 * OAuth token reply; a missing access_token counts as a failed fetch.
 */
data class TokenRequestModel
(
    @SerializedName("access_token") val access_token: String?
)
