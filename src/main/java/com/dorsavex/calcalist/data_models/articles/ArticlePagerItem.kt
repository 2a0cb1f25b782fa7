/*
 * Carries what a pager page needs to load one article, keyed by guid, and passes 1 to PagerItem.
 */
package com.dorsavex.calcalist.data_models.articles

import com.dorsavex.calcalist.ui_with_logics.shared.PagerItem

data class ArticlePagerItem(
    val guid: String,
    val link : String?,
    val dcPath : String?,
    val desktopChannelId : String?,
    val shouldShowVilon : Boolean,
    val shouldShowPreroll : Boolean?,
    val pubDate : String?,
    val isJson : Boolean) : PagerItem(1)
