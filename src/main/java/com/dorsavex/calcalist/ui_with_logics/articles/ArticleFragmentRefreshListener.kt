/*
 * Responds to a pull-to-refresh on the article screen by resetting the fragment's video and scroll
 * flags, pausing and detaching any video manager, showing the progress bar and reloading the
 * article by guid.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.view.View
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorsavex.calcalist.R

internal class ArticleFragmentRefreshListener(val fragment: ArticleFragment): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.isVideoItemAdded = false
        fragment.isScrollingStarted = false
        fragment.articleVideoManager?.pauseExoPlayer()
        fragment.articleVideoManager?.onDetach()
        fragment.requireView().findViewById<ProgressBar>(R.id.article_progress_bar).visibility = View.VISIBLE
        fragment.guid?.let { fragment.viewModel.init(it) }
        // Each refresh adds another observer, which stops the spinner and renders the new article.
        fragment.viewModel.article?.observe(fragment,
                ArticleFragmentRefreshObserver(this@ArticleFragmentRefreshListener))
    }
}
