/*
 * Fills one talkback row from a list item: a title that may carry a red leading number, a
 * description that is hidden when empty, the date and author, and a separator between them.
 * onBindViewHolder casts the item, then hands the title styling and the separator to private
 * helpers. The date view is looked up as nullable, so layouts without it still bind.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class TalkbackViewHolder(
        context: Context?,
        @LayoutRes layoutId: Int,
        parent: ViewGroup
) : BaseViewHolder(context, layoutId, parent) {

    val title = itemView.findViewById<TextView>(R.id.talkback_title)
    val description = itemView.findViewById<TextView>(R.id.talkback_description)
    val date = itemView.findViewById<TextView?>(R.id.date)
    val author = itemView.findViewById<TextView>(R.id.author)
    val separator = itemView.findViewById<TextView>(R.id.separator)

    // region Public Overrides

    // Talkback items do nothing when clicked
    override val clickListener: (ListItem) -> Unit = {}

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // Any item that is not a talkback becomes null here, so every text field binds to null and
        // the description is hidden.
        val item = listItem as? ListItemTalkback

        setTitle(context, item)

        if (TextUtils.isEmpty(item?.description)) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = item?.description
        }

        date?.text = item?.date
        author.text = item?.author

        setViewHolderSeparatorVisibility(item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Empty
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Empty
    }

    // endregion

    private fun setTitle(context: Context?, item: ListItemTalkback?) {
        // The plain title is set first and stays whenever the context, number or title is missing.
        title.text = item?.title

        val number = item?.number?.toString()
        val titleString = item?.title

        if (context != null && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(titleString)) {
            // For number 3 the prefix is "3.", so the span from 0 to dot.length (2) colours only
            // "3." and leaves the mark and title uncoloured.
            val dot = "$number."
            // The right-to-left mark keeps the number before the title in RTL layouts
            val spannable = SpannableString("$dot\u200f $titleString")
            val color = ContextCompat.getColor(context, R.color.red500)

            spannable.setSpan(ForegroundColorSpan(color), 0, dot.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            title.text = spannable
        }
    }

    private fun setViewHolderSeparatorVisibility(item: ListItemTalkback?) {
        // The separator only makes sense between two values, so it hides if either is null or
        // empty, for example when an author is present but the date is blank.
        if (TextUtils.isEmpty(item?.date) || TextUtils.isEmpty(item?.author)) {
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }
    }
}
