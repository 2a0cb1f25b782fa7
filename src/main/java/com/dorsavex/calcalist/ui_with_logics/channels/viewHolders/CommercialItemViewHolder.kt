/*
 * Binds an article as a text entry and marks the selected one with a visible focus indicator and a
 * bold font. A click reports the adapter position to the optional listener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class CommercialItemViewHolder(
    val context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    onItemClickedListener: OnItemClickedListener? = null
) : BaseViewHolder(context, layoutId, parent) {
    val name: TextView = itemView.findViewById(R.id.commercial_item_name)
    val focusIndicator: View = itemView.findViewById(R.id.commercial_item_focus_indicator)

    override val clickListener: (ListItem) -> Unit = {
        onItemClickedListener?.onItemClicked(adapterPosition)
    }

    override fun onBindViewHolder(context: Context?, listItem: com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem?) {
        val listItemArticle = listItem as? ListItemArticle

        name.text = listItemArticle?.title

        // The focus indicator and typeface are only updated when a context is available. Without a
        // context they keep their previous state.
        context?.let {
            // Only an explicit true selects the entry; false or a null item gives the hidden
            // indicator and the regular "arial" font.
            val tfName = if (listItemArticle?.isSelectedItem == true) {
                focusIndicator.visibility = View.VISIBLE
                "arial_bold"
            }
            else {
                focusIndicator.visibility = View.GONE
                "arial"
            }
            // The font is looked up by name at runtime among the app package's font resources,
            // rather than through a compiled R.font reference.
            val id = it.resources.getIdentifier(tfName, "font", it.packageName)
            val font = ResourcesCompat.getFont(it, id)

            name.typeface = font
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    interface OnItemClickedListener {
        fun onItemClicked(position: Int)
    }
}
