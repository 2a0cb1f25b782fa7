/*
 * Shows one Outbrain recommendation from a ListItemOutbrain as a list row. The row holds the
 * content text, the source name in parentheses and a thumbnail sized to the display width minus
 * the article margins, at a 0.41 height ratio. Paid recommendations also show a label and, if
 * asked for, a disclosure icon that opens its link in a custom tab. Clicks go to the listener with
 * the adapter position.
 */
package com.dorsavex.calcalist.ui_with_logics.outbrain

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class OutbrainViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup, outbrainListener: ChannelOutbrainManager.OutbrainListener?) : BaseViewHolder(context, layoutId, parent) {

    val content: TextView = itemView.findViewById(R.id.outbrain_content)
    val image: ImageView = itemView.findViewById(R.id.outbrain_image)
    val sourceName: TextView = itemView.findViewById(R.id.outbrain_source_name)
    val label: TextView = itemView.findViewById(R.id.outbrain_label)
    val disclosureIcon: ImageView = itemView.findViewById(R.id.outbrain_rec_disclosure_image_view)


    /**
     * Only the adapter position reaches the listener; the ListItem argument is ignored, and a null
     * listener makes clicks do nothing.
     */
    override val clickListener: (ListItem) -> Unit = { e -> outbrainListener?.onOutbrainItemClicked(adapterPosition) }


    init {
        // The view is sized once, before any bind, using the same margins and 0.41 ratio that
        // setImage later passes to Picasso.
        image.setSizeWithRespectToDisplayWidth(context?.applicationContext, getImageMargin(context?.applicationContext), 0.41f)
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // If the item is null or of another type, the recommendation is null, and the else branch
        // hides both the label and the icon.
        val recommendation = (listItem as? ListItemOutbrain)?.recommendation
        setImage(context, recommendation)
        content.text = recommendation?.content
        sourceName.text = "(" + recommendation?.sourceName + ")"
        // Every branch sets both visibilities, because recycled holders would otherwise keep the
        // label or icon from an earlier paid row.
        if (recommendation != null && recommendation.isPaid) {
            label.visibility = View.VISIBLE
            if (recommendation.shouldDisplayDisclosureIcon()) {
                disclosureIcon.visibility = View.VISIBLE
                Picasso.get().load(recommendation.disclosure?.iconUrl).into(disclosureIcon)
                disclosureIcon.setOnClickListener {
                    // Opens with the holder's own context, not the one passed to this bind call
                    recommendation.disclosure?.clickUrl?.let { WebUtil.openUrlInChromCustomTabs(this@OutbrainViewHolder.context, it) }
                }
            } else {
                disclosureIcon.visibility = View.GONE
            }
        }
        else{
            label.visibility = View.GONE
            disclosureIcon.visibility = View.GONE
        }
    }

    private fun setImage(context: Context?, recommendation: OBRecommendation?) {
        // The pending load is cancelled and the image cleared first, so a recycled holder never
        // shows the previous row's thumbnail.
        Picasso.get().cancelRequest(image)
        image.setImageDrawable(null)
        recommendation?.thumbnail?.url?.let {
            if (it.isNotEmpty()) {
                // For example, a 1080 px screen with 16 px margins on each side gives 1048 px, so
                // the image is resized to 1048×429.
                val width: Float = UIUtil.getDeviceWidth(context) - getImageMargin(context)
                Picasso.get().load(it)
                        .resize(width.toInt(), (0.41f * width).toInt()).centerCrop().into(image)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    /**
     * The result is in pixels; a null context or resources gives 0.
     */
    protected fun getImageMargin(context: Context?): Float {
        val marginLeft = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val marginRight = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        if (marginLeft != null && marginRight != null) {
            return marginLeft + marginRight
        }
        return 0.0f
    }
}
