/*
 * Load-more row whose page number, next sections and enabled flag are vars, so a shared instance
 * can be updated in place.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

import com.dorsavex.calcalist.data_models.channels.SectionModel

data class ListItemLoadMore(
    override val viewType: Int,
    val componentId: String?,
    var pageNumber: Int,
    var nextSections: List<SectionModel>?,
    var isEnabled: Boolean,
    val hideDate: Boolean,
    val hideAuthor: Boolean
) : ListItem(viewType)
