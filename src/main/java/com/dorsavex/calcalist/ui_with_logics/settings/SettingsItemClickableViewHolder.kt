/*
 * Shows one clickable settings row: binding writes the row's label into its text view, and a tap
 * runs the row's action.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import android.content.Context
import android.view.ViewGroup
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import kotlinx.android.synthetic.main.settings_item_clickable.view.*

class SettingsItemClickableViewHolder(context: Context?, layoutId: Int, parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {
    val text = itemView.settings_item_clickable_text

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    // Passes false because a clickable row has no state; items that are not ListItemSettings are
    // ignored.
    override val clickListener = { item: ListItem ->
        (item as? ListItemSettings)?.action?.invoke(false)
        Unit
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val item = listItem as? ListItemSettings

        // A null item, or one that is not ListItemSettings, clears the label.
        text.text = item?.text
    }
}
