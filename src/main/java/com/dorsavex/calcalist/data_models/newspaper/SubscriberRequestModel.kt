package com.dorsavex.calcalist.data_models.newspaper

import com.google.gson.annotations.SerializedName

/**
 * Reply of the digital print subscriber and verification calls; statusId selects the next step.
 */
data class SubscriberRequestModel
(
    @SerializedName("StatusId") val statusId: Int?,
    @SerializedName("Id") val id: Int?,
    @SerializedName("Exceed") val exceed: Boolean?
)
