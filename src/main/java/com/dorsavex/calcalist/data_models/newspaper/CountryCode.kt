package com.dorsavex.calcalist.data_models.newspaper

import com.google.gson.annotations.SerializedName

/**
 * One entry of the bundled country_codes list; dialCode is shown in the phone spinner.
 */
data class CountryCode
(
    @SerializedName("name") val name: String?,
    @SerializedName("dial_code") val dialCode: String?
)
