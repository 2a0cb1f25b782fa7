/*
 * Backs a list row that shows only its inflated layout: every hook the base holder requires is
 * overridden to do nothing, so clicks, binding, and attach or detach all leave the view exactly as
 * inflated.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

class EmptyViewHolder(context: Context?,
                      @LayoutRes layoutId: Int,
                      parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {

    /**
     * Taps reach this holder but are dropped, and the item argument is ignored.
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
