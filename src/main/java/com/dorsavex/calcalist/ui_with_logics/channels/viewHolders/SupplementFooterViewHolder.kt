/*
 * Shows a footer line whose text depends on the item's view type, with a tappable area. The tap is
 * reported to the supplement footer listener together with the holder's adapter position, so the
 * owner can find which row was pressed. The clickListener is empty, so taps are handled only
 * through clickedArea.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem

class SupplementFooterViewHolder(context: Context?,
                                 layoutId: Int,
                                 parent: ViewGroup,
                                 onSupplementFooterClickedListener: OnSupplementFooterClickedListener?) : BaseViewHolder(context, layoutId, parent) {

    val title: TextView = itemView.findViewById(R.id.footer_supplement_text)
    val clickedArea: View = itemView.findViewById(R.id.footer_supplement_clicked_area)

    override val clickListener: (ListItem) -> Unit = {

    }

    interface OnSupplementFooterClickedListener {
        fun onSupplementFooterClicked(position: Int)
    }

    init {
        clickedArea.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the listener is set. It can
            // be RecyclerView.NO_POSITION (-1) if the row is being removed or is not yet laid out.
            onSupplementFooterClickedListener?.onSupplementFooterClicked(adapterPosition)
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // A null item leaves the previous text in place, and a null context sets the title to
        // null.
        listItem?.let {
            // View type 6 is the supplement footer; any other type shows the magazine footer text
            val stringRes = if (it.viewType == 6) R.string.supplement_footer_text else R.string.magazine_calcalist_footer_text
            title.text = context?.getString(stringRes)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
