/*
 * Base for the article row holders that fixes what a tap does. The tapped item, cast to
 * ListItemArticle or null when the cast fails, goes to OpenArticleManager.openArticle with the
 * context and listener captured at construction. Subclasses only bind their views.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup

import com.dorsavex.calcalist.ui_with_logics.articles.OpenArticleManager
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

abstract class ArticleViewHolder(
    context: Context?,
    layoutId: Int,
    parent: ViewGroup,
    onChannelClickedListener: OnChannelClickedListener?
) : BaseViewHolder(context, layoutId, parent) {

    override val clickListener: (ListItem) -> Unit = { item ->
        val article = item as? ListItemArticle
        OpenArticleManager.openArticle(
            context,
            article,
            onChannelClickedListener
        )
    }

}
