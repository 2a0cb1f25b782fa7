/*
 * Footer row with nullable link, navigation identifiers, title, text and an optional text colour;
 * every field is read-only.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

data class ListItemMultiTeaserFooter(
    override val viewType: Int,
    val link: String?,
    val channelId: String?,
    val desktopChannelId: String?,
    val title: String?,
    val dcPath: String?,
    val articleId: String?,
    val text: String?,
    val textColor: Int?,
    val isTopic: Boolean
) : ListItem(viewType)
