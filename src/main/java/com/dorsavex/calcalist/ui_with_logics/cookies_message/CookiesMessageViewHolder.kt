/*
 * A list row showing a cookies notice with two tappable texts: one opens a fixed privacy document
 * in the external browser, and the other reports the close to the listener.
 */
package com.dorsavex.calcalist.ui_with_logics.cookies_message

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class CookiesMessageViewHolder(
    val context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val onCookiesMessageClosedListener: OnCookiesMessageClosedListener?
) : BaseViewHolder(context, layoutId, parent) {

    /**
     * Listeners are set once at construction, because binding does nothing and a recycled holder
     * keeps them.
     */
    init{
        setReadMoreClickListener()
        setCloseClickListener()
    }

    fun setReadMoreClickListener(){
        itemView.findViewById<TextView>(R.id.cookies_message_read_more).setOnClickListener {
            WebUtil.openUrlInExternalBrowser(context, "https://m.news-site.example/Content/resources/documents/privacy.pdf");
        }

    }

    fun setCloseClickListener(){
        itemView.findViewById<TextView>(R.id.cookies_message_close).setOnClickListener {
            // With no listener, tapping close has no effect.
            onCookiesMessageClosedListener?.onCookiesMessageClosed()
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    /**
     * Taps on the row itself are ignored, so only the two texts react.
     */
    override val clickListener: (ListItem) -> Unit = {

    }

    override fun onBindViewHolder(context:Context?,listItem: ListItem?) {

    }


}
