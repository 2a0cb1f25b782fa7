/*
 * Backs the load-more row. Binding sets full opacity when the item is enabled and half opacity
 * otherwise. A tap reports the holder's adapter position to the listener. The click lambda does
 * not check isEnabled, so a dimmed row still reports taps.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.dorsavex.calcalist.ui_with_logics.channels.OnLoadMoreClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemLoadMore

class LoadMoreViewHolder(context: Context?,
                         @LayoutRes layoutId: Int,
                         parent: ViewGroup, onLoadMoreClickedListener: OnLoadMoreClickedListener?) : BaseViewHolder(context, layoutId, parent) {

    /**
     * adapterPosition is read when the tap happens, so it gives the row's place in the adapter at
     * that moment.
     */
    override val clickListener: (ListItem) -> Unit = {
        onLoadMoreClickedListener?.onLoadMoreClicked(adapterPosition)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemLoadMore = listItem as? ListItemLoadMore
        // A null isEnabled, or an item that is not a ListItemLoadMore, counts as disabled and gets
        // alpha 0.5.
        if (listItemLoadMore?.isEnabled == true)
            itemView.alpha = ALPHA_SELECTED_ITEM
        else
            itemView.alpha = ALPHA_UNSELECTED_ITEM
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }

    companion object {
        const val ALPHA_UNSELECTED_ITEM = 0.5f
        const val ALPHA_SELECTED_ITEM = 1f
    }
}
