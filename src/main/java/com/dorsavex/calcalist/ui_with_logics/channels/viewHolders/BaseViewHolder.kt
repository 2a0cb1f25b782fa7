/*
 * Abstract RecyclerView holder that the channel row holders here extend. Subclasses must give a
 * click handler, a bind method and the attach and detach hooks. Overriding recycling is optional.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

abstract class BaseViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view)

    /**
     * Inflates with attachToRoot false so RecyclerView, not the inflater, adds the row to parent.
     */
    constructor(context: Context?, layoutId: Int, parent: ViewGroup)
            : this(LayoutInflater.from(context).inflate(layoutId, parent, false))

    abstract val clickListener: (ListItem) -> Unit

    open fun onViewRecycled(holder: BaseViewHolder) {

    }

    abstract fun onViewAttachedToWindow(holder: BaseViewHolder)
    abstract fun onViewDetachedFromWindow(holder: BaseViewHolder)
    abstract fun onBindViewHolder(context: Context?, listItem: ListItem?)
}
