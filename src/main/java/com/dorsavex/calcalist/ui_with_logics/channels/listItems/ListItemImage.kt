/*
 * Image list row holding a nullable image link, nullable navigation identifiers and two flags.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

/**
 * This is not a data class, so two instances compare by identity.
 */
class ListItemImage(
    override val viewType: Int,
    val imageLink: String?,
    val link: String?,
    val channelId: String?,
    val articleId: String?,
    val desktopChannelId: String?,
    val dcPath: String?,
    val isJson: Boolean,
    val isTopic: Boolean
) : ListItem (viewType)
