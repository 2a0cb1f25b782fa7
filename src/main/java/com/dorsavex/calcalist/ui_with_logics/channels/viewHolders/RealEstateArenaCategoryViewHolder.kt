/*
 * Shows one real estate arena category as a selectable cell. Binding takes a ListItemMenu, shows
 * its buttonTitle, paints the row blue600 when it is selected and blue500 otherwise, and shrinks
 * the text when font scaling is above 1. The clickListener sends the item's channelId to the
 * channel listener with PageType.None and the real estate arena flag set.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels_menu.ListItemMenu

class RealEstateArenaCategoryViewHolder(val context: Context?,
                                        layoutId: Int,
                                        parent: ViewGroup,
                                        onChannelClickedListener: OnChannelClickedListener?) : BaseViewHolder(context, layoutId, parent) {

    val name: TextView = itemView.findViewById(R.id.real_estate_category_name)

    /**
     * An item that is not a ListItemMenu, or that has no channelId, is ignored, so tapping it
     * opens nothing.
     */
    override val clickListener: (ListItem) -> Unit = {
        val category = it as? ListItemMenu
        val channelId = category?.channelId
        if (channelId != null) onChannelClickedListener?.onChannelClicked(channelId, ChannelItem.PageType.None, isRealEstateArena = true)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val category = listItem as? ListItemMenu
        name.text = category?.buttonTitle
        // Without a context neither the colour nor the text size can be resolved, so in that case
        // only the title is set.
        if (category != null && context != null) {
            val colorId = if (category.isSelected) R.color.blue600 else R.color.blue500
            itemView.setBackgroundColor(ContextCompat.getColor(context, colorId))

            // Undo the system font scaling so the category text keeps its pixel size
            val resources = context.resources
            val scale = resources.configuration.fontScale
            // At a scale of 1 or below, the text size from the layout is left as it is. For
            // example, a 42px dimension at scale 1.5 is set to 42 / 1.5 = 28px.
            if (scale > 1) {
                val dimenInPixels = context.resources?.getDimensionPixelSize(R.dimen.real_estate_category_text_size)?.toFloat()
                if (dimenInPixels != null) {
                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenInPixels / scale)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
