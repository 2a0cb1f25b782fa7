/*
 * Wraps a GraphView that already exists as a list row instead of inflating a layout, and none of
 * its hooks touch that view, so binding a list item leaves the graph as it was.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views.GraphView

class FinanceViewHolder(view: GraphView) : BaseViewHolder(view) {
    /**
     * Taps on the graph row are ignored.
     */
    override val clickListener: (ListItem) -> Unit = { _ ->
        // do nothing
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // do nothing
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }
}
