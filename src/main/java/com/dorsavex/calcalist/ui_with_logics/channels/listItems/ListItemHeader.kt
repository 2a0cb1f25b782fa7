/*
 * A list entry that carries everything one header row needs in a single immutable value: texts and
 * titles, drawable ids, colors, paddings and margins, links and ids, an image with its ratio, and
 * display flags. The caller chooses the view type, which is passed up to ListItem, while every
 * other field lives only on this class.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

/**
 * As a data class, equals, hashCode and copy cover all of these constructor properties, so two
 * headers that differ in any one field compare unequal. Parcelling still writes only viewType,
 * because writeToParcel is inherited.
 */
data class ListItemHeader(override val viewType: Int,
                          val sectionType: Int,
                          val logoDrawableId: Int?,
                          val arrowDrawableId: Int,
                          val text: String?,
                          val color: Int?,
                          val topPadding: Int,
                          val channelId: String?,
                          val title: String?,
                          val dcPath: String?,
                          val backgroundColor: Int,
                          val bottomMargin: Int,
                          val leftPadding: Int,
                          val rightPadding: Int,
                          val bottomPadding: Int,
                          val isTextWithIcon: Boolean,
                          val isJson: Boolean,
                          val link: String?,
                          val componentId: String?,
                          val hasStripe: Boolean,
                          val shouldChangeArrowColor: Boolean,
                          val articleId: String?,
                          val desktopChannelId: String?,
                          val leftMargin: Int,
                          val rightMargin: Int,
                          val imageUrl: String?,
                          val shouldShowTopText: Boolean,
                          val imageRatio: Float,
                          val commercialText: String?,
                          val twoWordsTitle: String?,
                          val subtitle: String?,
                          val isTopic: Boolean) : ListItem(viewType)
