/*
 * Binds a header list item's text, and its color when one is set, into a single TextView. A click
 * turns the item's view type into a sub page type and passes it to the channel listener with a
 * null first argument and PageType.None. Attach and detach do nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemHeader

class SupplementHeaderViewHolder(
        context: Context?, @LayoutRes layoutId: Int, parent: ViewGroup,
        onChannelClickedListener: OnChannelClickedListener?
)
  : BaseViewHolder(context, layoutId, parent) {

  val text = itemView.findViewById<TextView>(R.id.header_text)

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

  /**
   * A null item is ignored. The listener comes from the constructor parameter and is read only
   * when a click happens.
   */
  override val clickListener: (ListItem?) -> Unit = { item: ListItem? ->
    item?.let {
      // View type 3 opens the Musaf supplement, any other the Magazine
      val subPageType = when (it.viewType) {
        3 -> ChannelItem.SubPageType.Musaf
        else -> ChannelItem.SubPageType.Magazine
      }
      onChannelClickedListener?.onChannelClicked(null, ChannelItem.PageType.None, subPageType)
    }

  }

  override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    // For an item that is not a ListItemHeader, the cast gives null. The text is then set to null,
    // and the color stays at whatever an earlier binding of this recycled row left.
    val header: ListItemHeader? = listItem as? ListItemHeader
    text.text = header?.text
    header?.color?.let { text.setTextColor(it) }
  }

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

}
