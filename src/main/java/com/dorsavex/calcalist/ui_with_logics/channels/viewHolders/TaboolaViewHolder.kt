/*
 * Wraps a Taboola widget as a list row that binds no data and ignores clicks. Its only behavior is
 * to tell the listener that it was attached, for the view types listed in the switch.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import com.taboola.android.TaboolaWidget
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

class TaboolaViewHolder(view: TaboolaWidget, val viewType: Int, val onTaboolaAttachedListener: OnTaboolaAttachedListener?) : BaseViewHolder(view) {

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    // Only the Taboola view types 61, 62 and 63 report attachment
    when (viewType) {
      61,
      62,
      63 -> onTaboolaAttachedListener?.onTaboolaAttached()
    }
  }

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

  override val clickListener: (ListItem?) -> Unit = { _: ListItem? -> }

  override fun onBindViewHolder(context: Context?, listItem: ListItem?) {}

  /**
   * Called from onViewAttachedToWindow, so it fires again each time such a row is reattached while
   * scrolling.
   */
  interface OnTaboolaAttachedListener {
    fun onTaboolaAttached()
  }

}
