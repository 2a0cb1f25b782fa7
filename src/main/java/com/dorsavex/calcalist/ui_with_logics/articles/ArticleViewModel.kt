/*
 * Exposes one article as LiveData. The article stays null until init runs, and each call to init
 * replaces it with a new repository result, so observers must attach after init.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dorsavex.calcalist.data_models.articles.ArticleRootModel
import com.dorsavex.calcalist.network.repositories.ArticleRepository

class ArticleViewModel : ViewModel() {

    private val articleRepository = ArticleRepository()

    var article: LiveData<ArticleRootModel?>? = null

    fun init(guid: String) {
        article = articleRepository.getArticle(guid)
    }
}
