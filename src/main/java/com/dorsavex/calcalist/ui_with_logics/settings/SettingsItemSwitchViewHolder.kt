/*
 * Binds one settings row: a label plus a switch whose changes are passed, as the new checked
 * state, to the row's ListItemSettings action.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class SettingsItemSwitchViewHolder(context: Context?, layoutId: Int, parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {
    val text: TextView = itemView.findViewById(R.id.settings_item_switch_text)
    val switch: SwitchCompat = itemView.findViewById(R.id.settings_item_switch)

    /**
     * This row needs no work on attach or detach, so both overrides are empty.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    // A tap on the row flips the switch, which hands the new state to the item's action.
    override val clickListener: (ListItem) -> Unit = {
        switch.toggle()
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // as? yields null for any other ListItem type. That leaves the text null, the switch off,
        // and switch changes going nowhere.
        val item = listItem as? ListItemSettings

        text.text = item?.text
        // The old listener is removed before isChecked is set. Otherwise a recycled holder would
        // run the previous item's action with the new item's state.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = item?.isChecked ?: false
        switch.setOnCheckedChangeListener { _, isChecked ->
            item?.action?.invoke(isChecked)
        }
    }
}
