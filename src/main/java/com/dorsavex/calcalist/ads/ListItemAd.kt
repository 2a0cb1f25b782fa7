/*
 * Holds one banner ad slot: its unit id, size, style and loaded state.
 */
package com.dorsavex.calcalist.ads

data class ListItemAd(
    override val viewType: Int,
    override val adUnitId: String?,
    val adType: Int,
    val width: Int?,
    val height: Int?,
    val isAdX: Boolean,
    var isLoaded: Boolean = false
) : ListItemAdBase(viewType, adUnitId)
