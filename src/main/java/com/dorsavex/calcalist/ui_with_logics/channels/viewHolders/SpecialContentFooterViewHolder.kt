/*
 * Draws the coloured stripe at the end of a special content block. The stripe takes the colour
 * carried by a ListItemSpecialContentFooter. If the item has no colour or is of another type, it
 * falls back to black. The row has no click behaviour.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemSpecialContentFooter

class SpecialContentFooterViewHolder(context: Context?,
                                     layoutId: Int,
                                     parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {

    val stripe: View = itemView.findViewById(R.id.special_content_footer_stripe)

    override val clickListener: (ListItem) -> Unit = {

    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val specialContentFooter = listItem as? ListItemSpecialContentFooter
        // The run branch also covers a null listItem; with a null context as well, the stripe
        // keeps whatever colour it had before.
        specialContentFooter?.color?.let {
            stripe.setBackgroundColor(it)
        } ?: run {
            if (context != null) stripe.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
