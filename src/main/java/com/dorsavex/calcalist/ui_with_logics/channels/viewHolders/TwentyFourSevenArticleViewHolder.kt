/*
 * Binds a date string and a title from an article item into a row. The row gets a bottom margin
 * only when the item is flagged as the last one. A non-article item clears both texts and leaves
 * the margin untouched.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class TwentyFourSevenArticleViewHolder(context: Context?, @LayoutRes layoutId: Int,
                                       parent: ViewGroup, onChannelClickedListener: OnChannelClickedListener?)
  : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

  val time: TextView? = itemView.findViewById(R.id.twenty_four_seven_article_time)
  val title: TextView? = itemView.findViewById(R.id.twenty_four_seven_article_title)

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

  override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    val article: ListItemArticle? = listItem as? ListItemArticle
    time?.setText(article?.date)
    title?.setText(article?.title)
    article?.run {
      // Without a context, the margin is not touched and keeps whatever value this recycled row
      // last had.
      if (context != null) {
        // Other items get 0 explicitly, because a recycled row may still carry the margin from an
        // earlier last item.
        val bottomMargin = if (this.isLastItem)
          context.resources.getDimensionPixelSize(R.dimen.list_item_twenty_four_seven_article_margin_bottom)
        else
          0
        // The cast assumes the row is laid out by a RecyclerView. Assigning the params back is
        // what makes the new margin take effect.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.bottomMargin = bottomMargin
        itemView.layoutParams = layoutParams
      }
    }
  }
}
