/*
 * Binds the talkback header row from a ListItemTalkbackHeader. It shows the title and either a
 * "new talkback" label or the comment count with a button that asks TalkbackListener to open the
 * form. Closing the form is left to TalkbackNewViewHolder's cancel button.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class TalkbackHeaderViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val talkbackListener: TalkbackListener?
) : BaseViewHolder(context, layoutId, parent) {

    /**
     * Row taps are ignored; only the button reacts.
     */
    override val clickListener: (ListItem) -> Unit = { _ -> }

    val button: LinearLayout = itemView.findViewById(R.id.talkbacks_button_new)
    val label: TextView = itemView.findViewById(R.id.talkbacks_label)

    init {
        // The listener is set once per holder, not on every bind.
        setNewButtonClickListener()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val headerItem = listItem as? ListItemTalkbackHeader
        val header = itemView.findViewById<TextView>(R.id.talkbacks_header)
        header.text = headerItem?.title

        // A non-header item sets the title to null but leaves the button and label as the last
        // bind set them.
        headerItem?.apply {
            // While the form is open the button is hidden so it cannot be opened twice; otherwise
            // the label formats talkbackCount, e.g. 5, into the count string.
            if (this.isNewTalkbackDisplayed) {
                button.visibility = View.GONE
                label.text = context?.getString(R.string.talkbacks_label_new_talkback)
            } else {
                button.visibility = View.VISIBLE
                label.text = context?.getString(R.string.talkbacks_label_count, this.talkbackCount)
            }
        }
    }

    private fun setNewButtonClickListener() {
        button.setOnClickListener {
            // The button only ever asks to show the form.
            talkbackListener?.onToggleNewTalkbackVisibility(true)
        }
    }
}
