/*
 * Binds an article list item into one grid cell, showing its image, title, optional date, author
 * and a separator between date and author. Construction sizes the image from the screen width and
 * registers a click handler that reports the holder's position to the grid listener. Binding loads
 * or clears the image, fills the texts, hides the button and then decides the separator's
 * visibility.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToWidth
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class ArticleGridItemViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
                                onChannelClickedListener: OnChannelClickedListener?,
                                val onGridItemClickedListener: OnGridItemClickedListener) :
        ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

    val context = context

    val image: ImageView = itemView.findViewById(R.id.article_grid_item_image)
    val title: TextView = itemView.findViewById(R.id.article_grid_item_title)
    /**
     * Nullable because a layout without R.id.date gives null here, so binding writes to it only
     * through a safe call.
     */
    val date: TextView? = itemView.findViewById(R.id.date)
    val author: TextView = itemView.findViewById(R.id.author)
    val separator: TextView = itemView.findViewById(R.id.separator)
    val button: Button = itemView.findViewById(R.id.article_grid_item_button)

    /**
     * Runs after the property initializers above, so image and itemView already exist when sizing
     * and the click listener are set.
     */
    init {
        setImageSize()
        setClickListener()
    }

    fun setImageSize() {
        val applicationContext = context?.applicationContext
        val marginLeft = applicationContext?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val marginRight = applicationContext?.resources?.getDimension(R.dimen.list_item_article_margin_right)
        val gridItemMarginLeft = applicationContext?.resources?.getDimension(R.dimen.video_grid_item_margin_left)
        val gridItemMarginRight = applicationContext?.resources?.getDimension(R.dimen.video_grid_item_margin_right)
        // With a null context every dimension is null, so the image keeps its size from the
        // layout.
        if (marginLeft != null && marginRight != null && gridItemMarginLeft != null && gridItemMarginRight != null) {
            // Half of the width left after four margins, e.g. screen 1080 with margins 16 each
            // gives (1080 - 64) / 2 = 508.
            val imageWidth = (UIUtil.getDeviceWidth(context) - marginLeft - marginRight - gridItemMarginLeft
                    - gridItemMarginRight) / 2
            image.setSizeWithRespectToWidth(imageWidth, 0.5f)
        }
    }

    fun setClickListener() {
        itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // adapterPosition is read at click time, so it follows the holder's current place
                // in the adapter rather than the one it had when created.
                onGridItemClickedListener.onGridItemClicked(adapterPosition)
            }
        })
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Do nothing
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        // Any item that is not a ListItemArticle becomes null, and every text below is then set to
        // null.
        val article = listItem as? ListItemArticle

        val imageLink = article?.imageLink
        if (!imageLink.isNullOrEmpty()) {
            Picasso.get()
                    .load(imageLink)
                    .fit()
                    .into(image)
        } else {
            // Cancelling first stops an earlier Picasso load on this recycled view from filling it
            // after the image is cleared.
            Picasso.get().cancelRequest(image)
            image.setImageDrawable(null)
        }

        title.text = article?.title
        date?.text = article?.date

        author.text = article?.author
        // The button is hidden on every bind, whatever the article holds.
        button.visibility = View.GONE

        setSeparatorVisibility(article)
    }

    private fun setSeparatorVisibility(article: ListItemArticle?) {
        // TextUtils.isEmpty counts null as empty, so a missing article or a missing field hides
        // the separator.
        if (TextUtils.isEmpty(article?.date) || TextUtils.isEmpty(article?.author)) {
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }
    }

    interface OnGridItemClickedListener {
        fun onGridItemClicked(position: Int)
    }
}
