/*
 * Shows a list item as an embedded web page. JavaScript is turned on for the layout's WebView
 * once, when the holder is built. Each bind first restores the WebView's size to the layout
 * values, then may override that size from the item, and then loads the item's URL.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.LayoutRes
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.toPx
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemFrame

class FrameViewHolder(context: Context?,
                      @LayoutRes layoutId: Int,
                      parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {

    val webView = itemView.findViewById<WebView>(R.id.frame_web_view)

    /**
     * These are captured once from the inflated layout so every bind can reset the size first;
     * without the reset, a reused holder would keep a size set for an earlier item.
     */
    private val defaultWidth = webView.layoutParams.width
    private val defaultHeight = webView.layoutParams.height

    override val clickListener: (ListItem) -> Unit = { _ ->
        // do nothing
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val listItemFrame = listItem as? ListItemFrame
        if (context != null && listItemFrame != null) {
            val layoutParams = webView.layoutParams
            layoutParams.width = defaultWidth
            layoutParams.height = defaultHeight
            // Type 31 items may override the width and the height, while other types may override
            // only the height, and only when isForceHeight is set; each value is converted with
            // toPx before use.
            if (listItemFrame.viewType == 31 || listItemFrame.isForceHeight) {
                if (listItemFrame.viewType == 31 && listItemFrame.width != null)
                    layoutParams.width = listItemFrame.width.toPx(context)
                if (listItemFrame.height != null)
                    layoutParams.height = listItemFrame.height.toPx(context)
            }
            webView.layoutParams = layoutParams
        }
        // This runs outside the context and cast check, so a failed cast passes a null URL.
        webView.loadUrl(listItemFrame?.url)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }

    /**
     * Kotlin runs init after the property initializers above, so webView is already assigned here.
     */
    init {
        webView.settings.javaScriptEnabled = true
    }
}
