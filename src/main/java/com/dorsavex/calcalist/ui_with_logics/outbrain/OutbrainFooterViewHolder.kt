/*
 * Footer row for Outbrain content. On creation it registers its text view with Outbrain using a
 * fixed page URL and the shared widget ID. Tapping the row opens the Outbrain about page in a
 * Chrome custom tab. Binding and attach/detach do nothing, so the row never changes after
 * construction.
 */
package com.dorsavex.calcalist.ui_with_logics.outbrain

import android.content.Context
import android.view.ViewGroup
import com.outbrain.OBSDK.FetchRecommendations.OBRequest
import com.outbrain.OBSDK.Outbrain
import com.outbrain.OBSDK.Viewability.OBTextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class OutbrainFooterViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup) : BaseViewHolder(context, layoutId, parent) {

    override val clickListener: (ListItem) -> Unit = {
        val outbrainAboutUrl: String = Outbrain.getOutbrainAboutURL()
        WebUtil.openUrlInChromCustomTabs(context, outbrainAboutUrl)
    }

    init {
        // Registration runs once in init, so a recycled holder keeps this same request whatever
        // item is later bound to it.
        val obRequest = OBRequest("http://m.newsportal.example/main.aspx", 0, ChannelOutbrainManager.WIDGET_ID)
        val obTextView = itemView.findViewById<OBTextView>(R.id.outbrainTextView)
        Outbrain.registerOBTextView(obTextView, obRequest)
    }

    override fun onBindViewHolder(context: Context?, item: ListItem?) {

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }


}
