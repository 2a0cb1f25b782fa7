/*
 * Receives the reloaded article after a pull-to-refresh, stops the swipe-refresh spinner and
 * passes the article item, which may be null, to the fragment's observeArticle.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.articles.ArticleRootModel

internal class ArticleFragmentRefreshObserver(private val refreshListener: ArticleFragmentRefreshListener): Observer<ArticleRootModel?> {
    override fun onChanged(articleRootModel: ArticleRootModel?) {
        refreshListener.fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        refreshListener.fragment.observeArticle(articleRootModel?.article?.item)
    }
}
