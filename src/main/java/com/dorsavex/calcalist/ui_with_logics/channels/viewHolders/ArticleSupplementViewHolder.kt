/*
 * Binds a supplement article row, with an image and a title whose colour and bottom margin depend
 * on whether the item is the main supplement article. The constructor sizes the image with a 0.5
 * ratio, passing the row's left plus right margins from getImageMargin. Unlike the other article
 * holders, the image is loaded with fit(), which sizes the bitmap to the measured view rather than
 * to a computed device width. Every bind sets both the background and the margin, so a recycled
 * row never keeps the other case's styling.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class ArticleSupplementViewHolder : ArticleViewHolder {

    val image: ImageView = itemView.findViewById(R.id.supplement_article_image)
    val title: TextView = itemView.findViewById(R.id.supplement_title)

    constructor(context: Context?, layoutId: Int, parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?) : super(
        context,
        layoutId,
        parent,
        onChannelClickedListener
    ) {
        image.setSizeWithRespectToDisplayWidth(
            context?.applicationContext,
            margin = getImageMargin(context),
            ratio = .5f
        )
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // An item that is not a ListItemArticle becomes null; its view type is then not 4, so it
        // takes the regular styling.
        val article = listItem as? ListItemArticle
        setImage(article)
        title.text = article?.title
        context?.let {
            // Assigned in both branches below, so it is definitely set before the margin lookup.
            val dimen: Int
            // view type 4 is the main supplement article
            if (article?.viewType == 4) {
                title.setBackgroundColor(ContextCompat.getColor(context, R.color.red500))
                dimen = R.dimen.supplement_main_title_margin_bottom
            } else {
                title.setBackgroundColor(ContextCompat.getColor(context, R.color.black600Alpha))
                dimen = R.dimen.supplement_title_margin_bottom
            }
            // The cast requires the title's parent to be a ConstraintLayout; other params would
            // throw ClassCastException. Reassigning layoutParams makes the view apply the changed
            // margin.
            val lp: ConstraintLayout.LayoutParams = title.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = context.resources.getDimensionPixelSize(dimen)
            title.layoutParams = lp
        }
    }

    private fun setImage(article: ListItemArticle?) {
        val imageLink = article?.imageLink
        // fit() waits until the image view is measured and then scales the picture to its size.
        if (!imageLink.isNullOrEmpty()) {
            Picasso.get()
                .load(imageLink)
                .fit()
                .into(image)
        } else {
            // Clears any load still pending from an item this recycled row showed before.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }
    }

    /**
     * getDimension returns pixels as floats; for example 16 and 16 give 32f. With a null context
     * both lookups are null and the margin is 0. Runs from the constructor, before any bind.
     */
    protected fun getImageMargin(context: Context?): Float {
        val leftMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val rightMargin = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        if (leftMargin != null && rightMargin != null) return leftMargin + rightMargin
        return 0f
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }
}
