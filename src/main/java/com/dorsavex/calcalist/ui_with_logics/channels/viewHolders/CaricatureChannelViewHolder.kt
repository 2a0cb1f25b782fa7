/*
 * Shows an article list item as a caricature card with a title line, an image and a share panel.
 * The constructor wires the share buttons to ShareItemManager once per holder. Each bind then sets
 * the title, the image and the share panel's state from the item. The same LayoutTransition is
 * attached to the share layout at construction and passed again on every bind, so both steps act
 * on one animation object. A click reports only the adapter position to the optional listener.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.animation.LayoutTransition
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.DateUtil
import com.dorsavex.calcalist.shared_utils.getLocalWeekDay
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.ShareItemManager
import com.dorsavex.calcalist.ui_with_logics.channels.ShareLayoutListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class CaricatureChannelViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    val shareLayoutListener: ShareLayoutListener? = null,
    val onCaricatureClickedListener: OnCaricatureClickedListener? = null
): BaseViewHolder(context, layoutId, parent) {
    val image: ImageView = itemView.findViewById(R.id.caricature_channel_image)
    val title: TextView = itemView.findViewById(R.id.caricature_channel_title)
    val shareLayout: ViewGroup = itemView.findViewById(R.id.caricature_channel_share_layout)

    /**
     * This one instance is attached to shareLayout in init and handed to ShareItemManager on every
     * bind, so the panel's show and hide changes go through the same transition.
     */
    val layoutTransition = LayoutTransition()

    val shareButton: Button = itemView.findViewById(R.id.caricature_channel_share_button)
    val shareMail: ImageView =  itemView.findViewById(R.id.share_mail)
    val shareFacebook: ImageView = itemView.findViewById(R.id.share_facebook)
    val shareWhatsapp: ImageView = itemView.findViewById(R.id.share_whatsapp)
    val shareTwitter: ImageView = itemView.findViewById(R.id.share_twitter)

    /**
     * Only adapterPosition is passed on, so the listener has to look up the item itself; with no
     * listener a click does nothing.
     */
    override val clickListener: (ListItem) -> Unit = {
        onCaricatureClickedListener?.onCaricatureClicked(adapterPosition)
    }

    init {
        image.setSizeWithRespectToDisplayWidth(context?.applicationContext, 0.0f, 0.6142f)

        shareLayout.layoutTransition = layoutTransition

        ShareItemManager.setShareButtonsClickListener(
            shareButton,
            shareMail,
            shareFacebook,
            shareWhatsapp,
            shareTwitter,
            shareLayoutListener,
            this
        )
    }

    override fun onBindViewHolder(context: Context?, listItem: com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem?) {
        // Any item that is not a ListItemArticle becomes null here. The title then gets null text
        // and the image is cleared.
        val listItemArticle = listItem as? ListItemArticle

        setTitle(context, listItemArticle)
        setImage(listItemArticle)

        ShareItemManager.setShareLayoutVisibility(
            listItemArticle,
            shareLayout,
            layoutTransition,
            shareButton,
            R.drawable.icon_share,
            R.drawable.icon_x
        )
    }

    private fun setTitle(context: Context?, listItemArticle: ListItemArticle?) {
        // A non-empty date takes priority over the article title; the title is shown only when the
        // date is null or empty.
        if (!listItemArticle?.date.isNullOrEmpty()) {
            // "HH:mm" is tried first and "dd.MM.yy" second. For example, "14:30" matches the first
            // pattern, while "05.03.21" falls through to the second.
            val date = DateUtil.createDateFromString(listItemArticle?.date, "HH:mm", withSeconds = false) ?: DateUtil.createDateFromString(listItemArticle?.date, "dd.MM.yy", withSeconds = false)

            // With a null context the title text is not touched on this bind. If neither pattern
            // parsed, the weekday part renders as "null".
            context?.let {
                title.text = "${date?.getLocalWeekDay(it)} , ${listItemArticle?.date}"
            }
        }
        else {
            title.text = listItemArticle?.title
        }
    }

    private fun setImage(listItemArticle: ListItemArticle?) {
        // With no link any pending load is cancelled and the ImageView is cleared.
        if (!listItemArticle?.imageLink.isNullOrEmpty())
            Picasso.get().load(listItemArticle?.imageLink).fit().into(image)
        else {
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
    }

    /**
     * The attach and detach hooks are left empty for this holder.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    interface OnCaricatureClickedListener {
        fun onCaricatureClicked(position: Int)
    }
}
